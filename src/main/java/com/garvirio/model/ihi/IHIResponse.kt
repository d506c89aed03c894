/*
 * Envelope whose data reaches the IHI number through Data, then SearchIHIResult.
 */
package com.garvirio.model.ihi

import com.google.gson.annotations.SerializedName

data class IHIResponse(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: Data?
)
