/*
 * Gson maps one inbox message from JSON, renaming the "_id" key to id and keeping timestamps such
 * as createdAt and callMadeAt as unparsed strings.
 */
package com.garvirio.model.inbox_messages

import com.google.gson.annotations.SerializedName
import com.garvirio.model.ConsultId

/**
 * Only isFavourite and files are var, so those two can be reassigned in place, while the other
 * properties need copy().
 */
data class Message(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("consultId")
    val consultId: ConsultId?,
    @SerializedName("appointmentId")
    val appointmentId: String?,
    @SerializedName("doctorId")
    val doctorId: DoctorId?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("callMadeAt")
    val callMadeAt: String?,
    @SerializedName("isFavourite")
    var isFavourite: Boolean?,
    @SerializedName("isForCarer")
    val isForCarer: Boolean?,
    @SerializedName("files")
    var files: List<File>?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("type")
    val type: String?
)
