package com.garvirio.util.date

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The parts of a date as the screens show them. The server's dates are UTC read as local time:
 * with addOffset the current zone's offset (DateConvertor.currentTimeZoneOffset) is added back.
 */
class DateHelper(date: Date, addOffset: Boolean) {
    /**
     * The calendar is in the device's default time zone.
     */
    private val calendar = Calendar.getInstance().apply {
        time = date
        if (addOffset) {
            val offset = DateConvertor.currentTimeZoneOffset
            // Hours and minutes are added separately and carry over: 23:50 with an offset of 5:30
            // becomes 05:20 the next day.
            add(Calendar.HOUR_OF_DAY, offset.hour)
            add(Calendar.MINUTE, offset.minute)
        }
    }

    /**
     * Locale.ENGLISH keeps "Jan" and "AM" whatever the device language.
     */
    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.time)

    val intDay: Int get() = calendar.get(Calendar.DAY_OF_MONTH)
    val month: String get() = format("MM")
    val monthShortName: String get() = format("MMM")
    val year: String get() = format("yyyy")
    val hourWithAMPM: String get() = format("h:mm a")

    companion object {
        /** Whole months from start to end. */
        @JvmStatic
        fun monthsBetween(start: Date, end: Date): Int {
            val startCalendar = Calendar.getInstance().apply { time = start }
            val endCalendar = Calendar.getInstance().apply { time = end }
            var months = (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH)
            // A month counts only once its day is reached: 15 Jan to 14 Mar gives 1, 31 Jan to 28
            // Feb gives 0.
            if (endCalendar.get(Calendar.DAY_OF_MONTH) < startCalendar.get(Calendar.DAY_OF_MONTH)) months--
            return months
        }
    }
}
