/*
 * Generic Gson body with a status code, a message and untyped data, all nullable.
 */
package com.garvirio.retrofit2

import com.google.gson.annotations.SerializedName

data class CommonResponse(
    @SerializedName("statusCode") val statusCode : String?,
    @SerializedName("message") val message : String?,
    @SerializedName("data") val data : Any?
)
