/*
 * Gson builds one Coupon from each element of the data array in GetCoupons, with any appliedBy
 * entries parsed into AppliedBy.
 */
package com.garvirio.model.get_coupons

import com.google.gson.annotations.SerializedName

/**
 * The amount is a plain Double and isPercent is stored beside it, so nothing here says which kind
 * of discount it is; expiryDate and the timestamps stay as strings.
 */
data class Coupon(
    @SerializedName("__v")
    val __v: Int,
    @SerializedName("_id")
    val id: String,
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("code")
    val code: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("expiryDate")
    val expiryDate: String?,
    @SerializedName("isActive")
    val isActive: Boolean?,
    @SerializedName("isPercent")
    val isPercent: Boolean?,
    @SerializedName("oneTimeUse")
    val oneTimeUse: Boolean?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("appliedBy")
    val appliedBy: List<AppliedBy>
)
