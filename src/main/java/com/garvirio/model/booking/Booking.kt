/*
 * Gson maps a JSON response envelope onto a status code, message and `Data` payload.
 */
package com.garvirio.model.booking

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so keys missing from the JSON simply stay null.
 */
data class Booking(
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: Data?
)
