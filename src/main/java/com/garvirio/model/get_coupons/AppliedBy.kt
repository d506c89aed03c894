/*
 * Gson fills one entry of a Coupon's appliedBy array from this class.
 */
package com.garvirio.model.get_coupons

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, so addedAt and redeemedDate stay as unparsed text, and the
 * JSON key _id lands in id.
 */
data class AppliedBy(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("addedAt")
    val addedAt: String?,
    @SerializedName("patientId")
    val patientId: String?,
    @SerializedName("redeemedDate")
    val redeemedDate: String?
)
