/*
 * Gson maps a consult list response onto ConsultsList; only data, a list of ConsultId entries, is
 * declared non-null.
 */
package com.garvirio.model.get_consult_list

import com.google.gson.annotations.SerializedName
import com.garvirio.model.ConsultId

data class ConsultsList(
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: List<ConsultId>
)
