package com.garvirio.activity.family_profile

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.database.CommonData
import com.garvirio.model.dependets.NewDependentFromExistingResponse
import com.garvirio.model.patient_data.PatientDetails
import com.garvirio.plugin.Log
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.dialog.DoubleBtnDialog
import com.garvirio.util.dialog.SingleBtnDialog

/**
 * Screen that links an already registered account to the logged-in user as a dependent, using that
 * account's email and password. The add button sends the request. On success, the stored parent
 * data and token are replaced and the user is sent back. On failure, the user gets either a
 * retry-or-call dialog or the raw error text. The toolbar logo jumps to a fresh home task.
 */
class AddExistingDependent : BaseActivity() {

    /**
     * Both fields are null until init() runs, and the request dereferences them with !!.
     */
    private var etEmail: EditText? = null
    private var etPassword: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_existing_dependent)
        // Sets a shared application flag before the views are bound. Its effect lives outside this
        // screen.
        InstantConsultApplication.dontShow = true
        init()

    }

    fun init() {
        findViewById<View>(R.id.iv_tb_back).setOnClickListener(this)
        findViewById<View>(R.id.iv_tb_logo).setOnClickListener(this)
        findViewById<View>(R.id.btn_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tb_name).setText(R.string.heading_existing_dependent)

        etEmail = findViewById<EditText>(R.id.et_email)
        etPassword = findViewById<EditText>(R.id.et_password)
    }

    /**
     * Builds the form body from the stored user id and the typed credentials and sends it with the
     * stored access token. The callback then runs success or failure. If no user is stored,
     * parentId is sent as null. The text is sent as typed, with no trimming or checks.
     */
    private fun callAddExistingDependentAPI() {

        val params = HashMap<String, String?>()
        params["parentId"] = CommonData.getUserData()?.id
        params["email"] = etEmail!!.text.toString()
        params["password"] = etPassword!!.text.toString()

        val call = RestClient.getApiInterface().addExistingDependent(CommonData.getAccessToken(), params)
        call.enqueue(object : ResponseResolver<NewDependentFromExistingResponse>(getActivity(), true, false){
            override fun success(response: NewDependentFromExistingResponse?) {
                // The response carries the updated parent record. It replaces the stored user, and
                // if that record is missing, null is stored in its place. Its token replaces the
                // old one because later requests read it from CommonData.
                CommonData.setUserData(response?.data?.updateParentData?.let { PatientDetails(it) })
                CommonData.setAccessToken(response?.data?.updateParentData?.accessToken)
                // Marks the stored user data as changed for whichever screens check this flag.
                CommonData.setDataUpdated(true)

                SingleBtnDialog.with(this@AddExistingDependent)
                    .setOptionPositive(getString(R.string.btn_ok))
                    .setCancelableOnTouchOutside(false)
                    .setMessage("Your dependent has been successfully added to your Family Profile")
                    .setCallback(object : SingleBtnDialog.OnActionPerformed {
                        override fun positive() {
                            onBackPressed()
                        }
                    })
                    .show()
            }

            override fun failure(error: APIError) {
                Log.e("AddExistingDependent", error.message)
                // Only a case-sensitive substring test on the server message picks the credentials
                // dialog. For example, "Invalid password" matches, but "invalid password" falls
                // through to the generic dialog.
                if(error.message.contains("Incorrect") || error.message.contains("Invalid")){
                    DoubleBtnDialog.with(this@AddExistingDependent)
                            .setHeading("Health Desk")
                            .setMessage("Email Address / Password Incorrect")
                            .setOptionPositive("Call 1300 555 010")
                            .setOptionNegative("Try Again")
                            .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                                override fun positive() {
                                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:1300555010"));

                                    // If CALL_PHONE is not yet granted, this tap only requests it
                                    // with request code 1. The call starts on a later tap, once
                                    // the permission is held.
                                    if (ContextCompat.checkSelfPermission(
                                                    this@AddExistingDependent,
                                                    Manifest.permission.CALL_PHONE
                                            ) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(
                                                getActivity()!!,
                                                arrayOf(Manifest.permission.CALL_PHONE),
                                                1
                                        )
                                    } else {
                                        startActivity(intent)
                                    }
                                }

                                override fun negative() {

                                }

                            })
                            .show()
                }else {
                    // Any other error is shown verbatim. OK does nothing more, so the user stays
                    // on the form to try again.
                    SingleBtnDialog.with(this@AddExistingDependent)
                            .setOptionPositive(getString(R.string.btn_ok))
                            .setCancelableOnTouchOutside(false)
                            .setMessage(error.message)
                            .setCallback(object : SingleBtnDialog.OnActionPerformed {
                                override fun positive() {

                                }

                            })
                            .show()
                }
            }
        })
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.iv_tb_logo) {
            val intent = Intent(this@AddExistingDependent, HomeActivity::class.java)
            // NEW_TASK together with CLEAR_TASK drops this screen and everything beneath it, so
            // back from home does not return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else if (id == R.id.tv_tb_name || id == R.id.iv_tb_back) {
            // tv_tb_name has no listener set in init, so in practice only the back icon reaches
            // this branch.
            onBackPressed()
        } else if (id == R.id.btn_add) {
            callAddExistingDependentAPI()
        }
    }
}
