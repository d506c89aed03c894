/*
 * Response envelope whose untyped data arrives as Gson's generic maps, lists or primitives.
 */
package com.garvirio.model.app_redirect

import com.google.gson.annotations.SerializedName

data class AppRedirect(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: Any?
)
