/*
 * Builds an APIError from a Retrofit error response, preferring the JSON error body and falling
 * back to the HTTP code and reason phrase.
 */
package com.garvirio.retrofit2

import org.json.JSONObject

import retrofit2.Response

object ErrorUtils {
    fun parseError(response: Response<*>): APIError {
        return try {
            // A missing error body becomes the text "null", which JSONObject rejects, so control
            // moves to the code-and-message fallback.
            val errBody = response.errorBody()?.string().toString()
            val json = JSONObject(errBody)
            APIError(json)
        } catch (e: Exception) {
            try {
                APIError(response.code(), response.message())
            } catch (e: Exception) {
                e.printStackTrace()
                APIError(if (response.code() != 0) response.code() else 900, response.message().ifEmpty { "Please try again.\nPlease contact Example Health Support\non 1300 555 010 if this issue persists." })
            }
        }
    }
}
