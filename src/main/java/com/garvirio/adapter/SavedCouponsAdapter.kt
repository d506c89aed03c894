/*
 * Shows a possibly null list of Coupon items as RecyclerView rows, each with its discount, a fixed
 * note about the next consult, and an expiry date. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills its three text views from the coupon at that position. A null list gives
 * zero items, so binding never runs for it.
 */
package com.garvirio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.garvirio.R
import com.garvirio.model.get_coupons.Coupon
import com.garvirio.util.date.DateConvertor
import com.garvirio.util.date.DateHelper

import java.text.NumberFormat

class SavedCouponsAdapter(private val couponData: List<Coupon>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvSavedCoupons: TextView = itemView.findViewById(R.id.tv_saved_coupon)
        val tvNextConsult: TextView = itemView.findViewById(R.id.tv_next_consult)
        val tvExpDate: TextView = itemView.findViewById(R.id.tv_exp_date)
    }

    @NonNull
    override fun onCreateViewHolder(
        @NonNull parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val context: Context = parent.context
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.item_saved_coupons, parent, false)
        // Sets the row's minimum width to the parent's measured width at creation time, so a
        // narrow row still spans the parent.
        view.minimumWidth = parent.measuredWidth
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, position: Int) {
        if (couponData != null) {
            // Returns early for a position past the end of the list, leaving the row's views as
            // they were.
            if (position >= couponData.size) {
                return
            }
            val coupon = couponData[position]
            val viewholder = holder as MyViewHolder
            // A null isPercent is not true, so such coupons take the currency branch.
            if (coupon.isPercent == true) {
                // toInt truncates, so an amount of 12.5 shows as "12% Off".
                viewholder.tvSavedCoupons.text = "${coupon.amount.toInt()}% Off"
            } else {
                // The currency symbol and format come from the device's default locale.
                viewholder.tvSavedCoupons.text =
                    NumberFormat.getCurrencyInstance().format(coupon.amount)+" Off"
            }
            viewholder.tvNextConsult.text = ("This will be applied to your next consult")
            val dateOfExpiry = DateConvertor.stringToDate(
                coupon.expiryDate,
                "yyyy-MM-dd'T'hh:mm:ss.SSS'Z'"
            )
            // If parsing fails, helper is null, so day, month and year are all null and the string
            // template renders each of them as the text "null".
            val helper = if (dateOfExpiry != null) DateHelper(dateOfExpiry, true) else null
            val date = helper?.intDay
            val month = helper?.month
            val year = helper?.year
            val expDate = "$date-$month-$year"
            viewholder.tvExpDate.text = "Exp $expDate"
        }


    }

    override fun getItemCount(): Int {
        return couponData?.size ?: 0
    }
}
