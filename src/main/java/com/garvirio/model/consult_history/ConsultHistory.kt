/*
 * Gson fills this envelope's status code, message and list of Datum entries; any field may be
 * null.
 */
package com.garvirio.model.consult_history

import com.google.gson.annotations.SerializedName

data class ConsultHistory(
	@SerializedName("statusCode")
	val statusCode: Int?,
	@SerializedName("message")
	val message: String?,
	@SerializedName("data")
	val data: List<Datum>?
)
