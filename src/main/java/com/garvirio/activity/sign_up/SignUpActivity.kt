/*
 * Runs a six-step sign-up wizard in which a ViewPager2 shows one fragment per step, with swiping
 * turned off so that only the continue button and the back press change pages. On each continue,
 * the current fragment validates itself and then writes its input into the shared userDetails
 * through this activity's setters. On the last page the collected details are sent as multipart
 * fields to the sign-up endpoint. A successful response stores the returned user data and opens
 * the home screen as the root of a new task. Fonts are applied by wrapping the base context with
 * one of two Calligraphy wrappers, chosen by OS level.
 */
package com.garvirio.activity.sign_up

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.garvirio.R
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.show_pdf.PdfActivity
import com.garvirio.adapter.SetPagerAdapterv2
import com.garvirio.database.CommonData
import com.garvirio.fragment.sign_up.BirthdayGenderFragment
import com.garvirio.fragment.sign_up.EmailMobileAddressFragment
import com.garvirio.fragment.sign_up.HearAboutUsFragment
import com.garvirio.fragment.sign_up.MedicareFragment
import com.garvirio.fragment.sign_up.NameFragment
import com.garvirio.fragment.sign_up.PasswordFragment
import com.garvirio.fragment.sign_up.SignUpFragmentInterface
import com.garvirio.model.ihi.SearchIHIResultNoID
import com.garvirio.model.patient_data.PatientData
import com.garvirio.model.patient_data.PatientDetails
import com.garvirio.plugin.ValidateClass
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.MultipartParams
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.KeyboardUtil
import com.garvirio.util.date.DateConvertor

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.io.File

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class SignUpActivity : FragmentActivity() {

    //region Variable(s)
    var validateClass: ValidateClass? = null
    /**
     * Built lazily by getViewPump, and that one instance is reused on every later call.
     */
    private var viewPump: ViewPump? = null
    /**
     * Filled in init from CommonData's FAQ and legal data, and left null if that data is missing;
     * goToTerms passes this value as the PDF link.
     */
    private var termsLink: String? = null
    /**
     * Filled in init alongside termsLink; goToPrivacy passes it to PdfActivity as the PDF link.
     */
    private var privacyLink: String? = null
    private var fragmentViewPager: ViewPager2? = null
    /**
     * Holds the wizard's pages in order, so an index here matches the pager's currentItem, and the
     * last index marks the submit step.
     */
    private val fragments = ArrayList<Fragment>()
    lateinit var progress: LinearProgressIndicator
    lateinit var stepText: TextView
    lateinit var continueButton: TextView
    /**
     * The single record that every step's setValues fills through the setters below;
     * apiCallForSignUp reads it when building the request.
     */
    val userDetails = PatientDetails()
    private var ihiResponseNoID: SearchIHIResultNoID? = null
    /**
     * Set by setIHIInfo, and sent as the ihiInfo field only when it is non-null.
     */
    private var IHIInfo: SearchIHIResultNoID? = null
    //endregion

    //region Custom(s) & Override Method(s)
    private fun getViewPump(): ViewPump {
        // The interceptor supplies a default font path and the attribute that individual views can
        // use to override it.
        if (viewPump == null) {
            viewPump = ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(CalligraphyConfig.Builder().setDefaultFontPath("fonts/avenir-next-regular.ttf")
                        .setFontAttrId(io.github.inflationx.calligraphy3.R.attr.fontPath).build())
                )
                .build()
        }
        // This is non-null here, because the branch above assigns it whenever it was null.
        return viewPump!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        stepText = findViewById(R.id.step_text)
        continueButton = findViewById(R.id.continue_button)
        validateClass = ValidateClass(this)
        // If setting the status bar colour throws, the exception is swallowed so the screen still
        // opens.
        try {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        } catch (_: Exception) {
        }
        // init runs after stepText and continueButton are assigned, because the page callback it
        // registers writes to both of them.
        init()
    }

    fun init() {
        CommonData.getFaqAndLegal()?.let {
            termsLink = it.terms
            privacyLink = it.privacyPolicy
        }
        CommonUtil.sendFirebaseAndFacebookEvent("SignUpScreen", this)
        fragments.add(NameFragment())
        fragments.add(EmailMobileAddressFragment())
        fragments.add(BirthdayGenderFragment())
        fragments.add(MedicareFragment())
        fragments.add(HearAboutUsFragment())
        fragments.add(PasswordFragment())

        progress = findViewById(R.id.progress)
        // The maximum matches the six fragments added above, so page index pos shows as progress
        // pos + 1; for example, the last page, index 5, fills the bar at 6 of 6.
        progress.max = 6
        fragmentViewPager = findViewById(R.id.vp_sign_up)
        // With user input off, a page can only be left through nextStep or previousStep, so no
        // step is skipped without validation.
        fragmentViewPager?.isUserInputEnabled = false
        fragmentViewPager?.adapter = SetPagerAdapterv2(this, fragments)
        fragmentViewPager?.canScrollHorizontally(0)


        fragmentViewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(pos: Int) {
                super.onPageSelected(pos)
                runOnUiThread {
                    // setProgress with an animate flag exists only from API 24 (N); older versions
                    // set the value without animation.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        progress.progress = pos + 1
                    } else {
                        progress.setProgress(pos + 1, true)
                    }
                    stepText.text = "Step ${pos + 1} of 6"
                    // On index 5 (fragments.size - 1) the button reads "Sign Up", which matches
                    // nextStep's choice to submit instead of advancing.
                    continueButton.text = if (pos == fragments.size - 1) "Sign Up" else "Continue"
                }
            }
        })

        findViewById<View>(R.id.continue_button).setOnClickListener { nextStep() }
    }

    override fun attachBaseContext(newBase: Context) {
        // Below API 29 the older Calligraphy wrapper is used; from 29 on, ViewPump is first
        // initialised globally with getViewPump's instance and then wraps the context.
        if (Build.VERSION.SDK_INT < 29)
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
        else
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase.also { ViewPump.init(getViewPump()) }))
    }

    /**
     * Opens PdfActivity with the terms link under the terms extra key and the pdf label as the
     * file extension; goToPrivacy does the same under the privacy key.
     */
    fun goToTerms() {
        val intent = Intent(this, PdfActivity::class.java)
        intent.putExtra(getString(R.string.extra_terms_link), termsLink)
        intent.putExtra(getString(R.string.extra_file_extension), getString(R.string.label_pdf))
        startActivity(intent)
    }

    fun goToPrivacy() {
        val intent = Intent(this, PdfActivity::class.java)
        intent.putExtra(getString(R.string.extra_privacy_link), privacyLink)
        intent.putExtra(getString(R.string.extra_file_extension), getString(R.string.label_pdf))
        startActivity(intent)
    }
    //endregion

    //region Setter(s)
    fun setFirstName(firstName: String) {
        userDetails.firstName = firstName
    }

    /**
     * Returns an empty string while no first name has been stored.
     */
    fun getFirstName(): String {
        return userDetails.firstName ?: ""
    }

    fun setMiddleName(middleName: String) {
        userDetails.middleName = middleName
    }

    fun setLastName(lastName: String) {
        userDetails.lastName = lastName
    }

    fun setEmail(email: String) {
        userDetails.email = email
    }

    fun setGender(gender: String) {
        userDetails.gender = gender
    }

    fun setUnitNo(unitNo: String) {
        userDetails.unitNo = unitNo
    }

    fun setStreetNo(streetNo: String) {
        userDetails.streetNo = streetNo
    }

    fun setStreetName(streetName: String) {
        userDetails.streetName = streetName
    }

    fun setSuburb(suburb: String) {
        userDetails.suburb = suburb
    }

    fun setState(state: String) {
        userDetails.state = state
    }

    fun setPostCode(postCode: String) {
        userDetails.postcode = postCode
    }

    fun setMobileNumber(mobileNumber: String) {
        userDetails.mobileNo = mobileNumber
    }

    fun setMedicareNumber(medicareNumber: String) {
        userDetails.medicareNumber = medicareNumber
    }

    fun setIHINumber(newIHI: String) {
        userDetails.IHINumber = newIHI
    }

    fun setRefNumber(refNumber: String) {
        userDetails.refNumber = refNumber
    }

    fun setIHIInfo(ihiInfo: SearchIHIResultNoID) {
        this.IHIInfo = ihiInfo
    }

    fun setMedicalInfo(medicalInfo: String) {
        userDetails.medicalInfo = medicalInfo
    }

    fun setNewPassword(password: String) {
        userDetails.newPassword = password
    }

    fun setPhotoId(photoId: File) {
        userDetails.photoId = photoId
    }

    fun setDateOfBirth(dob: String) {
        userDetails.dateOfBirth = dob
    }

    fun setWhereDidYouHearAboutUs(hearAboutUs: String) {
        userDetails.whereDidYouHearAboutUs = hearAboutUs
    }

    fun setIsFile(isFile: Boolean) {
        userDetails.isFile = isFile
    }

    //endregion

    //region FragmentManager(s) Method(s)
    private fun validateCurrentFragment(): Boolean {
        // The result is false when there is no pager, when the index is past the list, or when the
        // page does not implement SignUpFragmentInterface; otherwise the fragment's own validate
        // decides, using the ValidateClass created in onCreate.
        fragmentViewPager?.let { pageViewer ->
            val currentIndex = pageViewer.currentItem
            if (currentIndex >= fragments.size) {
                return false
            }
            val currentFragment = fragments[currentIndex]
            if (currentFragment is SignUpFragmentInterface) {
                return currentFragment.validate(validateClass!!)
            }
            return false
        }
        return false
    }

    private fun previousStep() {
        KeyboardUtil.hideKeyboard(this)
        fragmentViewPager?.let { pageViewer ->
            val currentIndex = pageViewer.currentItem
            // On the first page a back press closes the activity; on any other page it moves back
            // one page with animation, and coerceAtLeast keeps the index at zero or above.
            if (currentIndex == 0) finish()
            else {
                val newIndex = currentIndex - 1
                fragmentViewPager?.setCurrentItem(newIndex.coerceAtLeast(0), true)
            }
        }
    }

    private fun nextStep() {
        // Input is copied into userDetails only after validation passes. The cast on the next line
        // relies on validateCurrentFragment having just returned true, which happens only for
        // pages that implement SignUpFragmentInterface.
        if (!validateCurrentFragment()) return
        (fragments[fragmentViewPager?.currentItem!!] as SignUpFragmentInterface).setValues(this@SignUpActivity)

        KeyboardUtil.hideKeyboard(this)
        fragmentViewPager?.let { pageViewer ->
            val currentIndex = pageViewer.currentItem
            // At the last index, 5, the form is submitted instead of advancing; earlier pages move
            // forward by one, capped at the last index.
            if (currentIndex == fragments.size - 1) apiCallForSignUp()
            else {
                val newIndex = currentIndex + 1
                fragmentViewPager?.setCurrentItem(
                    newIndex.coerceAtMost(fragments.size - 1), true
                )
            }
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // A back press steps back through the pages rather than leaving at once.
        previousStep()
    }
    //endregion

    //region API(s) Call Method(s)
    private fun apiCallForSignUp() {
        // Each collected value goes in as a named field. Spaces are stripped from dateOfBirth, so
        // "12 03 1990" becomes "12031990". A null dateOfBirth, medicare number or reference number
        // is sent as an empty string, and deviceType and appVersion are fixed values.
        val builder: MultipartParams.Builder = MultipartParams.Builder()
            .add("firstName", userDetails.firstName)
            .add("middleName", userDetails.middleName)
            .add("lastName", userDetails.lastName)
            .add("email", userDetails.email)
            .add("dateOfBirth", (userDetails.dateOfBirth ?: "").replace(" ", ""))
            .add("gender", userDetails.gender)
            .add("phoneNumber", userDetails.mobileNo)
            .add("unitNumber", userDetails.unitNo)
            .add("streetNumber", userDetails.streetNo)
            .add("streetName", userDetails.streetName)
            .add("suburb", userDetails.suburb)
            .add("state", userDetails.state)
            .add("postCode", userDetails.postcode)
            .add("medicareNumber", userDetails.medicareNumber ?: "")
            .add("refNumerOnMedicareCard", userDetails.refNumber ?: "")
            .add("medicalInfo", userDetails.medicalInfo)
            .addFile("profilePic", userDetails.photoId)
            .add("password", userDetails.newPassword)
            .add("deviceType", "1")
            .add("deviceToken", CommonData.getDeviceToken())
            .add("appVersion", 204)
            .add("isFile", userDetails.isFile)
            .add("timeZone", DateConvertor.getOffsetValue())
            .add("whereDidYouHearAboutUs", userDetails.whereDidYouHearAboutUs)

        // The IHI number is added only when it has been set, with its spaces removed; for example,
        // "1234 5678" becomes "12345678".
        userDetails.IHINumber?.let { builder.add("IHINumber", it.replace(" ", "")) }
        ihiResponseNoID?.let { builder.add("ihiInfo", it) }
        IHIInfo?.let { builder.add("ihiInfo", it) }

        val params = builder.build()
        RestClient.getApiInterface().signUp(params.map)
            .enqueue(object : ResponseResolver<PatientData>(this, true, true) {

                override fun success(response: PatientData?) {
                    // Three analytics calls record the completed registration under different
                    // event names before navigation.
                    CommonUtil.sendFirebaseAndFacebookEvent("SuccessfulRegistration", this@SignUpActivity)
                    CommonUtil.sendFirebaseOnlyEvent(
                        "sign_up",
                        this@SignUpActivity
                    )
                    CommonUtil.sendFacebookOnlyEvent(
                        "COMPLETE_REGISTRATION",
                        this@SignUpActivity
                    )

                    val intent = Intent(this@SignUpActivity, HomeActivity::class.java)
                    // These flags clear the existing task, so HomeActivity becomes its root and a
                    // back press cannot return to the sign-up steps.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // The returned user data is saved before HomeActivity starts, so CommonData
                    // already holds it when the home screen opens.
                    CommonData.setUserData(response?.data!!)
                    KeyboardUtil.hideKeyboard(this@SignUpActivity)
                    startActivity(intent)
                    // This applies the slide-left transition to the switch into HomeActivity.
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
                }

                override fun failure(error: APIError) {

                }
            })
    }
    //endregion
}
