/*
 * permissions(...) fixes a list of permissions, and checkPermissions keeps those not yet granted.
 * If none are missing it calls onGranted at once. Otherwise it asks for them through a one-off
 * activity-result launcher and calls onGranted only if every requested one came back granted, else
 * notGranted.
 */
package com.garvirio.util

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/** Checks runtime permissions and asks for the missing ones, then calls back. */
class PermissionsHelper private constructor(private val permissions: Array<out String>) {

    fun checkPermissions(activity: Activity, callback: OnPermissionResult) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return callback.onGranted()
        // Only a ComponentActivity offers a result registry; any other activity gets notGranted
        // without a prompt.
        val registry = (activity as? ComponentActivity)?.activityResultRegistry ?: return callback.notGranted()
        // Declared before registering so the result callback can reach it to unregister.
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        // The nanoTime key makes each call's registration distinct, so repeated checks do not
        // collide in the registry.
        launcher = registry.register("permissions_${System.nanoTime()}", ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            // The result covers only the missing permissions, so ones granted earlier are not
            // checked again here.
            if (result.values.all { it }) callback.onGranted() else callback.notGranted()
        }
        launcher.launch(missing.toTypedArray())
    }

    interface OnPermissionResult {
        fun onGranted()
        fun notGranted()
    }

    companion object {
        @JvmStatic
        fun permissions(vararg permissions: String) = PermissionsHelper(permissions)
    }
}
