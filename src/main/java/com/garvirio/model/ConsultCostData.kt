package com.garvirio.model

import com.google.gson.annotations.SerializedName

/**
 * ConsultCostData model class is used to handle consult model data
 */
data class ConsultCostData(
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: ConsultDetailData?,
)
