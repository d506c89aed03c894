/*
 * Reads the JSON key couponId into couponList, a nullable string-to-string map.
 */
package com.garvirio.model.get_coupons

import com.google.gson.annotations.SerializedName

data class Datum(
    @SerializedName("couponId")
    val couponList: Map<String,String>?
)
