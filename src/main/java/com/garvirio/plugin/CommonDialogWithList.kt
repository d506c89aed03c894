/*
 * Shows a titled list in a new Dialog on each show call: with(context) makes the helper, show
 * fills the layout's title and list from the given strings, and a tap dismisses the dialog before
 * handing the position and string to the listener. The helper keeps nothing but its context, so it
 * can be reused.
 */
package com.garvirio.plugin

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.garvirio.R

/** A dialog with a title and a list: picking an item closes it and hands the item back. */
class CommonDialogWithList private constructor(private val context: Context) {

    interface OnListItemClickListener {
        fun onListItemSelected(pos: Int, itemString: String)
    }

    fun show(title: String, items: ArrayList<String>, listener: OnListItemClickListener) {
        val dialog = Dialog(context)
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_with_list)
        dialog.findViewById<TextView>(R.id.dlg_priority_titlebar).text = title
        val listView = dialog.findViewById<ListView>(R.id.dlg_priority_lvw)
        // Each string is placed in the spnItemName TextView of a dialog_list_item row.
        listView.adapter = ArrayAdapter(context, R.layout.dialog_list_item, R.id.spnItemName, items)
        listView.setOnItemClickListener { _, _, pos, _ ->
            dialog.dismiss()
            // pos indexes items directly, because the adapter shows them in order with no header:
            // for [A, B], tapping the second row gives (1, B).
            listener.onListItemSelected(pos, items[pos])
        }
        dialog.show()
    }

    companion object {
        /**
         * Entry point, since the constructor is private: with(context).show(...).
         */
        fun with(context: Context) = CommonDialogWithList(context)
    }
}
