/*
 * Describes one consult option read from JSON: id under key _id, duration, mode and a fractional
 * Double price.
 */
package com.garvirio.model.get_booking_details

import com.google.gson.annotations.SerializedName

data class ConsultDetailId(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("consultDuration")
    val consultDuration: Int?,
    @SerializedName("consultMode")
    val consultMode: String?,
    @SerializedName("consultPrice")
    val consultPrice: Double?
)
