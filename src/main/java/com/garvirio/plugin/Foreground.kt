package com.garvirio.plugin

import android.app.Application
import com.garvirio.activity.base.BaseActivity

/** Whether the app is in the foreground: a screen of it is in front (BaseActivity keeps the one in front). */
class Foreground private constructor() {
    val isForeground: Boolean get() = BaseActivity.getActivity() != null

    companion object {
        private val instance = Foreground()

        fun get(application: Application): Foreground? = instance
    }
}
