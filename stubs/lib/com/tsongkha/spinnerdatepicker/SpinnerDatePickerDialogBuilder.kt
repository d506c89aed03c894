// Stand-in for SpinnerDatePicker (com.tsongkha:spinnerdatepicker, not served here): the builder members the app
// calls, showing the platform's date picker from the default date up to the latest date and calling back the
// date the user sets.
package com.tsongkha.spinnerdatepicker

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

class SpinnerDatePickerDialogBuilder {
    private lateinit var context: Context
    private var callback: DatePickerDialog.OnDateSetListener? = null
    private var theme = 0
    private val date = Calendar.getInstance()
    private var maxDate: Calendar? = null

    fun context(context: Context) = apply { this.context = context }

    fun callback(callback: DatePickerDialog.OnDateSetListener) = apply { this.callback = callback }

    fun spinnerTheme(theme: Int) = apply { this.theme = theme }

    fun defaultDate(year: Int, month: Int, day: Int) = apply { date.set(year, month, day) }

    fun maxDate(year: Int, month: Int, day: Int) = apply { maxDate = Calendar.getInstance().apply { set(year, month, day) } }

    fun build() = DatePickerDialog(context, theme, callback, date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])
        .apply { maxDate?.let { datePicker.maxDate = it.timeInMillis } }
}
