/*
 * Gson maps the notifications payload: a nullable list of NotificationData plus unread and total
 * counts.
 */
package com.garvirio.model.notifications

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("notifications")
    val notifications: List<NotificationData>?,
    @SerializedName("unReadCount")
    val unReadCount: Int?,
    @SerializedName("totalCount")
    val totalCount: Int?
)
