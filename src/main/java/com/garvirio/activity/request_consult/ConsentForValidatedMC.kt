/*
 * Shows a consent form for the patient or a selected dependent, collects tick-box agreement and a
 * drawn signature, and hands them to RequestStepThreeActivity. onCreate keeps the BulkBilledReason
 * extra, then init fills in the name, today's date and the guardian row from CommonData or
 * SocketIOManager. handleSignaturePad wires the pad so that each finished stroke refreshes
 * base64Signature. The submit listener checks the boxes and the pad in a fixed order and, only
 * when all of them pass, copies the results into RequestStepThreeActivity's static fields before
 * starting it.
 */
package com.garvirio.activity.request_consult

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.gcacace.signaturepad.views.SignaturePad
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.show_pdf.PdfActivity
import com.garvirio.database.CommonData
import com.garvirio.model.patient_data.PatientDetails
import com.garvirio.util.CommonUtil
import com.garvirio.util.date.DateHelper

import java.io.ByteArrayOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ConsentForValidatedMC : BaseActivity() {
    var ivToolbarBack: ImageView? = null
    private var ivIcImgBack: ImageView? = null
    private var tvToolbarTitle: TextView? = null
    var mSignaturePad: SignaturePad? = null
    var name: TextView? = null
    private var claimantTxt: TextView? = null
    var date: TextView? = null
    private var guardianCbText: TextView? = null
    private var llGuardian: LinearLayout? = null
    private var cbClaimant: CheckBox? = null
    private var cbAccept: CheckBox? = null
    private var cbConcession: CheckBox? = null
    private var cbGuardian: CheckBox? = null
    private var submitButton: Button? = null
    private var claimantErr: TextView? = null
    private var guardianErr: TextView? = null
    private var acceptErr: TextView? = null
    var sigErr: TextView? = null
    var signHere: TextView? = null
    var privacyNotesLink: TextView? = null
    var signatureImg: Bitmap? = null
    /**
     * PNG of the latest signature, Base64-encoded by onSigned; it stays null until a stroke has
     * been completed.
     */
    var base64Signature: String? = null
    private var bulkBilledReason: String? = null
    var userData: PatientDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent)
        InstantConsultApplication.dontShow = true
        bulkBilledReason = intent.getStringExtra("BulkBilledReason")
        init()
        handleSignaturePad()
    }

    /**
     * Public with a View parameter so the layout can bind it as an onClick handler; it opens the
     * privacy notice PDF in PdfActivity.
     */
    fun privacyNoticeClicked(v: View) {
        val intent = Intent(this, PdfActivity::class.java)
        val url = "https://files.example/undefined/Privacy+Notice.pdf"
        intent.putExtra(getString(R.string.extra_doc_url), url)
        intent.putExtra(getString(R.string.extra_file_type), "Privacy Notice")
        intent.putExtra(getString(R.string.extra_file_extension), "pdf")
        startActivity(intent)
    }

    /**
     * The bundle is cleared after the superclass fills it, so nothing is restored on recreation
     * and init rebuilds the whole screen from CommonData and SocketIOManager.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.clear()
    }

    /**
     * Must run after setContentView, because every view lookup here depends on that layout.
     */
    private fun init() {
        userData = CommonData.userData
        ivToolbarBack = findViewById<ImageView>(R.id.iv_tb_back)
        ivIcImgBack = findViewById<ImageView>(R.id.iv_tb_logo)
        tvToolbarTitle = findViewById<TextView>(R.id.tv_tb_name)
        tvToolbarTitle?.setText("CONSENT")
        CommonUtil.sendFirebaseAndFacebookEvent("MedicareConsentScreen", activity)
        // The back arrow and the logo both return to HomeActivity with the task cleared, instead
        // of going back through the request steps.
        ivToolbarBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@ConsentForValidatedMC, HomeActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        })
        ivIcImgBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@ConsentForValidatedMC, HomeActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        })
        signHere = findViewById<TextView>(R.id.tv_signhere)
        signHere?.setVisibility(View.VISIBLE)
        // A selected dependent takes precedence over the account holder. With no dependent,
        // userData must be non-null, or the !! throws.
        val firstName: String?
        val lastName: String?
        if (SocketIOManager.isFromDependent) {
            firstName = SocketIOManager.dependent?.firstName
            lastName = SocketIOManager.dependent?.lastName
        } else {
            firstName = userData!!.firstName
            lastName = userData!!.lastName
        }
        name = findViewById<TextView>(R.id.tv_name)
        name?.setText("$firstName $lastName")
        guardianCbText = findViewById<TextView>(R.id.tv_guardian)
        guardianCbText?.setText("I am the guardian and signing on behalf of $firstName $lastName")
        llGuardian = findViewById<LinearLayout>(R.id.ll_guardian)
        // The displayed date uses dd/MM/yyyy, while the date of birth below is parsed as
        // dd-MM-yyyy.
        val fromDataFormat = SimpleDateFormat("dd/MM/yyyy")
        val calendar = Calendar.getInstance()
        val today = fromDataFormat.format(calendar.getTime())
        date = findViewById<TextView>(R.id.tv_date)
        date?.setText(today)
        mSignaturePad = findViewById<SignaturePad>(R.id.signature_pad)
        cbClaimant = findViewById<CheckBox>(R.id.checkbox_claimant)
        cbAccept = findViewById<CheckBox>(R.id.checkbox_accept)
        cbGuardian = findViewById<CheckBox>(R.id.checkbox_guardian)
        cbConcession = findViewById<CheckBox>(R.id.checkbox_concession)
        claimantTxt = findViewById<TextView>(R.id.claimantTxt)
        // The offsets are fixed character positions in the layout text, so that string must keep
        // at least 188 characters, with the intended phrases at those positions, or setSpan
        // throws.
        val sb = SpannableString(claimantTxt?.getText())
        sb.setSpan(StyleSpan(Typeface.ITALIC), 129, 156, 0)
        sb.setSpan(StyleSpan(Typeface.ITALIC), 164, 188, 0)
        claimantTxt?.setText(sb)
        claimantErr = findViewById<TextView>(R.id.claimant_err)
        guardianErr = findViewById<TextView>(R.id.accept_guardian_err)
        acceptErr = findViewById<TextView>(R.id.accept_err)
        sigErr = findViewById<TextView>(R.id.signature_err)
        // Each listener hides its error label when the box is ticked and shows it again when the
        // box is unticked.
        cbClaimant?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    claimantErr?.setVisibility(View.GONE)
                } else {
                    claimantErr?.setVisibility(View.VISIBLE)
                }
            }
        })
        cbAccept?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    acceptErr?.setVisibility(View.GONE)
                } else {
                    acceptErr?.setVisibility(View.VISIBLE)
                }
            }
        })
        cbGuardian?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    guardianErr?.setVisibility(View.GONE)
                } else {
                    guardianErr?.setVisibility(View.VISIBLE)
                }
            }
        })
        submitButton = findViewById<Button>(R.id.btn_submit_consent)
        submitButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only the first failing check shows an error on each tap, in this order:
                // claimant, accept, signature, then guardian.
                if (!cbClaimant!!.isChecked) {
                    claimantErr?.setVisibility(View.VISIBLE)
                } else if (!cbAccept!!.isChecked) {
                    acceptErr?.setVisibility(View.VISIBLE)
                } else if (mSignaturePad?.isEmpty == true) {
                    sigErr?.setVisibility(View.VISIBLE)
                } else {
                    // The guardian tick is required only when the age check below has made this
                    // row visible.
                    if (llGuardian?.visibility == View.VISIBLE) {
                        if (!cbGuardian!!.isChecked()) {
                            guardianErr?.setVisibility(View.VISIBLE)
                            return
                        }
                    }
                    val intent = Intent(this@ConsentForValidatedMC, RequestStepThreeActivity::class.java)
                    // Results travel through static fields on the next activity, so they are set
                    // before startActivity. isGuardian is still passed when the row is hidden.
                    RequestStepThreeActivity.isFromConsent = true
                    RequestStepThreeActivity.base64Signature = base64Signature
                    RequestStepThreeActivity.bulkBilledReason = bulkBilledReason
                    RequestStepThreeActivity.isGuardian = cbGuardian?.isChecked()
                    RequestStepThreeActivity.isConcession = cbConcession?.isChecked()
                    startActivity(intent)
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left)
                }
            }
        })
        // The same dependent-or-user choice as for the name picks the birth date that decides the
        // guardian row.
        val dateOfBirth: String?
        if (SocketIOManager.isFromDependent) {
            dateOfBirth = SocketIOManager.dependent?.dateOfBirth
        } else {
            dateOfBirth = CommonData.userData?.dateOfBirth
        }
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        val startDate: Date?
        try {
            // A missing birth date becomes an empty string, which fails to parse. The catch then
            // leaves the guardian row at its layout visibility.
            startDate = sdf.parse(dateOfBirth ?: "") // none recorded: a parse error
            val endDate = Date()
            val monthDiff = DateHelper.monthsBetween(startDate!!, endDate)
            // Under 18 years (216 months) a guardian has to confirm the consent
            if (monthDiff < 216) {
                llGuardian?.visibility = View.VISIBLE
            } else {
                llGuardian?.visibility = View.GONE
            }
        } catch (e: ParseException) {
        }
    }

    /**
     * Wires the pad so that signing clears the prompt and error labels, and each completed stroke
     * re-encodes the whole signature.
     */
    private fun handleSignaturePad() {
        mSignaturePad?.setOnSignedListener(object : SignaturePad.OnSignedListener {
            // Fires as soon as drawing begins, so the signature error from a failed submit
            // disappears before the stroke is finished.
            override fun onStartSigning() {
                sigErr?.setVisibility(View.GONE)
                signHere?.setVisibility(View.GONE)
            }

            override fun onSigned() {
                // Runs after each stroke, so base64Signature always reflects the full pad at that
                // moment, not only the newest stroke.
                signatureImg = mSignaturePad?.getTransparentSignatureBitmap()
                val baos = ByteArrayOutputStream()
                // PNG is lossless, so the quality value of 100 is ignored. Base64.DEFAULT also
                // inserts line breaks into the encoded string.
                signatureImg?.compress(Bitmap.CompressFormat.PNG, 100, baos)
                val imageBytes = baos.toByteArray()
                base64Signature = Base64.encodeToString(imageBytes, Base64.DEFAULT)
            }

            override fun onClear() {
            }
        })
    }
}
