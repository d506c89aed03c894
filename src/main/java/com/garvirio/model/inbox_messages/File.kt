/*
 * Holds an attachment's url and type, both mutable and nullable after Gson mapping.
 */
package com.garvirio.model.inbox_messages

import com.google.gson.annotations.SerializedName

data class File(
    @SerializedName("url") var url: String?,
    @SerializedName("type") var type: String?
)
