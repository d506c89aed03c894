/*
 * Gson-mapped record of candidate fields, read by the JSON names in the annotations.
 */
package com.garvirio.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so an absent key yields null.
 */
data class Candidate(
    @SerializedName("sdpMLineIndex")
    val sdpMLineIndex: Int?,
    @SerializedName("mLineIndex")
    val mLineIndex: Int?,
    @SerializedName("sdpMid")
    val sdpMid: String?,
    @SerializedName("candidate")
    val candidate: String?,
    @SerializedName("sdp")
    val sdp: String?
)
