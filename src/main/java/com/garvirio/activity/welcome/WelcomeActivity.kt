/*
 * Shows the first-run pager of three welcome fragments with a dot indicator, plus sign-up and
 * login buttons. onCreate inflates the layout and then calls init, which logs a screen event and
 * starts NotificationActivity on top if notifications are turned off. init also builds the pager
 * and wires both buttons to onClick. Login opens LoginActivity directly. Sign-up first shows a
 * two-choice dialog: one choice leads to SignUpActivity, the other to a phone call that needs the
 * CALL_PHONE permission.
 */
package com.garvirio.activity.welcome

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.login.LoginActivity
import com.garvirio.activity.permissions.NotificationActivity
import com.garvirio.activity.sign_up.SignUpActivity
import com.garvirio.adapter.SetPagerAdapter
import com.garvirio.fragment.welcome.WelcomeFragmentOne
import com.garvirio.fragment.welcome.WelcomeFragmentThree
import com.garvirio.fragment.welcome.WelcomeFragmentTwo
import com.garvirio.util.CirclePageIndicator
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.DoubleBtnDialog

class WelcomeActivity : BaseActivity(), View.OnClickListener {

    private var viewPagerWelcome: ViewPager? = null
    private var dot: CirclePageIndicator? = null
    private var btnSignUp: Button? = null
    private var btnLogin: Button? = null
    /**
     * Pages are shown in the order they are added in init; the list is handed to SetPagerAdapter,
     * so adding a page here changes the pager too.
     */
    private val fragments: ArrayList<Any> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        // Must follow setContentView, because init looks up views that only exist once the layout
        // is inflated.
        init()

    }

    fun init() {

        CommonUtil.sendFirebaseAndFacebookEvent("WelcomeScreen", activity)

        // This check runs on every onCreate, including recreation, and the pager setup below still
        // runs while NotificationActivity sits on top.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            val intent = Intent(this, NotificationActivity::class.java)
            startActivity(intent)
        }



        val welcomeFragmentOne = WelcomeFragmentOne()
        fragments.add(welcomeFragmentOne)
        val welcomeFragmentTwo = WelcomeFragmentTwo()
        fragments.add(welcomeFragmentTwo)
        val welcomeFragmentThree = WelcomeFragmentThree()
        fragments.add(welcomeFragmentThree)

        viewPagerWelcome = findViewById(R.id.view_pager_welcome)
        dot = findViewById(R.id.cpi)
        btnSignUp = findViewById(R.id.btn_sign_up)
        btnLogin = findViewById(R.id.btn_login)

        // The adapter is set before the indicator is attached on the next line, so the indicator
        // binds to a pager that already has its pages.
        viewPagerWelcome?.adapter = SetPagerAdapter(supportFragmentManager, fragments)
        dot?.setViewPager(viewPagerWelcome!!)
        dot?.setRadius(10.0f)

        btnSignUp?.setOnClickListener(this)
        btnLogin?.setOnClickListener(this)

    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val app = application as InstantConsultApplication
        // When checkPermissionCamera returns true, the task is sent to the background and this
        // activity finishes instead of taking the default back action.
        if (app.checkPermissionCamera()) {
            moveTaskToBack(true);
            finish()
        } else {
            super.onBackPressed()
        }

    }

    override fun onClick(v: View) {
        // Clicks from any view other than the two buttons fall through and do nothing.
        when (v.id) {
            R.id.btn_sign_up -> {
                showSignUpChoiceDialog()
            }
            R.id.btn_login -> {
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                // The transition override must come right after startActivity to apply to that
                // launch.
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
            }
        }
    }

    private fun showSignUpChoiceDialog() {
        DoubleBtnDialog.with(this)
            .setOptionNegative("Continue\n" + "I am a new user")
            .setOptionPositive("I have an existing account")
            .setCancelableOnTouchOutside(false)
            .setMessage(getString(R.string.msg_sign_up_dialog_already_have_account))
            .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                override fun positive() {
                    val callIntent: Intent = Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:5550100")
                    )

                    // If the permission is missing, this tap only asks for it with request code 1,
                    // and no call is placed until a later tap finds it granted.
                    if (ContextCompat.checkSelfPermission(
                            this@WelcomeActivity,
                            Manifest.permission.CALL_PHONE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this@WelcomeActivity, arrayOf(Manifest.permission.CALL_PHONE),
                            1
                        )
                    } else {
                        startActivity(callIntent)
                    }
                }

                // Choosing the new-user option opens sign-up with the same slide animation that
                // login uses.
                override fun negative() {
                    val intent = Intent(this@WelcomeActivity, SignUpActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
                }
            })
            .show()
    }

}
