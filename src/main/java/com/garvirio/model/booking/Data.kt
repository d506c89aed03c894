/*
 * Holds one booking record deserialized by Gson, with each @SerializedName annotation tying a
 * property to its JSON key. Every property is nullable, so a key absent from the response leaves
 * its property null. Nested types carry the consultation reference, its documents and images, and
 * the patient's details.
 */
package com.garvirio.model.booking

import com.google.gson.annotations.SerializedName
import com.garvirio.model.ConsultId
import com.garvirio.model.get_booking_details.ConsultDoc
import com.garvirio.model.get_booking_details.ConsultImg
import com.garvirio.model.patient_data.PatientDetails

/**
 * Two keys differ from their property names: "_id" fills id, and "patientId" fills patientData,
 * which is parsed as a PatientDetails object rather than an id string.
 */
data class Data(
    @SerializedName("PMFee")
    val PMFee: Double?,
    @SerializedName("_id")
    val id: String?,
    @SerializedName("bookingId")
    val bookingId: String?,
    @SerializedName("bookingTime")
    val bookingTime: String?,
    @SerializedName("captureAmount")
    val captureAmount: String?,
    @SerializedName("captureId")
    val captureId: String?,
    @SerializedName("consultDetailId")
    val consultDetailId: String?,
    @SerializedName("consultId")
    val consultId: ConsultId?,
    @SerializedName("consultDocs")
    val consultDocs: List<ConsultDoc>?,
    @SerializedName("consultImgs")
    val consultImgs: List<ConsultImg>?,
    @SerializedName("consultInfo")
    val consultInfo: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("isBulkBilled")
    val isBulkBilled: Boolean?,
    @SerializedName("isDependent")
    val isDependent: Boolean?,
    @SerializedName("patientId")
    val patientData: PatientDetails?,
    @SerializedName("tax")
    val tax: Int?,
    @SerializedName("updateAt")
    val updateAt: String?
)
