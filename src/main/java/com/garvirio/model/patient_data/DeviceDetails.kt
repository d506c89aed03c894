/*
 * Gson-mapped device token and device type strings, both nullable.
 */
package com.garvirio.model.patient_data

import com.google.gson.annotations.SerializedName

data class DeviceDetails(
    @SerializedName("deviceToken")
    val deviceToken: String?,
    @SerializedName("deviceType")
    val deviceType: String?
)
