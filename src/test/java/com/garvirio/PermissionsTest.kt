/*
 * Drives the permission wizard under Robolectric from its first page to the splash screen, with
 * one fresh PermissionsActivity per test. The host and page helpers find the page now shown, which
 * is the nav host's primary navigation fragment. The answer helper plays the system's reply to the
 * wizard's last permission request. It checks which permission was asked for, grants it if the
 * user said yes, and hands a result Intent to the activity, so the activity's own result handling
 * runs. The tests check each page change, and that the camera and visualizer are opened and
 * released as the wizard moves on.
 */
package com.garvirio

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.garvirio.activity.permissions.AllowCamera
import com.garvirio.activity.permissions.AllowMicrophone
import com.garvirio.activity.permissions.AllowNotification
import com.garvirio.activity.permissions.MicroPhoneTesting
import com.garvirio.activity.permissions.PermissionsActivity
import com.garvirio.activity.permissions.TestingCamera
import com.garvirio.activity.splash.SplashActivity
import com.google.android.cameraview.CameraView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.lanbetec.audiowaves.Visualizer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

class PermissionsTest : AppTest() {
    /**
     * A getter rather than a stored value, so each use takes the shadow of the notification
     * manager from the application Robolectric has set up for the running test.
     */
    private val notifications get() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Calls settle before the lookup so the navigation started by the last click or resume has
     * been carried out when the nav host is read.
     */
    private fun ActivityController<PermissionsActivity>.host(): NavHostFragment {
        settle()
        return get().supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment
    }

    /**
     * Null when the nav host has no primary navigation fragment yet; the tests' is-checks then
     * fail instead of throwing.
     */
    private fun ActivityController<PermissionsActivity>.page(): Fragment? = host().childFragmentManager.primaryNavigationFragment

    /** The system's answer to the permission the wizard asked for last, as the user gave it. */
    private fun ActivityController<PermissionsActivity>.answer(permission: String, granted: Boolean) {
        val asked = shadowOf(get()).lastRequestedPermission
        // single() also fails the test if the wizard asked for more than one permission in that
        // request.
        assertEquals(permission, asked.requestedPermissions.single())
        // Granting before the result is dispatched means that if the wizard checks the permission
        // again while handling the result, it finds the permission given.
        if (granted) grant(permission)
        // The names extra echoes the permissions as they were asked; the results array holds one
        // entry, matching the one permission.
        val result = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        // dispatchRequestPermissionsResult is not public, so it is called by reflection with the
        // wizard's own request code, so the reply is matched to the request it made.
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, get(), "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.java, asked.requestCode), ClassParameter.from(Intent::class.java, result))
    }

    @Test
    fun notificationsOffShowTheFirstPageUntilTheyAreTurnedOn() {
        // Set before the activity is built, because the first page is chosen during setup.
        notifications.setNotificationsEnabled(false)
        val wizard = Robolectric.buildActivity(PermissionsActivity::class.java).setup()
        assertTrue(wizard.page() is AllowNotification)

        notifications.setNotificationsEnabled(true) // back from the system's settings
        // Pausing and resuming plays the user's return from the settings screen, which is when the
        // wizard must see that notifications are now on.
        wizard.pause().resume()
        assertTrue(wizard.page() is AllowCamera) // storage can't be asked for on Android 11+: skipped
        assertEquals(2, wizard.host().childFragmentManager.backStackEntryCount) // storage and the camera, once each
    }

    @Test
    fun cameraAndMicrophoneAreAskedAndTestedInTurnThenSplash() {
        val wizard = Robolectric.buildActivity(PermissionsActivity::class.java).setup()
        assertTrue(wizard.page() is AllowCamera)
        wizard.get().click(R.id.okay)
        // A refusal leaves the wizard on the camera page, so the okay button asks again.
        wizard.answer(Manifest.permission.CAMERA, false)
        assertTrue(wizard.page() is AllowCamera)

        wizard.get().click(R.id.okay)
        wizard.answer(Manifest.permission.CAMERA, true)
        val cameraTest = wizard.page() as TestingCamera
        val camera = cameraTest.requireView().findViewById<CameraView>(R.id.camera)
        assertTrue(camera.isCameraOpened)
        // Leaving the camera test must release the camera; this is checked once the microphone
        // page shows.
        cameraTest.requireView().findViewById<View>(R.id.okay).performClick()
        assertTrue(wizard.page() is AllowMicrophone)
        assertFalse(camera.isCameraOpened)

        wizard.get().click(R.id.okay)
        wizard.answer(Manifest.permission.RECORD_AUDIO, true)
        val micTest = wizard.page() as MicroPhoneTesting
        val visualizer = micTest.requireView().findViewById<Visualizer>(R.id.visualizer)
        assertTrue(visualizer.isListening)
        micTest.requireView().findViewById<View>(R.id.okay).performClick()
        // The microphone test's okay ends the wizard by starting SplashActivity.
        follow(wizard.get(), SplashActivity::class.java)
        // The visualizer was still listening after the wizard moved on, so only destroying the
        // activity is expected to stop it.
        wizard.pause().stop().destroy()
        assertFalse(visualizer.isListening)
    }
}
