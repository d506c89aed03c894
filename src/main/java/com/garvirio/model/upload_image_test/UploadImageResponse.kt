/*
 * Response envelope with status code, message and an untyped data body Gson leaves generic.
 */
package com.garvirio.model.upload_image_test

import com.google.gson.annotations.SerializedName

data class UploadImageResponse(
    @SerializedName("statusCode") val statusCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: Any?
)
