/*
 * Gson maps the inbox response envelope: a status code, message text and a nullable Data payload.
 */
package com.garvirio.model.inbox_messages

import com.google.gson.annotations.SerializedName

data class GetInboxMessages(
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val `data`: Data?
)
