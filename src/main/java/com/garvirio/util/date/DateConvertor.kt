package com.garvirio.util.date

import com.garvirio.plugin.Log
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic

/**
 * This util class has functionality to convert Date from
 * String to Object
 * Object To String
 *
 */
internal object DateConvertor {
    //To store date in UTC format
    const val UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    private const val LOCAL_FORMAT = "dd MMM yyyy  hh:mm a"
    private const val LOCAL_DATE_FORMAT = "dd MMM yyyy"
    
    /**
     * this method is used to get  string to date
     */
    @JvmStatic
    fun stringToDate(date: String?, datePattern: String = UTC_FORMAT): Date? {
        val simpleDateFormat = SimpleDateFormat(datePattern)
        return try {
            simpleDateFormat.parse(date)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    fun stringToDate(date: String?, vararg datePatterns: String): Date? {
        // Patterns are tried in the given order, and the first one that parses wins.
        datePatterns.forEach { datePattern ->
            val simpleDateFormat = SimpleDateFormat(datePattern, Locale.ENGLISH)
            try {
                return simpleDateFormat.parse(date)
            } catch (e: Exception) {
                Log.e("DateConvertor failed to parse", e.message)
            }
        }
        // This is reached when no pattern matches, when no pattern is given, or when every attempt
        // throws.
        return null
    }
    
    /**
     * this method is return current time zone offset
     */
    @JvmStatic
    val currentTimeZoneOffset: DatePair
        get() {
            val calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
            val currentLocalTime = calendar.time
            val offsetFormat: DateFormat = SimpleDateFormat("Z", Locale.getDefault())
            val localTime = offsetFormat.format(currentLocalTime)
            // The sign is applied to both fields, so "-0530" gives hour -5 and minute -30, and
            // "+1000" gives 10 and 0.
            val sign = if (localTime[0] == '-') -1 else 1 // west of UTC
            val hour = sign * localTime.substring(1, 3).toInt()
            val min = sign * localTime.substring(3).toInt()
            return DatePair(hour, min)
        }
    
    /*GET Time Zone offset value*/
    fun getOffsetValue(): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
        val currentLocalTime = calendar.time
        val offsetFormat: DateFormat = SimpleDateFormat("Z")
        val localTime = offsetFormat.format(currentLocalTime)
        // The calendar's GMT zone does not reach the formatter, which renders the instant in the
        // default zone, so "-0530" becomes "-330" total minutes.
        val hour = localTime.substring(1, 3).toInt() * 60
        val min = localTime.substring(3, 5).toInt()
        val conversionHour = hour + min
        // The result keeps the sign character followed by the minute count, for example "+600".
        return "" + (localTime[0]) + conversionHour
    }
    
    /**
     * This method is used to convert UTC time to GMT+10 time
     *
     * @return String at format "dd MMM yyyy  hh:mm a"
     */
    @JvmStatic
    fun getLocalDateFromUTC(date: String?): String {
        val df: DateFormat = SimpleDateFormat(UTC_FORMAT)
        // Input is read as UTC, and output always uses the fixed GMT+10 zone rather than the
        // device zone, so 20:00 UTC shows as 06:00 PM...
        df.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            val utcDate = df.parse(date)
            val localFormat: DateFormat = SimpleDateFormat(LOCAL_FORMAT)
            // GMT+10 has no daylight saving, so the shift is always ten hours, and 20:00 UTC shows
            // as 06:00 AM on the next day.
            localFormat.timeZone = TimeZone.getTimeZone("GMT+10")
            localFormat.format(utcDate)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    
    /**
     * This method is used to format a calendar as an ISO 8601 string
     *
     * @return String at format "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
     */
    @JvmStatic
    fun getISOFromCalendar(calendar: Calendar): String {
        // XXX writes the default zone's offset with a colon, such as "+10:00".
        val isoFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
        return isoFormat.format(calendar.time)
    }
    
    /**
     * This method is used to convert UTC time to GMT+10 time
     *
     * @return String at format "dd MMM yyyy"
     */
    @JvmStatic
    fun getLocalDateFromUTCOnlyDate(date: String?): String {
        val df: DateFormat = SimpleDateFormat(UTC_FORMAT)
        df.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            val localFormat: DateFormat = SimpleDateFormat(LOCAL_DATE_FORMAT)
            localFormat.timeZone = TimeZone.getTimeZone("GMT+10")
            val utcDate = df.parse(date)
            localFormat.format(utcDate!!)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
