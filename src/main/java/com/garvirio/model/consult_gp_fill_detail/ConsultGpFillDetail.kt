/*
 * Gson reads this response wrapper: status code, message and the nested Data payload, each null
 * when absent.
 */
package com.garvirio.model.consult_gp_fill_detail

import com.google.gson.annotations.SerializedName

data class ConsultGpFillDetail(
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: Data?
)
