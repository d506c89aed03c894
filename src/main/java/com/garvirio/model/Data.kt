/*
 * Holds the nullable count that TotalConsults carries under its data key.
 */
package com.garvirio.model

import com.google.gson.annotations.SerializedName

data class Data (
        @SerializedName("count") val count:Int?
)
