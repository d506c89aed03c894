/*
 * Pairs an appointmentId and type string with a Candidate object, each read from the JSON key of
 * the same name.
 */
package com.garvirio.model

import com.google.gson.annotations.SerializedName

/**
 * candidate is declared non-null, unlike the other two fields.
 */
data class WebRTCCandidate (
        @SerializedName("appointmentId") val appointmentId:String?,
        @SerializedName("type") val type:String?,
        @SerializedName("candidate") val candidate: Candidate
)
