/*
 * Launches the permissions screen with every permission granted, follows it to the splash screen
 * and then to the welcome screen, and checks that the welcome screen's pager has three pages, its
 * page indicator is shown and its two buttons read "Sign Up" and "Log In".
 */
package com.garvirio

import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.garvirio.activity.permissions.PermissionsActivity
import com.garvirio.activity.splash.SplashActivity
import com.garvirio.activity.welcome.WelcomeActivity
import com.garvirio.util.CirclePageIndicator
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun launchWithPermissionsGrantedLandsOnWelcome() {
        grantAll()
        val splash = follow(launch(PermissionsActivity::class.java), SplashActivity::class.java)
        val welcome = follow(splash, WelcomeActivity::class.java)

        assertEquals(3, welcome.findViewById<ViewPager>(R.id.view_pager_welcome).adapter!!.count)
        assertShown(welcome.findViewById<CirclePageIndicator>(R.id.cpi))
        assertEquals("Sign Up", welcome.findViewById<Button>(R.id.btn_sign_up).text)
        assertEquals("Log In", welcome.findViewById<Button>(R.id.btn_login).text)
    }
}
