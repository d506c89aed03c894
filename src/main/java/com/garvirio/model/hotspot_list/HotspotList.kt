/*
 * Envelope whose data is declared as a non-nullable list of Datum entries.
 */
package com.garvirio.model.hotspot_list

import com.google.gson.annotations.SerializedName

data class HotspotList(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: List<Datum>
)
