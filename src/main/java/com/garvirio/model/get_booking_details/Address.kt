/*
 * Gson maps each same-named JSON key into this address; any key missing from the response stays
 * null.
 */
package com.garvirio.model.get_booking_details

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("streetNumber")
    val streetNumber: String?,
    @SerializedName("streetName")
    val streetName: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("postCode")
    val postCode: String?,
    @SerializedName("suburb")
    val suburb: String?
)
