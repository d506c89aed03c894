/*
 * Wraps a statusCode and message around a nested Data whose count field holds the payload.
 */
package com.garvirio.model

import com.google.gson.annotations.SerializedName

data class TotalConsults(
        @SerializedName("statusCode") val statusCode:Int?,
        @SerializedName("message") val message:String?,
        @SerializedName("data") val data: Data?
)
