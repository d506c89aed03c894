/*
 * Envelope whose data is a list of Datum cards, null when the key is absent.
 */
package com.garvirio.model.get_credit_cards

import com.google.gson.annotations.SerializedName

data class GetCreditCards(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: List<Datum>?
)
