/*
 * ProgressBar whose spin() switches it to indeterminate mode and makes it visible; callers hide it
 * through its visibility.
 */
package com.garvirio.util.loadingBox

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** LoadingBox's indeterminate spinner. */
class ProgressWheel(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    fun spin() {
        isIndeterminate = true
        visibility = VISIBLE
    }
}
