/*
 * Gson-mapped rating with a comment and star count, either possibly null.
 */
package com.garvirio.model.consult_gp_fill_detail

import com.google.gson.annotations.SerializedName

data class DoctorRating(
	@SerializedName("comment")
	val comment: String?,
	@SerializedName("stars")
	val stars: Int?
)
