package com.garvirio.plugin

import android.content.Context
import android.util.AttributeSet

/** The text field of the log-in and sign-up forms. */
class LoginSignUpMaterialEditText(context: Context, attrs: AttributeSet?) : MaterialEditText(context, attrs)
