/*
 * Same envelope as IHIResponse, except that data maps straight to SearchIHIResultNoID, with no
 * searchIHIResult wrapper.
 */
package com.garvirio.model.ihi

import com.google.gson.annotations.SerializedName

data class IHIResponseNoID(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: SearchIHIResultNoID?
)
