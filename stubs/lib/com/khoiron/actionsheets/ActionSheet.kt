// Stand-in for com.khoiron:actionsheets (not served here): the members the app calls, showing the list in a
// plain dialog with a cancel button and calling back the chosen entry, as the library's iOS-style sheet does.
package com.khoiron.actionsheets

import android.app.AlertDialog
import android.content.Context
import com.khoiron.actionsheets.callback.ActionSheetCallBack

class ActionSheet(private val context: Context, private val data: MutableList<String>) {
    private var title = ""
    private var cancelTitle = "Cancel"

    fun setTitle(title: String) = apply { this.title = title }

    fun setCancelTitle(title: String) = apply { cancelTitle = title }

    fun setColorTitle(color: Int) = this

    fun setColorTitleCancel(color: Int) = this

    fun setColorData(color: Int) = this

    fun create(callBack: ActionSheetCallBack) {
        AlertDialog.Builder(context).setTitle(title)
            .setItems(data.toTypedArray()) { _, position -> callBack.data(data[position], position) }
            .setNegativeButton(cancelTitle, null)
            .show()
    }
}
