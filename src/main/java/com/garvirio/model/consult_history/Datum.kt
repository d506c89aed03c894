/*
 * Holds one consult-history entry parsed by Gson, with each field filled from the JSON key named
 * in its @SerializedName, and shows the paid total as a two-decimal string.
 */
package com.garvirio.model.consult_history

import com.google.gson.annotations.SerializedName
import com.garvirio.model.ConsultId
import com.garvirio.model.get_coupons.Coupon
import com.garvirio.model.patient_data.PatientDetails

/**
 * The JSON key "patientId" fills the property dependentData.
 */
class Datum(
	@SerializedName("_id")
	val id: String?,
	@SerializedName("consultId")
	val consultId: ConsultId?,
	@SerializedName("isBulkBilled")
	val isBulkBilled: Boolean?,
	@SerializedName("isDependent")
	val isDependent: Boolean?,
	@SerializedName("patientId")
	val dependentData: PatientDetails?,
	@SerializedName("consultDetailMedicareId")
	val consultDetailMedicareId: Any,
	@SerializedName("appointmentId")
	val appointmentId: String?,
	@SerializedName("appointmentPrice")
	val appointmentPrice: Double?,
	@SerializedName("createdAt")
	val createdAt: String?,
	@SerializedName("consultDuration")
	val consultDuration: Int?,
	@SerializedName("clinicId")
	val clinicId: String?,
	@SerializedName("updatedAt")
	val updatedAt: String?,
	@SerializedName("couponId")
	val couponId: String?,
	@SerializedName("patientCouponId")
	val patientCouponId: Coupon?
) {
	/**
	 * Declared in the class body rather than the constructor, so it stays 0.0 when the JSON has no
	 * totalPaidPrice.
	 */
	@SerializedName("totalPaidPrice")
	var totalPaidPrice: Double = 0.0
	val totalPaidPriceFormatted:String
		get(){
			// Rounds to two places, so 12.5 gives "12.50" and 3.456 gives "3.46". The decimal
			// separator follows the default locale.
			return String.format("%.2f", totalPaidPrice)
		}
}
