/*
 * Holds a consult image: id from key _id, plus thumb and original strings.
 */
package com.garvirio.model.get_booking_details

import com.google.gson.annotations.SerializedName

data class ConsultImg(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("thumb")
    val thumb: String,
    @SerializedName("original")
    val original: String
)
