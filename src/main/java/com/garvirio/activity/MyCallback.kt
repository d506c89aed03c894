/*
 * Callback contract through which one component hands another nullable text.
 */
package com.garvirio.activity

interface MyCallback {
    fun updateMyText(myString: String?)
}
