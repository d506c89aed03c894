/*
 * Gson-mapped response envelope holding a status code, a message and a nullable list of consult
 * duration entries.
 */
package com.garvirio.model.duration_consult_details

import com.google.gson.annotations.SerializedName

data class ConsultDurationDetails (
    @SerializedName("statusCode"    ) val statusCode : Int?,
    @SerializedName("message"       ) val message    : String?,
    @SerializedName("data"          ) val data       : List<Datum>?

)
