/*
 * Top-level FAQ response with status code, message and one Data object, every field nullable.
 */
package com.garvirio.model.faq

import com.google.gson.annotations.SerializedName

data class Faq(
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: Data?
)
