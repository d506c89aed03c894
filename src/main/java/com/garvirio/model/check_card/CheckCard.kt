/*
 * Response envelope with status code, message and an untyped data body.
 */
package com.garvirio.model.check_card

import com.google.gson.annotations.SerializedName

data class CheckCard(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: Any?
)
