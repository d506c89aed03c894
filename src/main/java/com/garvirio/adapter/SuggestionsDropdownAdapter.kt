/*
 * Shows a JSONArray of address suggestions as dropdown rows and reports a tapped row's position
 * and main text to a listener. Each bind builds a main line from unit, houseNumber and street, and
 * a secondary line from district, state and postalCode. It builds them by appending to two adapter
 * fields, which are cleared at the end of each bind. Any missing or unreadable JSON field is
 * skipped rather than failing the row.
 */
package com.garvirio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvirio.R
import com.garvirio.SuggestionsDropdownMenu

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SuggestionsDropdownAdapter(
        private val suggestions: JSONArray,
        private val suggestionDropdownMenu: SuggestionsDropdownMenu
) :
        RecyclerView.Adapter<SuggestionsDropdownAdapter.SuggestionViewHolder>() {
    /**
     * Stays null until setSuggestionsSelectedListener is called, and taps are ignored while it is
     * null.
     */
    private var suggestionSelectedListener: SuggestionSelectedListener? = null
    /**
     * Scratch buffers shared by every bind; they must be empty when onBindViewHolder starts,
     * because the code below appends to them.
     */
    private var stMainSuggestion: String = ""
    private var stSecondarySuggestion: String = ""

    interface SuggestionSelectedListener {
        fun onSuggestionSelected(position: Int, suggestion: String)
    }

    fun setSuggestionsSelectedListener(suggestionsSelectedListener: SuggestionSelectedListener?) {
        suggestionSelectedListener = suggestionsSelectedListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.holder_suggestion_item, parent, false)
        return SuggestionViewHolder(view)
    }

    class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llSuggestion: LinearLayout

        var etMain: TextView
        var etSecondary: TextView

        init {
            llSuggestion = itemView.findViewById(R.id.ll_suggestion)
            etMain = itemView.findViewById(R.id.et_suggestion_main)
            etSecondary = itemView.findViewById(R.id.et_suggestion_secondary)
        }
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        // The position reported is the one captured when this holder was bound.
        holder.llSuggestion.setOnClickListener {
            // the shared builder field is cleared after binding, so read the bound text instead
            if (suggestionSelectedListener != null) suggestionSelectedListener!!.onSuggestionSelected(position, holder.etMain.text.toString())
        }
        var address: JSONObject? = null
        try {
            // If the element has no "address" object, address stays null, every ?. lookup below
            // yields null, and both lines of the row end up empty.
            address = suggestions.getJSONObject(position).getJSONObject("address")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var street: String? = null
        var houseNumber: String? = null
        var district: String? = null
        var state: String? = null
        var postalCode: String? = null
        var unit: String? = null
        try {
            // getString throws JSONException for a missing key; catching it leaves that field
            // null, so the part is omitted from the text.
            unit = address?.getString("unit")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            houseNumber = address?.getString("houseNumber")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            street = address?.getString("street")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // An empty unit counts as no unit. For example, unit "3", houseNumber "12" and street
        // "Main St" give "3/12 Main St"; with no unit the result is "12 Main St".
        if (unit != null && unit != "") {
            if (houseNumber != null) stMainSuggestion = "$unit/$houseNumber "
            if (street != null) stMainSuggestion += street
        } else {
            if (houseNumber != null) stMainSuggestion += "$houseNumber "
            if (street != null) stMainSuggestion += street
        }
        try {
            postalCode = address?.getString("postalCode")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            state = address?.getString("state")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            district = address?.getString("district")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // For example, district "Carlton", state "VIC" and postalCode "3053" give "Carlton, VIC,
        // 3053".
        if (district != null) stSecondarySuggestion += "$district, "
        if (state != null) stSecondarySuggestion += "$state, "
        if (postalCode != null) stSecondarySuggestion += postalCode

        holder.etMain.text = stMainSuggestion
        holder.etSecondary.text = stSecondarySuggestion
        // Clearing both buffers here keeps the next bind from appending to this row's text.
        stMainSuggestion = ""
        stSecondarySuggestion = ""
    }

    override fun getItemCount(): Int {
        // There is one row per array element, including elements that lack an address.
        return suggestions.length()
    }
}
