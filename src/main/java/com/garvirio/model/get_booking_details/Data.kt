/*
 * Holds one booking's details as read from JSON: each constructor property is matched to its JSON
 * key by its @SerializedName annotation, and several keys carry nested objects rather than plain
 * values.
 */
package com.garvirio.model.get_booking_details

import com.google.gson.annotations.SerializedName
import com.garvirio.model.ConsultDetailMedicareId
import com.garvirio.model.ConsultId
import com.garvirio.model.get_coupons.Coupon
import com.garvirio.model.patient_data.PatientDetails

/**
 * Several properties take a different name than their JSON key: "__v" fills v, "_id" fills id, and
 * "patientId" fills patientData with a whole PatientDetails object, just as "patientCouponId"
 * holds a Coupon and the consult, doctor and nurse keys hold their own types. Scalar values, lists
 * and the optional nested objects are nullable, so a missing key leaves them null instead of
 * failing the read. consultDetailId, consultId, doctorId, nurseId and patientData are typed
 * non-null. isBlocked is the only var, so it is the one field that can be changed in place after
 * parsing; everything else changes only through copy(). As a data class, equals and hashCode
 * compare every property listed here, nested objects and lists included.
 */
data class Data(@SerializedName("__v")
                val v: String?,
                @SerializedName("_id") val id: String?,
                @SerializedName("appointmentId") val appointmentId: String?,
                @SerializedName("appointmentPrice") val appointmentPrice: Double?,
                @SerializedName("archiveId") val archiveId: String?,
                @SerializedName("avgRating") val avgRating: Double?,
                @SerializedName("bbDB4FormLink") val bbDB4FormLink: String?,
                @SerializedName("bookingTime") val bookingTime: String?,
                @SerializedName("callMadeAt") val callMadeAt: String?,
                @SerializedName("clinicId") val clinicId: String?,
                @SerializedName("comment") val comment: String?,
                @SerializedName("consultDetailId") val consultDetailId: ConsultDetailId,
                @SerializedName("consultDetailMedicareId") val consultDetailMedicareId: ConsultDetailMedicareId?,
                @SerializedName("consultDocs") val consultDocs: List<ConsultDoc>?,
                @SerializedName("consultDuration") val consultDuration: Long?,
                @SerializedName("consultId") val consultId: ConsultId,
                @SerializedName("consultImgs") val consultImgs: List<ConsultImg>?,
                @SerializedName("consultInfo") val consultInfo: String?,
                @SerializedName("createdAt") val createdAt: String?,
                @SerializedName("doctorId") val doctorId: DoctorId,
                @SerializedName("isBlocked") var isBlocked: Boolean = false,
                @SerializedName("isBooking") val isBooking: Boolean = false,
                @SerializedName("isBulkBilled") val isBulkBilled: Boolean?,
                @SerializedName("nurseId") val nurseId: NurseId,
                @SerializedName("openTokSessionId") val openTokSessionId: String?,
                @SerializedName("patientCardId") val patientCardId: String?,
                @SerializedName("patientCouponId") val patientCouponId: Coupon?,
                @SerializedName("patientId") val patientData: PatientDetails,
                @SerializedName("paymentStatus") val paymentStatus: String?,
                @SerializedName("paymentType") val paymentType: String?,
                @SerializedName("rating") val rating: Int?,
                @SerializedName("receiptNo") val receiptNo: String?,
                @SerializedName("recordingUrls") val recordingUrls: List<String>?,
                @SerializedName("serviceType") val serviceType: String?,
                @SerializedName("status") val status: Int?,
                @SerializedName("totalPaidPrice") val totalPaidPrice: Double?,
                @SerializedName("transactionId") val transactionId: String?,
                @SerializedName("updatedAt") val updatedAt: String?)
