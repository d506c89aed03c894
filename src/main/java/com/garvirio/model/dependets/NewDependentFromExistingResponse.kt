/*
 * Gson envelope holding a status code, a message and a NewDependentFromExisting payload; every
 * field is nullable.
 */
package com.garvirio.model.dependets

import com.google.gson.annotations.SerializedName

data class NewDependentFromExistingResponse(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: NewDependentFromExisting?
)
