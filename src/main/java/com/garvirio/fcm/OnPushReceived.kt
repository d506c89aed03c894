package com.garvirio.fcm

/** The screen in front, told of a push that concerns it. */
interface OnPushReceived {
    fun onPush(data: Map<String, String>?)
}
