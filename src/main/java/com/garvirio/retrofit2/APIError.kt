/*
 * Turns a failed API call into a status code and message, either from given values or from a JSON
 * error body. It falls back to 900 and a fixed support text whenever a value is missing or
 * unreadable.
 */
package com.garvirio.retrofit2

import com.garvirio.plugin.Log

import org.json.JSONObject

class APIError{
    var statusCode: Int = 0
    private var msg: String= ""
    val message : String get() = msg

    constructor(statusCode: Int?, msg: String?) {
        this.statusCode = statusCode ?: 900
        this.msg = msg ?: "Please try again.\nPlease contact Example Health Support\non 1300 555 010 if this issue persists."
    }

    constructor(json: JSONObject){
        statusCode = try {
            if(json.has("statusCode")) json.getInt("statusCode")
            else 900
        } catch (e: Exception) {
            900
        }

        // Keys are tried in this order: message, msg, error, errM, then data. For example, a body
        // holding both msg and error yields msg.
        msg = try {
            if (json.has("message")) json.getString("message")
            else if (json.has("msg")) json.getString("msg")
            else if (json.has("error")) json.getString("error")
            else if (json.has("errM")) json.getString("errM")
            else json.get("data").toString()
        } catch (e: Exception) {
            "Please try again.\nPlease contact Example Health Support\non 1300 555 010 if this issue persists."
        }
        Log.e("API Err",msg)
    }
}
