/*
 * Sets up Firebase, the Facebook SDK, Paper storage and WebRTC's context utilities once, when the
 * process starts. It also offers permission checks that the screens can call. checkPermissions
 * joins the notification, storage, camera and microphone checks with short-circuit ands, so it
 * stops at the first one that fails.
 */
package com.garvirio

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import io.paperdb.Paper
import org.webrtc.ContextUtils

class InstantConsultApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        // Paper.init must run before any Paper.book call. EmailDropdownMenu, for example, reads
        // its book in its constructor.
        Paper.init(this)
        ContextUtils.initialize(this)
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    fun checkPermissionCamera() = granted(Manifest.permission.CAMERA)

    fun checkPermissionMic() = granted(Manifest.permission.RECORD_AUDIO)

    // From Android 11 on, WRITE_EXTERNAL_STORAGE is no longer granted to apps: there is nothing to ask for
    fun checkPermissionStorage() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || granted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * This is true only when notifications are enabled and storage, camera and microphone all
     * pass. On Android 11 or later the storage check is always true.
     */
    fun checkPermissions() = NotificationManagerCompat.from(this).areNotificationsEnabled()
            && checkPermissionStorage() && checkPermissionCamera() && checkPermissionMic()

    companion object {
        @JvmStatic
        var dontShow: Boolean = false
    }
}
