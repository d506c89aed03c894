package com.garvirio.plugin

/** The app's logger (android.util.Log, taking the null messages exceptions may carry). */
object Log {
    @JvmStatic
    fun d(tag: String, msg: String?) {
        android.util.Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        android.util.Log.e(tag, msg ?: "")
    }
}
