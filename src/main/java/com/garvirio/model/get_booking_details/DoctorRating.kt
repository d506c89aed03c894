/*
 * Holds a doctor rating: optional comment text and a whole-number star count.
 */
package com.garvirio.model.get_booking_details

import com.google.gson.annotations.SerializedName

data class DoctorRating(
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("stars")
    val stars: Int?
)
