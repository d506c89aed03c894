/*
 * Checks the email field and, only if it passes, sends the trimmed address to forgotPassword. On
 * success the server's message appears in a dialog whose button closes the screen. On failure the
 * screen stays open for another try. The toolbar back simply finishes.
 */
package com.garvirio.activity.login

import android.os.Bundle
import android.view.View
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.plugin.MaterialEditText
import com.garvirio.plugin.ValidateClass
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.dialog.SingleBtnDialog

/** Asks the server to send a password reset to the given email. */
class ForgotPasswordActivity : BaseActivity() {
    private lateinit var etEmail: MaterialEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        etEmail = findViewById(R.id.et_email)
        findViewById<View>(R.id.btn_submit).setOnClickListener(this)
        findViewById<View>(R.id.iv_tb_back).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_back -> finish()
            // The check runs on the field as typed, while the value sent is trimmed, so
            // surrounding spaces never reach the server.
            R.id.btn_submit -> if (ValidateClass(this).checkEmail(etEmail)) {
                RestClient.getApiInterface().forgotPassword(etEmail.text.toString().trim())
                    .enqueue(object : ResponseResolver<CommonResponse>(this, true, true) {
                        override fun success(response: CommonResponse?) {
                            SingleBtnDialog.with(this@ForgotPasswordActivity)
                                .setMessage(response?.message)
                                .setCallback(object : SingleBtnDialog.OnActionPerformed {
                                    // The screen closes only after the user taps the dialog's
                                    // button, not as soon as the request succeeds.
                                    override fun positive() {
                                        finish()
                                    }
                                })
                                .show()
                        }

                        // The failure case is left empty here, so the user stays on the form.
                        override fun failure(error: APIError) {}
                    })
            }
        }
    }
}
