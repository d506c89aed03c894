/*
 * Shows each ConsultId as a row with its name and a picture loaded by Glide. A tap tells the
 * hosting RequestStepOneActivity which position was chosen. updateAdapter swaps the whole list and
 * redraws every row.
 */
package com.garvirio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvirio.R
import com.garvirio.activity.request_consult.RequestStepOneActivity
import com.garvirio.model.ConsultId

/** The kinds of consult; a tap goes on with the chosen kind. */
class NatureConsultAdapter(private val activity: Activity, private var list: List<ConsultId>) :
    RecyclerView.Adapter<NatureConsultAdapter.MyViewHolder>() {

    /**
     * Replaces the list reference, so positions reported on later taps refer to this new list.
     */
    fun updateAdapter(updatedList: List<ConsultId>) {
        list = updatedList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_nature_consult, parent, false))

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvNatureOfConsult.text = list[position].consultName
        Glide.with(activity).load(list[position].consultPic?.original).fitCenter().into(holder.ivNatureOfConsult)
        // The host must be a RequestStepOneActivity, or this cast throws on the first tap. Only
        // the position is passed, so it has meaning only against this adapter's current list
        // order.
        holder.rlNatureConsult.setOnClickListener {
            (activity as RequestStepOneActivity).callRequestConsultTwo(position)
        }
    }

    override fun getItemCount() = list.size

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlNatureConsult: View = itemView.findViewById(R.id.rl_nature_consult)
        val tvNatureOfConsult: TextView = itemView.findViewById(R.id.tv_nature_of_consult)
        val ivNatureOfConsult: ImageView = itemView.findViewById(R.id.iv_nature_of_consult)
    }
}
