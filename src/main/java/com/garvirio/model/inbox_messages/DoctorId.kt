/*
 * Holds the doctor object nested in an inbox entry, mapped by Gson: id from _id, first and last
 * name, and profile picture.
 */
package com.garvirio.model.inbox_messages

import com.google.gson.annotations.SerializedName
import com.garvirio.model.ProfilePic

data class DoctorId(
    @SerializedName("_id") val id: String?,
    @SerializedName("profilePic") val profilePic: ProfilePic?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("firstName") val firstName: String?
)
