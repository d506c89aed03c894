/*
 * One FAQ question and answer; visible has no @SerializedName, so Gson matches it by name, and it
 * counts in equals.
 */
package com.garvirio.model.faq

import com.google.gson.annotations.SerializedName

data class FaqData(
    @SerializedName("_id") val id: String?,
    @SerializedName("ans") val ans: String?,
    @SerializedName("query") val query: String?,
    var visible: Boolean = false
)
