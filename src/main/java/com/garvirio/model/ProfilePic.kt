/*
 * Holds the original and thumb strings nested under ConsultId's consultPic; either may be null.
 */
package com.garvirio.model

import com.google.gson.annotations.SerializedName

data class ProfilePic(
        @SerializedName("original")  val original:String? ,
        @SerializedName("thumb") val thumb:String?)
