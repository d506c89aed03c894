/*
 * One consult duration entry read by Gson, with a mutable price and a two-decimal text form of it.
 */
package com.garvirio.model.duration_consult_details

import com.google.gson.annotations.SerializedName

data class Datum (
    @SerializedName("_id"          ) val id             : String?,
    @SerializedName("consultId"    ) val consultId      : String?,
    @SerializedName("consultDuration"    ) val consultDuration    : Int?,
    @SerializedName("createdAt"    ) val createdAt      : String?,
    @SerializedName("consultMode"  ) val consultMode    : String?,
    @SerializedName("description"  ) val description    : String?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it; it stays
     * 0.0 when absent.
     */
    @SerializedName("consultPrice") var consultPrice: Double = 0.0

    /**
     * Recomputed on every read, e.g. 12.5 gives "12.50"; the default locale picks the decimal
     * separator.
     */
    val consultPriceFormatted: String
        get() = "%.2f".format(consultPrice)
}
