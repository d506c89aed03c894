/*
 * Hosts the intro layout and applies a default font to inflated views through one of two
 * Calligraphy setups chosen by API level. Below Android 10 it uses the older context wrapper with
 * a global config; from Android 10 on it uses a ViewPump with a CalligraphyInterceptor.
 * attachBaseContext runs before onCreate, so the ViewPump is built and initialized there. onCreate
 * then starts SplashActivity when the application reports its permissions as held, leaving this
 * activity beneath it.
 */
package com.garvirio.activity.permissions

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.garvirio.InstantConsultApplication
import com.garvirio.activity.splash.SplashActivity

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.calligraphy3.R
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class PermissionsActivity : AppCompatActivity() {
    /**
     * Built lazily by getViewPump and cached, so attachBaseContext and onCreate share one
     * instance.
     */
    private var viewPump: ViewPump? = null

    private fun getViewPump(): ViewPump {
        if (viewPump == null) {
            viewPump = ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/avenir-next-regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        }
        return viewPump!!
    }

    override fun attachBaseContext(newBase: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            super.attachBaseContext(
                CalligraphyContextWrapper.wrap(newBase)
            )
        } else {
            super.attachBaseContext(
                ViewPumpContextWrapper.wrap(
                    newBase.also { ViewPump.init(getViewPump()) }
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fully qualified because the R imported in this file is calligraphy3's, which supplies
        // attr.fontPath.
        setContentView(com.garvirio.R.layout.activity_intro)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(
                uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/avenir-next-regular.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build()
            )
        } else {
            // On this path, getViewPump returns the cached ViewPump already built in
            // attachBaseContext.
            getViewPump()
        }

        if ((application as InstantConsultApplication).checkPermissions())
            startActivity(Intent(this, SplashActivity::class.java))

    }
}
