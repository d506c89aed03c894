/*
 * Holds a Gson-mapped list of messages with its count; either may be null.
 */
package com.garvirio.model.inbox_messages

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("messages")
    val messages: List<Message>?,
    @SerializedName("count")
    val count: Int?
)
