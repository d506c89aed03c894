/*
 * Gson maps one notification entry, renaming "_id" to id and keeping dates as raw strings; every
 * field is nullable.
 */
package com.garvirio.model.notifications

import com.google.gson.annotations.SerializedName

/**
 * Every property is val, so marking a notification read or deleted means building a new instance,
 * for example with copy(isRead = true).
 */
data class NotificationData(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("doctorId")
    val doctorId: DoctorId?,
    @SerializedName("flag")
    val flag: String?,
    @SerializedName("isDeleted")
    val isDeleted: Boolean?,
    @SerializedName("isRead")
    val isRead: Boolean?,
    @SerializedName("isTicket")
    val isTicket: Boolean?,
    @SerializedName("notificationDate")
    val notificationDate: String?,
    @SerializedName("notificationMsg")
    val notificationMsg: String?,
    @SerializedName("patientId")
    val patientId: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?
)
