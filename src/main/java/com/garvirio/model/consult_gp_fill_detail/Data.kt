/*
 * Gson maps one consultation record's JSON onto these nullable properties, so any key missing from
 * the JSON leaves its property null. The JSON key for each property comes from its SerializedName
 * annotation, not the property name: _id becomes id and __v becomes v.
 */
package com.garvirio.model.consult_gp_fill_detail

import com.google.gson.annotations.SerializedName

/**
 * The last property, named message, reads the serviceType key. Numeric values use different types:
 * avgRating and consultDuration are Int, appointmentPrice is Double, and totalPaidPrice and
 * doctorRating are strings. recordingUrls has untyped elements, so Gson fills them with its
 * generic values such as strings, numbers or maps.
 */
data class Data(
    @SerializedName("__v")
    val v: Int?,
    @SerializedName("patientId")
    val patientId: String?,
    @SerializedName("consultId")
    val consultId: String?,
    @SerializedName("appointmentId")
    val appointmentId: String?,
    @SerializedName("_id")
    val id: String?,
    @SerializedName("cancellationBy")
    val cancellationBy: String?,
    @SerializedName("cancellationTime")
    val cancellationTime: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("recordingUrls")
    val recordingUrls: List<Any?>?,
    @SerializedName("paymentType")
    val paymentType: String?,
    @SerializedName("paymentStatus")
    val paymentStatus: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("archiveId")
    val archiveId: String?,
    @SerializedName("openTokSessionId")
    val openTokSessionId: String?,
    @SerializedName("transactionId")
    val transactionId: String?,
    @SerializedName("avgRating")
    val avgRating: Int?,
    @SerializedName("doctorRating")
    val doctorRating: String?,
    @SerializedName("receiptNo")
    val receiptNo: String?,
    @SerializedName("totalPaidPrice")
    val totalPaidPrice: String?,
    @SerializedName("appointmentPrice")
    val appointmentPrice: Double?,
    @SerializedName("consultInfo")
    val consultInfo: String?,
    @SerializedName("consultDocs")
    val consultDocs: List<ConsultDoc>?,
    @SerializedName("consultImgs")
    val consultImgs: List<ConsultImg>?,
    @SerializedName("consultDuration")
    val consultDuration: Int?,
    @SerializedName("serviceType")
    val message: String?
)
