/*
 * Wraps the JSON key updateParentData, which Gson parses into a nullable LoginPatientDetails.
 */
package com.garvirio.model.dependets

import com.google.gson.annotations.SerializedName
import com.garvirio.model.patient_data.LoginPatientDetails

data class NewDependentFromExisting(
    @SerializedName("updateParentData") val updateParentData: LoginPatientDetails?
)
