/*
 * Body of CheckBooking: appointment entries, where the list or any entry may be null, plus an
 * appointment id and a booking flag.
 */
package com.garvirio.model.check_booking

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("appointmentData") val appointmentData: List<AppointmentData?>?,
    @SerializedName("appointmentId") val appointmentId: String?,
    @SerializedName("bookingStatus") val bookingStatus: Boolean?
)
