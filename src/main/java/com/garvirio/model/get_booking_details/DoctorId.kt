/*
 * Describes a doctor in booking details, id taken from key _id. Gson builds the nested Address and
 * ProfilePic from JSON sub-objects; rating figures arrive as Double.
 */
package com.garvirio.model.get_booking_details

import com.google.gson.annotations.SerializedName
import com.garvirio.model.ProfilePic

data class DoctorId(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("totalRating")
    val totalRating: Double?,
    @SerializedName("ratedCount")
    val ratedCount: Double?,
    @SerializedName("profilePic")
    val profilePic: ProfilePic?,
    @SerializedName("address")
    val address: Address?,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?
)
