/*
 * One card as the API lists it: the JSON key _id maps to id, alongside last four digits, a default
 * flag and card type.
 */
package com.garvirio.model.get_credit_cards

import com.google.gson.annotations.SerializedName

data class Datum(
    @SerializedName("_id") val id: String,
    @SerializedName("lastFourDigit") val lastFourDigit: String?,
    @SerializedName("defaultStatus") val defaultStatus: Boolean?,
    @SerializedName("cardType") val cardType: String?
)
