/*
 * Starts an activity of the given class from any Context, with extras written by a lambda into a
 * fresh Bundle; by default that Bundle stays empty.
 */
package com.garvirio.activity.permissions

import android.content.Context
import android.content.Intent
import android.os.Bundle

fun <T> Context.openActivity(
    activityClass: Class<T>,
    extras: Bundle.() -> Unit = {}
) {
    val intent = Intent(this, activityClass)
    val bundle = Bundle()
    bundle.extras()
    intent.putExtras(bundle)
    startActivity(intent)
}
