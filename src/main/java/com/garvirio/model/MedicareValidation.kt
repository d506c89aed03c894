/*
 * Carries two verification flags read from JSON; each defaults to false when its key is absent.
 */
package com.garvirio.model

import com.google.gson.annotations.SerializedName

data class MedicareValidation(
        @SerializedName("isMedicareVerified") val isMedicareVerified: Boolean=false,
        @SerializedName("isPatientHasValidIHI") val isPatientHasValidIHI: Boolean=false)
