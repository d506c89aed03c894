/*
 * Gson-mapped response envelope holding a status code, message and Data payload, each nullable.
 */
package com.garvirio.model.notifications

import com.google.gson.annotations.SerializedName

data class Notifications(
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: Data?
)
