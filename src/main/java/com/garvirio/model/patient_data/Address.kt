/*
 * Holds an address that Gson parses from JSON under the given keys, and joins its nullable parts
 * into one display line.
 */
package com.garvirio.model.patient_data

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("unitNumber")
    val unitNumber: String?,
    @SerializedName("streetNumber")
    val streetNumber: String?,
    @SerializedName("streetName")
    val streetName: String?,
    @SerializedName("suburb")
    val suburb: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("postCode")
    val postCode: String?
) {
    fun getFormattedAddress():String {
        return StringBuilder().apply {
            // The unit prefix is written only when unitNumber is neither empty nor null, so unit
            // "5" with street number "12" starts the line as "5/12".
            if (unitNumber!="") {
                unitNumber?.let { append("$it/") }
            }
            // Null parts become empty text, but their spaces and the comma remain, so the line
            // keeps the shape "number street, suburb state postcode".
            append(streetNumber ?: "")
            append(" ${streetName ?: ""}")
            append(", ${suburb ?: ""}")
            append(" ${state ?: ""}")
            append(" ${postCode ?: ""}")
        }.toString()
    }
}
