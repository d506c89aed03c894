/*
 * Lists consultation durations in a RecyclerView. Each row shows one Datum's mode and minutes, and
 * a tap passes the row's position to the hosting RequestStepTwoActivity. updateAdapter swaps in a
 * new list and redraws every row, and a null list shows no rows. The activity passed in must be a
 * RequestStepTwoActivity, or a tap fails with a cast exception.
 */
package com.garvirio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.R
import com.garvirio.activity.request_consult.RequestStepTwoActivity
import com.garvirio.model.duration_consult_details.Datum

class ConsultDurationAdapter(private val activity: Activity, private var list: List<Datum>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaces the whole list and redraws every row. Passing null empties the view, since
     * getItemCount then returns 0.
     */
    fun updateAdapter(updatedList: List<Datum>?) {
        list = updatedList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_duration, parent, false)
        // Makes each row at least as wide as the parent was measured when the holder was created.
        view.minimumWidth = parent.measuredWidth
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (list != null) {
            holder as MyViewHolder
            holder.tvDurationCost!!.setTextColor(
                ContextCompat.getColor(
                    activity, R.color.colorPrimary
                )
            )
            // A row with no mode shows blank text rather than the duration alone. For example,
            // mode "Video" with duration 30 gives "Video 30" followed by the minutes label.
            if (list!![position].consultMode != null) {
                holder.tvDurationCost.setText(
                    list!![position].consultMode + " " + list!![position].consultDuration + activity.getString(
                        R.string.label_mins
                    )
                )
            } else holder.tvDurationCost.text = ""
            setPosition(position, holder)
            // The listener captures the position at bind time, so a reused row gets a fresh
            // listener each time it is rebound.
            holder.rlConsultCost!!.setOnClickListener(View.OnClickListener {
                (activity as RequestStepTwoActivity).callRequestConsultThree(
                    position
                )
            })
            // Only the last row hides its separator. With 3 items, position 2 has no line.
            if (position == list!!.size - 1) {
                holder.horizontalLine!!.visibility = View.GONE
            } else {
                holder.horizontalLine!!.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    fun setPosition(position: Int, holder: MyViewHolder?) {}
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlConsultCost: RelativeLayout?
        val tvDurationCost: TextView?
        val horizontalLine: View?

        init {
            rlConsultCost = itemView.findViewById(R.id.rl_consult_cost)
            tvDurationCost = itemView.findViewById(R.id.tv_duration_cost)
            horizontalLine = itemView.findViewById(R.id.hr_line)
            itemView.setOnClickListener { }
        }
    }
}
