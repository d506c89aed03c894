// Stand-in for com.khoiron:actionsheets (not served here): the sheet's choice callback.
package com.khoiron.actionsheets.callback

interface ActionSheetCallBack {
    fun data(data: String, position: Int)
}
