/*
 * Gson-mapped identifier record whose raw record status stays private and is read only through the
 * validity check.
 */
package com.garvirio.model.patient_data

import com.google.gson.annotations.SerializedName

data class IHIInfo(
    @SerializedName("IHINumber")
    val IHINumber: String?,
    @SerializedName("IHINumberStatus")
    val IHINumberStatus: String?,
    @SerializedName("IHIRecordStatus")
    private val IHIRecordStatus: String?,
    @SerializedName("alertMessage")
    val alertMessage: String?,
    @SerializedName("isAlert")
    val isAlert: Boolean?,
    @SerializedName("updatedAt")
    val updatedAt: String?
) {
    /**
     * True only for the exact, case-sensitive string Verified; null or any other status gives
     * false.
     */
    fun isIHIValid(): Boolean {
        return IHIRecordStatus == "Verified"
    }
}
