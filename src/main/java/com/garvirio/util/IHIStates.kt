package com.garvirio.util

/**
 * Enum class for all possible states of IHI Number
 **/

enum class IHIStates(val state: String) {
    NOT_LOADED("Verify My IHI Number"),
    FAILED("IHI Number Could Not Be Generated"),
    SUCCESS("IHI Number Generated Successfully")
}
