/*
 * The searched IHI number as a string, null when absent.
 */
package com.garvirio.model.ihi

import com.google.gson.annotations.SerializedName

data class SearchIHIResult(
    @SerializedName("ihiNumber") val ihiNumber: String?
)
