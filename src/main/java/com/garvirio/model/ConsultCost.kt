/*
 * Holds a consult price record parsed by Gson and exposes the price only as an Australian-dollar
 * currency string.
 */
package com.garvirio.model

import com.google.gson.annotations.SerializedName
import java.text.NumberFormat
import java.util.Locale

data class ConsultCost(
    @SerializedName("consultPrice")
    private val consultPrice: Float,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("updatedAt")
    val updatedAt: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("sequence")
    val sequence: Int = 0,
    @SerializedName("isDeleted")
    val isDeleted: Boolean = false
) {

    /**
     * The price formatted as Australian dollars
     */
    fun getPrice(): String {
        // A new formatter is built on each call; for example, 49.5f formats as "$49.50" in the
        // en-AU locale.
        return NumberFormat.getCurrencyInstance(Locale("en", "AU")).format(consultPrice)
    }
}
