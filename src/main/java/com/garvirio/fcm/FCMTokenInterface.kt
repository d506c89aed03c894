package com.garvirio.fcm

/** Waits for the device's FCM token. */
interface FCMTokenInterface {
    fun onTokenReceived(token: String)
    fun onFailure()
}
