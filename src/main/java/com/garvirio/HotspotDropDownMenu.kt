/*
 * Shows a popup list of the hot spot names the caller passes in. It is built the same way as the
 * email dropdown: a vertical RecyclerView with dividers inside the same popup layout. A tap on a
 * row reaches the listener set through setHotspotSelectedListener. Nothing here is saved to
 * storage.
 */
package com.garvirio

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.adapter.HotspotDropdownAdapter

/** The COVID-19 hot spots, offered under the hot spot field. */
class HotspotDropDownMenu(context: Context, hotspots: ArrayList<String>) : PopupWindow(context) {
    private val dropdownAdapter = HotspotDropdownAdapter(hotspots)

    init {
        // This reuses the email popup layout, so that layout must contain recycler_view for the
        // lookup below.
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_layout_email, null)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = dropdownAdapter
        setContentView(contentView)
        setBackgroundDrawable(null)
    }

    /**
     * Passing null hands null straight to the adapter.
     */
    fun setHotspotSelectedListener(listener: HotspotDropdownAdapter.HotspotSelectedListener?) {
        dropdownAdapter.setHotspotSelectedListener(listener)
    }
}
