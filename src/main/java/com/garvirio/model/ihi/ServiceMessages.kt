/*
 * Wraps one non-null serviceMessage value in an immutable data class.
 */
package com.garvirio.model.ihi

data class ServiceMessages(
    val serviceMessage: ServiceMessage
)
