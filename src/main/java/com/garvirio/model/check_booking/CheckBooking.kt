/*
 * Envelope whose data is parsed into the sibling Data type rather than left untyped.
 */
package com.garvirio.model.check_booking

import com.google.gson.annotations.SerializedName

data class CheckBooking(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: Data?
)
