package com.garvirio.util

import com.garvirio.model.accept_call.AcceptCall

object OpenTokConfig {
    // *** Fill the following variables using your own Project info from the OpenTok dashboard  ***

    // Replace with your OpenTok API key
    var apiKey: String = "YOUR_OPENTOK_API_KEY"

    var fromPushIncomingCall: Boolean = false

    var doctorName: String? = null
    var doctorNameIncomingCall: String? = null
    var doctorImage: String? = null
    var doctorImageIncomingCall: String? = null

    var openTokSessionId: String = ""

    // Replace with a generated Session ID
    var sessionId = ""
    var sessionIdIncomingCall = ""

    // Replace with a generated token (from the dashboard or using an OpenTok server SDK)
    var token = ""

    const val isSubscribeToSelf = false

    var appointmentId: String = ""
    var appointmentIdIncomingCall: String = ""

    var disconnectedFromPush: Boolean = false
    var acceptCallDetail: AcceptCall? = null
}
