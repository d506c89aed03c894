package com.garvirio.model

import com.google.gson.annotations.SerializedName

/**
 * ConsultDetailData model class is used to handle consult detail data
 */
data class ConsultDetailData(
    @SerializedName("consultDetailData")
    val data: Array<ConsultCost>?,
)
