/*
 * Shows suggestions from a JSON array in a popup list. The constructor stores the context and
 * array, then builds the content view at once, so the adapter exists before any listener is set.
 * setupView inflates the layout, configures a vertical RecyclerView with dividers, and binds an
 * adapter that holds both the array and this popup.
 */
package com.garvirio

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.adapter.SuggestionsDropdownAdapter
import org.json.JSONArray

class SuggestionsDropdownMenu : PopupWindow {
    private var suggestionsArr: JSONArray = JSONArray()
    private var dropdownAdapter: SuggestionsDropdownAdapter? = null
    private val context: Context


    constructor(context: Context, suggestionsArr: JSONArray) : super(context) {
        this.context = context
        this.suggestionsArr = suggestionsArr

        setupView()
        // Runs after setupView, so the popup shows with no background of its own.
        this.setBackgroundDrawable(null)
    }


    /**
     * Forwards to the adapter; the safe call only skips if setupView has not run.
     */
    fun setSuggestionsSelectedListener(listener: SuggestionsDropdownAdapter.SuggestionSelectedListener?) {
        dropdownAdapter?.setSuggestionsSelectedListener(listener)

    }


    private fun setupView() {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.popup_layout_suggestion, null)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view_suggestion)

        // With exactly one suggestion the list height is fixed at 150 pixels; otherwise the
        // layout's own height stays.
        if (suggestionsArr.length() == 1) {
            val params = recyclerView.getLayoutParams()
            params.height = 150
            recyclerView.layoutParams = params
        }
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = mLayoutManager

        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        dropdownAdapter = SuggestionsDropdownAdapter(suggestionsArr, this)
        recyclerView.adapter = dropdownAdapter

        // setting the custom layout to the popup window
        setContentView(contentView)
    }
}
