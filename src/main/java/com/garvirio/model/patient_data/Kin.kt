/*
 * Gson-mapped name and contact strings for a kin entry, both nullable.
 */
package com.garvirio.model.patient_data

import com.google.gson.annotations.SerializedName

data class Kin(
    @SerializedName("name")
    val name: String?,
    @SerializedName("contact")
    val contact: String?
)
