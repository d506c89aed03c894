/*
 * Maps one inbox entry from JSON through Gson, linking it to a patient, doctor, consult and
 * appointment and listing attached files.
 */
package com.garvirio.model.inbox_messages

import com.google.gson.annotations.SerializedName
import com.garvirio.model.ConsultId

/**
 * The JSON key _id becomes id, and createdAt stays an unparsed string.
 */
data class Datum(
    @SerializedName("url") val url: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("_id")
    val id: String?,
    @SerializedName("patientId")
    val patientId: String?,
    @SerializedName("doctorId")
    val doctorId: DoctorId,
    @SerializedName("consultId")
    val consultId: ConsultId,
    @SerializedName("isRead")
    val isRead: Boolean?,
    @SerializedName("files")
    val files: List<File>?,
    @SerializedName("appointmentId")
    val appointmentId: String?,
    @SerializedName("createdAt")
    val createdAt: String?
)
