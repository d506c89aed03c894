/*
 * One hotspot entry: a name and a type, both nullable strings.
 */
package com.garvirio.model.hotspot_list

import com.google.gson.annotations.SerializedName

data class Datum(
    @SerializedName("hotspotName") val hotspotName: String?,
    @SerializedName("hotspotType") val hotspotType: String?
)
