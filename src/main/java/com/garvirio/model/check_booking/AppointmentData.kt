/*
 * One appointment entry, holding only its numeric status; null when the key is absent.
 */
package com.garvirio.model.check_booking

import com.google.gson.annotations.SerializedName

data class AppointmentData(
    @SerializedName("status") val status: Int?
)
