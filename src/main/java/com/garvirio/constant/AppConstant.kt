package com.garvirio.constant

object AppConstant {
    /** The booking time picker's minutes, in steps of ten. */
    val MINUTE_DISPLAY_VALUES = arrayOf("00", "10", "20", "30", "40", "50")
}
