/*
 * Callback contract receiving any number of untyped, nullable message values.
 */
package com.garvirio

interface SocketMessageListener {

    fun handleMsg(vararg message: Any?)
}
