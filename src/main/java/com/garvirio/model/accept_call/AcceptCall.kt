/*
 * Gson fills this response from the keys statusCode, message and data; data stays untyped.
 */
package com.garvirio.model.accept_call

import com.google.gson.annotations.SerializedName

data class AcceptCall(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: Any?
)
