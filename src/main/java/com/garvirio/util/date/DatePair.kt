/*
 * Holds an hour and minute as plain integers, with no range checks.
 */
package com.garvirio.util.date

class DatePair(val hour: Int, val minute: Int)
