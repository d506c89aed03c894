/*
 * Envelope whose data is the sibling Data holding the consult count.
 */
package com.garvirio.model.get_home_page_data

import com.google.gson.annotations.SerializedName

data class GetHomePageData(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: Data?
)
