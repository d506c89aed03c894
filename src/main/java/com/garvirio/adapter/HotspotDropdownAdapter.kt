/*
 * Shows hotspot names as tappable rows in the same way as the email drop-down. It passes the
 * tapped row's position and text to the listener set last, and the list is fixed for the adapter's
 * life.
 */
package com.garvirio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.R

class HotspotDropdownAdapter(private val hotspots: List<String>) :
    RecyclerView.Adapter<HotspotDropdownAdapter.HotspotViewHolder>() {
    /**
     * Null until setHotspotSelectedListener is called; until then a tap does nothing.
     */
    private var hotspotSelectedListener: HotspotSelectedListener? = null

    interface HotspotSelectedListener {
        fun onHotspotSelected(position: Int, hotspot: String?)
    }

    fun setHotspotSelectedListener(listener: HotspotSelectedListener?) {
        hotspotSelectedListener = listener
    }

    class HotspotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reuses the email row layout and its ll_email and tv_email ids, so a change to
         * holder_email_item affects both drop-downs.
         */
        val llHotspot: LinearLayout = itemView.findViewById(R.id.ll_email)
        val tvHotspot: TextView = itemView.findViewById(R.id.tv_email)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HotspotViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_email_item, parent, false))

    override fun onBindViewHolder(holder: HotspotViewHolder, position: Int) {
        holder.tvHotspot.text = hotspots[position]
        holder.llHotspot.setOnClickListener { hotspotSelectedListener?.onHotspotSelected(position, hotspots[position]) }
    }

    override fun getItemCount() = hotspots.size
}
