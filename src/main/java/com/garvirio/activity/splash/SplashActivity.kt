package com.garvirio.activity.splash

import android.content.Intent
import android.os.Bundle
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.welcome.WelcomeActivity
import com.garvirio.database.CommonData

/** Loads the constants, then opens Home for a logged-in user, else Welcome. */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        getConstants {
            val next = if (CommonData.getUserData() != null) HomeActivity::class.java else WelcomeActivity::class.java
            startActivity(Intent(this, next))
            finish()
        }
    }
}
