/*
 * Hides the soft keyboard for an activity's window; a null activity or window makes it do nothing.
 */
package com.garvirio.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        val window = activity?.window ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view, the decor view's token still identifies the same window.
        imm.hideSoftInputFromWindow((activity.currentFocus ?: window.decorView).windowToken, 0)
    }
}
