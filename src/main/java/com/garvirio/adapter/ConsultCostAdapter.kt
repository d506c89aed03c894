package com.garvirio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvirio.R
import com.garvirio.model.duration_consult_details.Datum

class ConsultCostAdapter(
    private val activity: Activity,
    private var costList: List<Datum>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun updateAdapter(updatedList: List<Datum>?) {
        costList = updatedList
        notifyDataSetChanged()
    }

    /**
     * This function is called to : Called when RecyclerView needs a new RecyclerView.ViewHolder to represent an item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_consult_costs, parent, false).apply {
                    minimumWidth = parent.measuredWidth
                })
    }

    /**
     * This function is called to bind the view with view holder.
     * @param holder It is used to detect the view by view holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (costList != null) {
            (holder as MyViewHolder).tvDuration.text = costList!![position].consultMode + " " +
                    costList!![position].consultDuration + activity.getString(R.string.label_mins)
            holder.tvCost.text =
                activity.getString(R.string.dollar) + costList!![position].consultPriceFormatted
            holder.tvDurationInfo.text = costList!![position].description

            if (position == costList!!.size - 1) {
                holder.horizontalLine.visibility = View.GONE
            } else {
                holder.horizontalLine.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This function is called to get the size of the costs.
     */
    override fun getItemCount(): Int {
        return costList?.size ?: 0
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tvDuration: TextView = view.findViewById(R.id.tv_duration)
        val tvCost: TextView = view.findViewById(R.id.tv_cost)
        val tvDurationInfo: TextView = view.findViewById(R.id.tv_duration_info)
        val horizontalLine: View = view.findViewById(R.id.hr_line)
    }

}
