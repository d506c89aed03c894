/*
 * Maps one consult's JSON record, including a nested ProfilePic under consultPic, into an
 * immutable Kotlin value.
 */
package com.garvirio.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, and the JSON key _id fills id.
 */
data class ConsultId(@SerializedName("_id") val id:String?,
                     @SerializedName("consultName") val consultName:String?,
                     @SerializedName("description") val description:String?,
                     @SerializedName("consultPic") val consultPic: ProfilePic?,
                     @SerializedName("isRedirect") val isRedirect:Boolean?,
                     @SerializedName("redirectURL")val redirectURL:String?)
