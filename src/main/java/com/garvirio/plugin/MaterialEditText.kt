package com.garvirio.plugin

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The app's text field. */
open class MaterialEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
