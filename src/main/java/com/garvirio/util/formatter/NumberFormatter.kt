package com.garvirio.util.formatter

import android.text.Editable
import android.text.TextWatcher
import java.sql.Time
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.JvmStatic

object NumberFormatter {

    @JvmStatic
    val medicareSpaceIndexes = intArrayOf(10,4)
    @JvmField
    val medicareTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // Keeps only digits, with a space at index 4 and 10. Each insert or delete here runs this
        // watcher again on the changed text, so the format settles over repeated passes.
        override fun afterTextChanged(s: Editable) {
            val length = s.length
            // The bound is the length before any edit, so indexes shift after an insert or delete.
            // The catch absorbs reads past the new end.
            for (i in 0 until length) {
                try {
                    val c = s[i]
                    if (medicareSpaceIndexes.contains(i)) {
                        // if a digit sits where a space belongs, add a space
                        if (Character.isDigit(c)) s.insert(i, " ")
                        continue
                    }
                    // if char is not digit, remove it
                    if (!Character.isDigit(c)) s.delete(i, i + 1)
                } catch (er: Exception) {
                    // index may run past the end after the text was edited
                }
            }
        }
    }

    @JvmStatic
    val mobileSpaceIndexes = intArrayOf(4,8)
    @JvmField
    val mobileNumberTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // Same rules as the medicare watcher, with spaces at index 4 and 8.
        override fun afterTextChanged(s: Editable) {
            val length = s.length
            for (i in 0 until length) {
                try {
                    val c = s[i]
                    if (mobileSpaceIndexes.contains(i)) {
                        // if a digit sits where a space belongs, add a space
                        if (Character.isDigit(c)) s.insert(i, " ")
                        continue
                    }
                    // if char is not digit, remove it
                    if (!Character.isDigit(c)) s.delete(i, i + 1)
                } catch (er: Exception) {
                    // index may run past the end after the text was edited
                }
            }
        }
    }
    @JvmStatic
    val iHISpaceIndexes = intArrayOf(4,9,14)
    @JvmField
    val iHITextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // Same rules as the medicare watcher, with spaces at index 4, 9 and 14.
        override fun afterTextChanged(s: Editable) {
            val length = s.length
            for (i in 0 until length) {
                try {
                    val c = s[i]
                    if (iHISpaceIndexes.contains(i)) {
                        // if a digit sits where a space belongs, add a space
                        if (Character.isDigit(c)) s.insert(i, " ")
                        continue
                    }
                    // if char is not digit, remove it
                    if (!Character.isDigit(c)) s.delete(i, i + 1)
                } catch (er: Exception) {
                    // index may run past the end after the text was edited
                }
            }
        }
    }

    fun getMedicareTextWatcher() = medicareTextWatcher
    fun getMobileNumberTextWatcher() = mobileNumberTextWatcher
    fun getIHITextWatcher() = iHITextWatcher

    /**
     * Drops every space, so "0412 345 678" gives "0412345678". Empty input gives "".
     */
    @JvmStatic
    fun unMaskNo(number: String): String {
        var output = ""
        if (number.isNotEmpty()) {
            number.split(" ").toTypedArray().forEach {
                output += it
            }
        }
        return output.trim()
    }

    @JvmStatic
    fun maskNo(number: String, position1: Int, position2: Int): String {
        val stringBuilder = StringBuilder(number)
        if (number.length > position1) stringBuilder.insert(position1, " ")
        if (number.length > position2) stringBuilder.insert(position2, " ")
        return stringBuilder.toString()
    }
    @JvmStatic
    fun getFormattedMoney(number: Double): String {
        // Australian currency format, so 1234.5 gives "$1,234.50".
        val format = NumberFormat.getCurrencyInstance(Locale("en", "AU"))
        return format.format(number)
    }
    @JvmStatic
    fun getTime(hr: Int, min: Int): String {
        val time = Time(hr, min, 0)
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. uppercase
        // turns the marker into AM or PM, so 14 and 5 give "2:05 PM".
        val formatter = SimpleDateFormat("h:mm a")
        return formatter.format(time).uppercase()
    }
}
