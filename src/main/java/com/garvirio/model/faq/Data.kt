/*
 * Gson model for the FAQ payload: contact email and phone, the FAQ list read from the
 * "patientFaqs" key, several policy texts and a nullable PMFee number.
 */
package com.garvirio.model.faq

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("_id") val id: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("patientFaqs") val faqs: List<FaqData>?,
    @SerializedName("terms") val terms: String?,
    @SerializedName("privacyPolicy") val privacyPolicy: String?,
    @SerializedName("validationProcess") val validationProcess: String?,
    @SerializedName("serviceAgreement") val serviceAgreement: String?,
    @SerializedName("legal") val legal: String?,
    @SerializedName("PMFee") val PMFee: Double?
)
