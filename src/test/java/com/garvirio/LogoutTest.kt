/*
 * Checks that a stored login makes the splash screen go straight to Home, and that logging out
 * leads to Welcome, both at once and on the next launch.
 */
package com.garvirio

import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.splash.SplashActivity
import com.garvirio.activity.welcome.WelcomeActivity
import org.junit.Test

class LogoutTest : AppTest() {
    @Test
    fun aStoredUserRelaunchesToHomeAndLogOutLeadsToWelcome() {
        logIn()
        val home = follow(launch(SplashActivity::class.java), HomeActivity::class.java)

        home.click(R.id.tv_nav_logout)
        follow(home, WelcomeActivity::class.java)
        follow(launch(SplashActivity::class.java), WelcomeActivity::class.java)
    }
}
