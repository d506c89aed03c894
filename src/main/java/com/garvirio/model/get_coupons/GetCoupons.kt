/*
 * Gson parses a whole coupon list response into this shape, and data may be null.
 */
package com.garvirio.model.get_coupons

import com.google.gson.annotations.SerializedName

data class GetCoupons(
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: List<Coupon>?
)
