/*
 * Links an uploaded consult document, its id read from the _id key.
 */
package com.garvirio.model.get_booking_details

import com.google.gson.annotations.SerializedName

data class ConsultDoc(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("original")
    val original: String
)
