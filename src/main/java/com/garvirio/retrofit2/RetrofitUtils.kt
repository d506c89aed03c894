/*
 * Helpers for Retrofit requests: wraps a string as a text/plain RequestBody, and guesses a file's
 * MIME type from its name, defaulting to application/octet-stream.
 */
package com.garvirio.retrofit2

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.net.URLConnection

object RetrofitUtils {
    @JvmStatic
    fun getRequestBodyFromString(value: String): RequestBody = value.toRequestBody("text/plain".toMediaTypeOrNull())

    @JvmStatic
    fun getMimeType(file: File): String =
        URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
}
