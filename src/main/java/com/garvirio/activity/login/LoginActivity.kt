/*
 * Login screen: onCreate calls init once to wire the email and password fields, a saved-email
 * dropdown, a password visibility toggle and toolbar close actions. Pressing login runs
 * validateForm, saves the email into the dropdown's menu, then posts the credentials with the
 * device token through RestClient. On success the user data goes into CommonData and HomeActivity
 * replaces the whole task. emailMenu is shared between showSavedEmailList and onClick, so an email
 * is saved only after the dropdown has been shown at least once.
 */
package com.garvirio.activity.login

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.garvirio.EmailDropdownMenu
import com.garvirio.R
import com.garvirio.activity.MyCallback
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.adapter.EmailDropdownAdapter
import com.garvirio.database.CommonData
import com.garvirio.model.patient_data.LoginPatientData
import com.garvirio.model.patient_data.PatientDetails
import com.garvirio.plugin.LoginSignUpMaterialEditText
import com.garvirio.plugin.MaterialEditText
import com.garvirio.plugin.ValidateClass
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonParams
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil

class LoginActivity : BaseActivity(), MyCallback {

    private lateinit var etEmail: LoginSignUpMaterialEditText
    private lateinit var etPassword: LoginSignUpMaterialEditText

    /**
     * Null until the dropdown is first shown, and replaced by a new instance every time it is
     * shown.
     */
    private var emailMenu: EmailDropdownMenu? = null
    private lateinit var tvForgotPassword: TextView

    private lateinit var btnLogin: View

    private lateinit var validateClass: ValidateClass

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        init()
    }

    /**
     * method to initialize all the references and click event of class in this page
     */
    fun init() {

        CommonUtil.sendFirebaseAndFacebookEvent("LoginScreen", getActivity())

        validateClass = ValidateClass(this)
        tvForgotPassword = findViewById(R.id.tv_forgot_password)
        etEmail = findViewById(R.id.et_email_login)
        etPassword = findViewById(R.id.et_password_login)
        btnLogin = findViewById(R.id.btn_login)

        tvForgotPassword.setOnClickListener(this)
        btnLogin.setOnClickListener(this)

        // The list opens both on click and when the field gains focus, so it also appears when
        // focus arrives without a tap.
        etEmail.setOnClickListener {
            showSavedEmailList()
        }

        etEmail.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            if (hasFocus) {
                showSavedEmailList()
            }
        }

        val togglePassword = findViewById<ImageView>(R.id.password_toggle)

        togglePassword.setOnClickListener {
            // Visibility is inferred by comparing against the HideReturnsTransformationMethod
            // singleton, so any other transformation method, including none, counts as hidden.
            val isPasswordVisible =
                etPassword.transformationMethod == HideReturnsTransformationMethod.getInstance()

            val drawableId =
                if (isPasswordVisible) R.drawable.hide_password
                else R.drawable.show_password

            // The icon and the transformation switch on the same flag, so they stay in step with
            // each toggle.
            togglePassword.setImageDrawable(AppCompatResources.getDrawable(this, drawableId))

            etPassword.transformationMethod =
                if (isPasswordVisible) PasswordTransformationMethod.getInstance()
                else HideReturnsTransformationMethod.getInstance()
        }

        val slideAnimation = AnimationUtils.loadAnimation(this, R.anim.waving)
        findViewById<View>(R.id.icon).startAnimation(slideAnimation)

        val tvSubTitle: TextView = findViewById(R.id.tv_tb_name)
        val btnBack: ImageView = findViewById(R.id.iv_tb_back)
        // These `this` listeners are replaced below, because setOnClickListener keeps only the
        // last listener; the lambdas that call finish are what run.
        tvSubTitle.setOnClickListener(this)
        btnBack.setOnClickListener(this)

        // Tapping anywhere on the toolbar also closes the screen.
        findViewById<View>(R.id.toolbar).setOnClickListener { finish() }
        findViewById<View>(R.id.toolbar).findViewById<View>(R.id.iv_tb_back).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.toolbar).findViewById<View>(R.id.tv_tb_name).setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the forgot-password colour that onClick darkens just before opening
        // ForgotPasswordActivity.
        tvForgotPassword.setTextColor(getColorStateList(R.color.very_light_gray))
    }

    /**
     * Fills the view found by R.id.et_email; nothing happens if that lookup returns null.
     */
    override fun updateMyText(myString: String?) {
        val autoTextView = findViewById<MaterialEditText>(R.id.et_email)
        autoTextView?.setText(myString)
    }

    /**
     * Each call builds a fresh menu as wide as the email field and anchors it below it. Picking an
     * entry dismisses the menu and copies the email into the field. Any exception while building
     * or showing it is caught and ignored, so no list appears.
     */
    private fun showSavedEmailList() {
        try {
            emailMenu = EmailDropdownMenu(this)
            emailMenu?.apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
                width = etEmail.width
                isOutsideTouchable = true
                showAsDropDown(etEmail)
                setEmailSelectedListener(object :
                    EmailDropdownAdapter.EmailSelectedListener {
                    override fun onEmailSelected(position: Int, email: String?) {
                        emailMenu?.dismiss()
                        etEmail.setText(email)
                    }
                })
            }
        } catch (e: Exception) { }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_forgot_password -> {
                tvForgotPassword.setTextColor(getColorStateList(R.color.extra_gray))
                startActivity(Intent(this, ForgotPasswordActivity::class.java))
            }

            R.id.btn_login -> {
                if (validateForm()) {
                    // Saving needs both non-empty text and a menu that already exists.
                    if(etEmail.text?.isNotEmpty() == true) {
                        emailMenu?.saveEmail(etEmail.text.toString())
                    }
                    apiCallForLogin()
                }
            }
        }
    }

    /**
     * form validation method using validateclass methods
     */
    private fun validateForm(): Boolean {
        // Email is checked first; if it fails, checkPassword is never called.
        if (!validateClass.checkEmail(etEmail)) {
            return false
        }
        return if (!validateClass.checkPassword(etPassword)) {
            false
        } else true
    }

    /**
     * login api data and calling of api of login using retrofit2
     */
    private fun apiCallForLogin() {
        // Sends email, password, deviceType "1", the token and appVersion 204. loginData is null
        // when there is no stored device token.
        val loginData = CommonData.getDeviceToken()?.let {
            CommonParams.Builder()
                .add("email", etEmail.getText().toString())
                .add("password", etPassword.getText().toString())
                .add("deviceType", "1")
                .add("deviceToken", it)
                .add("appVersion", 204)
                .build()
        }
        // With no device token, `?: return` leaves without sending a request or showing anything.
        RestClient.getApiInterface().login(loginData?.map ?: return)
            .enqueue(object : ResponseResolver<LoginPatientData>(this@LoginActivity, true, true) {
                public override fun success(response: LoginPatientData?) {
                    CommonUtil.sendFirebaseAndFacebookEvent("UseredIn", this@LoginActivity.getActivity())
                    val intent = Intent(this@LoginActivity, HomeActivity::class.java)
                    // Together these flags clear the existing task, so pressing back from
                    // HomeActivity does not return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // User data is stored before HomeActivity starts, and skipped when the
                    // response or its data is null.
                    response?.data?.let { CommonData.setUserData(PatientDetails(it)) }
                    this@LoginActivity.startActivity(intent)
                    this@LoginActivity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
                }

                public override fun failure(error: APIError) {
                    // A failed login is only logged here.
                    Log.e("Login failed", error.message)
                }
            })
    }

    // onbackpress method to move a page
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // The right-slide transition runs after super.onBackPressed has finished this activity.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right)
    }
}
