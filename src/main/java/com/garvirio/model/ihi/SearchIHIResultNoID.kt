/*
 * Holds one IHI search response for Gson, binding each property to its JSON key via
 * @SerializedName, so hPIO reads the key HPIO.
 */
package com.garvirio.model.ihi

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable, so missing keys, including isAlert, come back null.
 */
data class SearchIHIResultNoID(
    @SerializedName("alertMessage")
    val alertMessage: String?,
    @SerializedName("HPIO")
    val hPIO: String?,
    @SerializedName("IHINumber")
    val IHINumber: String?,
    @SerializedName("IHINumberStatus")
    val IHINumberStatus: String?,
    @SerializedName("IHIRecordStatus")
    val IHIRecordStatus: String?,
    @SerializedName("isAlert")
    val isAlert: Boolean?,
    @SerializedName("messageID")
    val messageID: String?,
    @SerializedName("operator")
    val operator: Operator?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("webService")
    val webService: String?
)
