/*
 * Gson-mapped response envelope pairing a status code and message with a PatientDetails payload,
 * all nullable.
 */
package com.garvirio.model.patient_data

import com.google.gson.annotations.SerializedName

data class PatientData(
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: PatientDetails?
)
