/*
 * Pairs a service message code with its reason; either may be null.
 */
package com.garvirio.model.ihi

data class ServiceMessage(
    val code: String?,
    val reason: String?
)
