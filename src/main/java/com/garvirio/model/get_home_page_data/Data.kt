/*
 * Body of GetHomePageData, holding a single consult count.
 */
package com.garvirio.model.get_home_page_data

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("totalConsultsByPatient") val totalConsultsByPatient: Int?
)
