/*
 * Lets a signed-in patient change their password: it collects the old, new and confirmation
 * entries, checks them locally, and only then sends the old and new passwords to the server with
 * the stored access token. onCreate sets the layout and then calls init, which looks up the views
 * and wires their clicks to onClick. The button path runs validateForm, then
 * apiCallToChangePassword. On success the server's message is shown in a dialog, and the activity
 * finishes with RESULT_OK only after the user taps its button.
 */
package com.garvirio.activity.change_password

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.database.CommonData
import com.garvirio.model.patient_data.LoginPatientData
import com.garvirio.plugin.MaterialEditText
import com.garvirio.plugin.ValidateClass
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonParams
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.SingleBtnDialog

/**
 * In this class, patient can change their old password to new password.
 */
class ChangePasswordActivity : BaseActivity(), View.OnClickListener {

    /**
     * These views and the validator stay null until init runs, so the non-null assertions below
     * rely on init having run first.
     */
    private var etOldPassword: MaterialEditText? = null
    private var etNewPassword: MaterialEditText? = null
    private var etConfirmPassword: MaterialEditText? = null
    private var validateClass: ValidateClass? = null

    /**
     * This init() function initializes the components & controls of the [ChangePasswordActivity].
     */
    fun init() {
        validateClass = ValidateClass(this)
        val tvTbName: TextView = findViewById(R.id.tv_tb_name)
        val ivTbBack: ImageView = findViewById(R.id.iv_tb_back)
        val ivTbLogo: ImageView = findViewById(R.id.iv_tb_logo)
        etOldPassword = findViewById(R.id.et_old_password)
        etNewPassword = findViewById(R.id.et_new_password)
        etConfirmPassword = findViewById(R.id.et_confirm_password)
        val btnChangePass: Button = findViewById(R.id.btn_change_pass)

        tvTbName.setText(R.string.heading_change_password)
        tvTbName.setOnClickListener(this)
        ivTbBack.setOnClickListener(this)
        btnChangePass.setOnClickListener(this)
        ivTbLogo.setOnClickListener(this)
        // Logs a screen-view event under the fixed name "ChangePasswordScreen" each time init
        // runs.
        CommonUtil.sendFirebaseAndFacebookEvent("ChangePasswordScreen", activity)
    }

    override fun onClick(view: View) {
        val intent: Intent
        when (view.id) {
            R.id.iv_tb_logo -> {
                intent = Intent(this, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }

            // The request is sent only when every form check passes.
            R.id.btn_change_pass -> if (validateForm()) {
                apiCallToChangePassword()
            }

            // Both the title text and the back arrow act as back navigation.
            R.id.tv_tb_name, R.id.iv_tb_back -> onBackPressed()
        }
    }

    /**
     * Validates the change password input form
     */
    private fun validateForm(): Boolean {
        // Checks run in order: old password not empty, new password against the pattern, then new
        // and confirm matching; && stops at the first failure, so later checks are skipped.
        return validateClass!!.genericEmpty(etOldPassword!!, getString(R.string.error_please_enter_old_password)) && validateClass!!.checkPasswordWithRegex(etNewPassword!!)
                && validateClass!!.passwordMatch(etNewPassword!!, etConfirmPassword!!)
    }

    /**
     * Api call to change password
     */
    private fun apiCallToChangePassword() {
        // Only the old and new passwords are sent; the confirmation field is used only for the
        // local match check.
        val params = CommonParams.Builder()
            .add("oldPassword", "${etOldPassword!!.text}")
            .add("newPassword", "${etNewPassword!!.text}")
            .build()
        RestClient.getApiInterface()
            .changePassword(CommonData.getAccessToken(), params.map)
            .enqueue(object : ResponseResolver<LoginPatientData?>(this@ChangePasswordActivity, true, true) {
                override fun success(response: LoginPatientData?) {
                    // The dialog text is the server's response message; the result is set only
                    // from the dialog callback, not directly on success.
                    SingleBtnDialog.with(this@ChangePasswordActivity)
                        .setMessage(response!!.message)
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {

                                // Returns RESULT_OK with an empty Intent, so a caller launched for
                                // a result learns only that the change succeeded.
                                setResult(RESULT_OK, Intent())
                                finish()
                            }
                        })
                        .show()
                }

                override fun failure(error: APIError) {}
            })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, because init looks up views with findViewById.
        setContentView(R.layout.activity_change_password)
        init()
    }
}
