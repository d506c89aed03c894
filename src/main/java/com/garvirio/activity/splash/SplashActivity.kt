/*
 * Registers a token callback in onCreate and routes from there. Once a token arrives, it loads the
 * constants and only then chooses Home or Welcome, depending on whether a user is stored. The
 * token itself is not used on this screen. If the token fails, a dialog that cannot be dismissed
 * offers Retry, which asks MyFirebaseMessagingService to try again.
 */
package com.garvirio.activity.splash

import android.content.Intent
import android.os.Bundle
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.welcome.WelcomeActivity
import com.garvirio.database.CommonData
import com.garvirio.fcm.FCMTokenInterface
import com.garvirio.fcm.MyFirebaseMessagingService
import com.garvirio.util.dialog.SingleBtnDialog

/** Waits for the device's FCM token, loads the constants, then opens Home for a logged-in user, else Welcome. */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        MyFirebaseMessagingService.setFCMTokenCallback(object : FCMTokenInterface {
            override fun onTokenReceived(token: String) {
                // getConstants calls this block on both success and failure, so a failed constants
                // request still moves past the splash.
                getConstants {
                    // A stored user is enough to go Home; the token is not checked here.
                    val next = if (CommonData.getUserData() != null) HomeActivity::class.java else WelcomeActivity::class.java
                    startActivity(Intent(this@SplashActivity, next))
                    finish()
                }
            }

            override fun onFailure() {
                SingleBtnDialog.with(this@SplashActivity).setMessage(getString(R.string.error_push_notifications))
                    .setOptionPositive("Retry").setCancelable(false)
                    .setCallback { _, _ -> MyFirebaseMessagingService.retry(this) }.show()
            }
        })
    }
}
