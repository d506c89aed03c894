package com.garvirio

/** Told by SocketIOManager when the patients' home-page data (online doctors, wait time) changes. */
abstract class PatientQueueListener {
    abstract fun onMessage()
}
