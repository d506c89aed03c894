/*
 * Wraps a booking details response: status code, message and the parsed Data payload.
 */
package com.garvirio.model.get_booking_details

import com.google.gson.annotations.SerializedName

data class ConsultDetail(
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: Data?
)
