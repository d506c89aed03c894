package com.garvirio.util.preference

import android.content.Context
import com.google.gson.Gson

/** SharedPreferences wrapper; the preferences are opened on first use (a Service builds it before it has a context). */
class PrefUtils(private val context: Context, private val gson: Gson) {
    private val prefs by lazy { context.getSharedPreferences("instant_consult_prefs", Context.MODE_PRIVATE) }

    fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
