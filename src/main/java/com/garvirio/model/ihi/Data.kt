/*
 * Body of IHIResponse, wrapping the search result under searchIHIResult.
 */
package com.garvirio.model.ihi

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("searchIHIResult") val searchIHIResult: SearchIHIResult?
)
