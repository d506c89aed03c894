/*
 * Gson-mapped consult detail record; every field is nullable, so absent JSON keys read as null.
 */
package com.garvirio.model

import com.google.gson.annotations.SerializedName

/**
 * Numeric fields, including the "__v" value and sequence, are Doubles, so a whole number such as
 * 15 arrives as 15.0; mbsItemNo stays a String.
 */
data class ConsultDetailMedicareId(
    @SerializedName("__v")
    val v: Double?,
    @SerializedName("_id")
    val id: String?,
    @SerializedName("consultDuration")
    val consultDuration: Double?,
    @SerializedName("consultMode")
    val consultMode: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("mbsItemNo")
    val mbsItemNo: String?,
    @SerializedName("sequence")
    val sequence: Double?,
    @SerializedName("updatedAt")
    val updatedAt: String?
)
