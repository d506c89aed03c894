package com.garvirio.plugin

interface OnMonthYearPickerListener {
    // the callback received when the user "sets" the date in the dialog
    fun onDateSet(month: Int, year: Int)
}
