/*
 * Response envelope; any field Gson finds no key for stays null.
 */
package com.garvirio.model.connect_call

import com.google.gson.annotations.SerializedName

data class ConnectCall(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: Any?
)
