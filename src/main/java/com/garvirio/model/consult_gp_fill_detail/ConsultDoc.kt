/*
 * Gson maps a JSON object's _id and original keys onto nullable strings.
 */
package com.garvirio.model.consult_gp_fill_detail

import com.google.gson.annotations.SerializedName

data class ConsultDoc(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("original")
    val original: String?
)
