/*
 * Runs the first step of requesting a consult. It loads the consult categories, the consult prices
 * and the user's dependents from the REST API, and shows the categories in a pull-to-refresh list.
 * Each network call is enqueued with a callback object built around this activity. When a category
 * is chosen, its id, name and image go into static fields of RequestStepThreeActivity, which
 * onCreate clears first. The activity then shows the category's description for acceptance, or
 * asks who the consult is for and starts the Medicare/IHI checks. The selection state (position,
 * isRequestForDependent, dependentListId) must be set before the dialog methods that read it run.
 */
package com.garvirio.activity.request_consult

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.PrivateConsult.PrivateConsultActivity
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.family_profile.AddEditDependent
import com.garvirio.activity.family_profile.EditProfileActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.adapter.NatureConsultAdapter
import com.garvirio.database.CommonData
import com.garvirio.model.ConsultCost
import com.garvirio.model.ConsultId
import com.garvirio.model.get_consult_list.ConsultsList
import com.garvirio.model.patient_data.PatientDetails
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.DoubleBtnDialogMedPres
import com.garvirio.util.dialog.SingleBtnDialog
import com.garvirio.util.dialog.TripleBtnDialog
import com.garvirio.util.dialog.TripleBtnDialogForMedicareValidation
import com.garvirio.util.loadingBox.LoadingBox
import com.khoiron.actionsheets.ActionSheet

import java.util.Locale

import retrofit2.Call

/**
 * onClick overrides a click handler inherited from BaseActivity, which is why the toolbar views
 * can register this activity as their listener; the refresh interface lets the SwipeRefreshLayout
 * call onRefresh.
 */
class RequestStepOneActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * These five values are read from the launching intent in init and copied into
     * RequestStepThreeActivity only on the no-description path of proceedWithConsultType.
     */
    private var isFromConsent = false
    private var base64Signature: String? = null
    private var bulkBilledReason: String? = null
    /**
     * Nullable in type, but init always assigns it from getBooleanExtra with a false default, so
     * it is non-null once init has run.
     */
    private var isGuardian: Boolean? = null
    private var isConcession: Boolean? = null

    private lateinit var tvToolbarName: TextView
    private lateinit var tvNature: TextView
    private lateinit var ivToolbarBack: ImageView
    private lateinit var ivTbLogo: ImageView
    /**
     * The separators are nullable and touched only through safe calls, so a layout without them
     * does no harm.
     */
    private var hr1: View? = null
    private var hr2: View? = null
    private lateinit var rvRequestConsult: RecyclerView
    /**
     * Built in init while categoryList is still empty.
     */
    lateinit var natureConsultAdapter: NatureConsultAdapter
    /**
     * When true, every dialog and check reads dependentsList[dependentListId], so dependentListId
     * must then be a valid index; -1 means the user is consulting for themselves.
     */
    var isRequestForDependent = false
    var dependentListId = -1
    /**
     * Read when the dependent action sheet is built and when a dependent's details are shown;
     * checkForPersonalConsult requests it again every time it runs.
     */
    var dependentsList = ArrayList<PatientDetails>()
    var categoryList = listOf<ConsultId>()
    /**
     * True for the first load; onRefresh sets it to false for good before reloading, so every
     * later list request passes false to its callback.
     */
    private var showLoader: Boolean = true

    /**
     * Index into categoryList set by callRequestConsultTwo; -1 until a category is picked.
     */
    private var position = -1
    /**
     * Default prices, kept until setPricing finds a matching description.
     */
    private var smokingCessationCost = "$59.99"
    private var followUpConsultCost = "$69.00"
    private var initialConsultCost = "$99.00"
    private lateinit var swipeView: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_aconsult_step_one)
        InstantConsultApplication.dontShow = true

        // clear the consult data held by RequestStepThreeActivity
        RequestStepThreeActivity.clear()

        init()
    }

    fun init() {
        // Both price requests are only enqueued here, so the UI setup below does not wait for
        // them.
        getPricing()

        CommonUtil.sendFirebaseAndFacebookEvent("NatureOfConsultScreen", this)

        isFromConsent = intent.getBooleanExtra("isFromConsent", false)
        base64Signature = intent.getStringExtra("patientSignature")
        // Strips the PNG data-URI prefix so only the base64 payload is kept; a null extra stays
        // null and a string without the prefix is unchanged.
        base64Signature = base64Signature?.replace("data:image/png;base64,", "")
        bulkBilledReason = intent.getStringExtra("BulkBilledReason")
        isGuardian = intent.getBooleanExtra("medicareGuardianChecbox", false)
        isConcession = intent.getBooleanExtra("medicareConcessionCheckBox", false)

        // Retrofit on Android delivers enqueue callbacks on the main thread, so the response
        // cannot be handled before init returns and the lateinit views below are assigned.
        apiCallToGetConsultsList()

        swipeView = findViewById(R.id.swiperefresh)

        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        ivToolbarBack.setOnClickListener(this)
        ivTbLogo = findViewById(R.id.iv_tb_logo)
        ivTbLogo.setOnClickListener(this)
        tvNature = findViewById(R.id.tv_nature)
        hr1 = findViewById(R.id.hr1)
        hr2 = findViewById(R.id.hr2)
        rvRequestConsult = findViewById(R.id.rv_request_consult)

        // The adapter starts with the empty categoryList.
        natureConsultAdapter = NatureConsultAdapter(this, categoryList)
        rvRequestConsult.adapter = natureConsultAdapter
        rvRequestConsult.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        tvToolbarName.setText(R.string.request_a_consult)
        // Tapping the title behaves exactly like tapping the back arrow.
        tvToolbarName.setOnClickListener { ivToolbarBack.performClick() }

        swipeView.setOnRefreshListener(this)
        swipeView.setColorSchemeResources(R.color.colorPrimary)

        apiCallToGetDependents()
    }

    /**
     * Walks every item and tests its lowercased description in a fixed order: an "initial" prefix,
     * then a "subsequent" prefix, then a "smoking cessation" substring. An item matching an
     * earlier test never reaches a later one, and a later matching item overwrites an earlier
     * price. For example, "Subsequent Consult" becomes "subsequent consult" and sets
     * followUpConsultCost. A null array changes nothing.
     */
    internal fun setPricing(pricing: Array<ConsultCost>?) {
        pricing?.let {
            Log.e("Set pricing", pricing.toString())
            for (item in pricing) {
                if(item.description.lowercase(Locale.getDefault()).startsWith("initial")) {
                    initialConsultCost = item.getPrice()
                } else if (item.description.lowercase(Locale.getDefault()).startsWith("subsequent")) {
                    followUpConsultCost = item.getPrice()
                } else if (item.description.lowercase(Locale.getDefault()).contains("smoking cessation")) {
                    smokingCessationCost = item.getPrice()
                }
            }
        }
    }

    /**
     * Two independent requests, so their responses can arrive in either order.
     */
    private fun getPricing(){
        RestClient.getApiInterface().getInstantConsultPriceAPI(CommonData.getAccessToken())
                .enqueue(RequestStepOneActivityGetInstantConsultPriceClosure(this))
        RestClient.getApiInterface().getMedicinalCannabisConsultPriceAPI(CommonData.getAccessToken())
                .enqueue(RequestStepOneActivityGetMedicinalCannabisPriceClosure(this))
    }

    private fun apiCallToGetDependents() {
        RestClient.getApiInterface().getDependents(CommonData.getAccessToken())
            .enqueue(RequestStepOneActivityApiCallToGetDependentsClosure(this))
    }

    /**
     * Builds a read-only summary of whoever the consult is for: the selected dependent, or the
     * logged-in user. For a dependent, the HI-service names fall back to the plain names when
     * null. For the user, the HI-service names replace the plain ones only when non-null. The
     * method returns early when no user data exists, even for a dependent.
     */
    internal fun showEditPatientDetailsDialog() {
        if (CommonData.getUserData() == null) return

        var edit_id: String? = CommonData.getUserData()?.id
        var edit_gender: String? = CommonData.getUserData()?.gender
        var edit_refNumerOnMedicareCard: String? = CommonData.getUserData()?.refNumerOnMedicareCard
        var edit_medicareNumber: String? = CommonData.getUserData()?.medicareNumber
        var edit_dob: String? = CommonData.getUserData()?.dateOfBirth
        var edit_firstName: String? = CommonData.getUserData()?.firstName
        var edit_lastName: String? = CommonData.getUserData()?.lastName

        val firstNameForHIService: String? = CommonData.getUserData()?.firstNameForHIService
        val lastNameForHIService: String? = CommonData.getUserData()?.lastNameForHIService

        if (isRequestForDependent)
            edit_firstName = dependentsList[dependentListId].firstNameForHIService ?: dependentsList[dependentListId].firstName
        else if (firstNameForHIService != null)
            edit_firstName = firstNameForHIService

        if (isRequestForDependent)
            edit_lastName = dependentsList[dependentListId].lastNameForHIService ?: dependentsList[dependentListId].lastName
        else if (lastNameForHIService != null)
            edit_lastName = lastNameForHIService

        if (isRequestForDependent)
            edit_id = dependentsList[dependentListId].id
        if (isRequestForDependent)
            edit_dob = dependentsList[dependentListId].dateOfBirth
        if (isRequestForDependent)
            edit_gender = dependentsList[dependentListId].gender
        if (isRequestForDependent)
            edit_refNumerOnMedicareCard = dependentsList[dependentListId].refNumerOnMedicareCard
        if (isRequestForDependent)
            edit_medicareNumber = dependentsList[dependentListId].medicareNumber

        // Spaces are removed, so "1234 5678" is shown as "12345678".
        edit_medicareNumber = edit_medicareNumber?.replace(" ", "")
        // A dependent's IHI shows "N/A" when it is null or empty; the user's shows "N/A" only when
        // it is null, so an empty string is displayed as blank.
        var edit_ihiNumber = if(isRequestForDependent) (dependentsList[dependentListId].IHIInfo?.IHINumber ?: "").ifEmpty { "N/A" } else CommonData.getUserData()?.IHIInfo?.IHINumber ?: "N/A"


        val params = HashMap<String, String?>()
        params["patientId"] = edit_id
        params["medicareNumber"] = edit_medicareNumber
        params["refNumerOnMedicareCard"] = edit_refNumerOnMedicareCard

        // "N/A" replaces an empty number only for display, after the params map has taken the raw
        // value.
        edit_medicareNumber = if(edit_medicareNumber.isNullOrEmpty()) "N/A" else edit_medicareNumber
        CommonUtil.sendFirebaseAndFacebookEvent("MedicareUnverified", this)

        // The reference number is appended after " - " only when it is non-empty.
        val personalDataString = "Name: $edit_firstName $edit_lastName\nGender: $edit_gender\nDOB: $edit_dob\nMedicare Number: $edit_medicareNumber ${if(!edit_refNumerOnMedicareCard.isNullOrEmpty())" - $edit_refNumerOnMedicareCard" else "" }\nIHI Number: $edit_ihiNumber\n\nThe above details could not be verified with the Department of Human Services.\n\nEnsure your name, gender and date of birth is correct. If your name is incorrect, you will need to call Acme Health Support on 1300 555 010 to amend this for you.\n"

        // Three exits: edit the patient's details, phone support, or continue to a private consult
        // without Medicare or IHI details.
        TripleBtnDialogForMedicareValidation.with(this, 0f, false)
                .setHeading("Patient Details")
                .setMessage(personalDataString, "If you have a valid Medicare Card, ensure you input the correct number and reference number, otherwise you will be unable to obtain:\n   \u2022 PBS Prescriptions\n   \u2022 Bulk-Billed Referrals & Requests\n", "If you have a valid IHI Number, ensure you input the correct number, otherwise you will be unable to obtain:\n   \u2022 Electronic Prescriptions (Prescriptions / eTokens)\n")
                .setOptionPositive("Edit Patient Details")
                .setOptionNegative("Call 1300 555 010")
                .setOptionThird("I do not have a Medicare Card\nor IHI Number")
                .setCallback(object : TripleBtnDialogForMedicareValidation.OnActionPerformed {
                    override fun positive() {
                        if (isRequestForDependent) {
                            val intent = Intent(this@RequestStepOneActivity, AddEditDependent::class.java)
                            intent.putExtra("isEdit", true)
                            // The dependent is passed to the editor as a Gson JSON string.
                            intent.putExtra("dependent", Gson().toJson(dependentsList[dependentListId]))
                            startActivity(intent)
                        } else {
                            val intent = Intent(this@RequestStepOneActivity, EditProfileActivity::class.java)
                            intent.putExtra("hideDeleteButton", true)
                            intent.putExtra("isEdit", true)
                            startActivity(intent)
                        }
                    }

                    override fun negative() {
                        // ACTION_CALL needs CALL_PHONE. When it is not yet granted, this tap only
                        // requests it with request code 1, so the call is placed only if
                        // permission is already held at tap time.
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:1300555010"))
                        if (ContextCompat.checkSelfPermission(this@RequestStepOneActivity, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this@RequestStepOneActivity, arrayOf(Manifest.permission.CALL_PHONE), 1);
                        }
                        else startActivity(intent)
                    }

                    override fun thirdButton() {
                        startActivity(Intent(this@RequestStepOneActivity, PrivateConsultActivity::class.java))
                        // The slide-left transition matches the forward navigation used elsewhere
                        // in this screen.
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
                    }

                }).show()
    }

    /**
     * Chooses the patient (the selected dependent or the user). It sends a duplicate check only
     * when both a Medicare number and a reference number exist, or when the IHI is valid;
     * otherwise it goes straight to the edit-details dialog. For example, Medicare "1234 5678"
     * with an empty reference and an invalid IHI shows the dialog without any request.
     */
    internal fun checkForDuplicateMedicare() {
        if (CommonData.getUserData() == null) return

        val userData: PatientDetails? = if (isRequestForDependent) dependentsList[dependentListId] else CommonData.getUserData()

        val id: String? = userData?.id
        val refNumerOnMedicareCard: String? = userData?.refNumerOnMedicareCard
        val medicareNumber: String? = userData?.medicareNumber
        val edit_medicareNumber = medicareNumber?.replace(" ", "") ?: ""
        val ihiIsValid = userData?.IHIInfo?.isIHIValid() == true
        var ihiNumber = userData?.IHIInfo?.IHINumber

        val params = HashMap<String, String?>()
        params["patientId"] = id
        // Medicare and reference are sent only when the number, with spaces removed, is non-empty;
        // the IHI is sent whenever it is non-null, valid or not.
        if(edit_medicareNumber.isNotEmpty()) {
            params["medicareNumber"] = edit_medicareNumber
            params["refNumerOnMedicareCard"] = refNumerOnMedicareCard
        }
        if (ihiNumber != null) params["IHINumber"] = ihiNumber

        if ( (!refNumerOnMedicareCard.isNullOrEmpty() && edit_medicareNumber.isNotEmpty()) || ihiIsValid) {
            RestClient.getApiInterface().checkForDuplicateMedicare(CommonData.getAccessToken(), params as Map<String, String>)
                    .enqueue(RequestStepOneActivityCheckForDuplicateMedicareClosure(this))
        } else {
            showEditPatientDetailsDialog()
        }
    }

    /**
     * Sends the selected patient's identity and Medicare fields for validation, using the same
     * name, IHI and space-stripping rules as showEditPatientDetailsDialog. It hands the callback
     * display-ready copies of those fields.
     */
    internal fun validateMedicareNumber() {
        if (CommonData.getUserData() == null) return

        var userData = CommonData.getUserData()!!
        
        var edit_id: String? = userData.id
        var edit_gender: String? = userData.gender
        var edit_refNumerOnMedicareCard: String? = userData.refNumerOnMedicareCard
        var edit_medicareNumber: String? = userData.medicareNumber
        var edit_dob: String? = userData.dateOfBirth
        var edit_firstName: String? = userData.firstName
        var edit_lastName: String? = userData.lastName

        val firstNameForHIService = userData.firstNameForHIService
        val lastNameForHIService = userData.lastNameForHIService

        if (isRequestForDependent)
            edit_id = dependentsList[dependentListId].id

        if (isRequestForDependent)
            edit_firstName = dependentsList[dependentListId].firstNameForHIService ?: dependentsList[dependentListId].firstName
        else if (firstNameForHIService != null)
            edit_firstName = firstNameForHIService

        if (isRequestForDependent)
            edit_lastName = dependentsList[dependentListId].lastNameForHIService ?: dependentsList[dependentListId].lastName
        else if (lastNameForHIService != null)
            edit_lastName = lastNameForHIService

        if (isRequestForDependent)
            edit_dob = dependentsList[dependentListId].dateOfBirth
        if (isRequestForDependent)
            edit_gender = dependentsList[dependentListId].gender
        // The same dependent-versus-user "N/A" rule as in showEditPatientDetailsDialog.
        var edit_ihiNumber = if(isRequestForDependent) (dependentsList[dependentListId].IHIInfo?.IHINumber ?: "").ifEmpty { "N/A" } else userData.IHIInfo?.IHINumber ?: "N/A"
        if (isRequestForDependent)
            edit_refNumerOnMedicareCard = dependentsList[dependentListId].refNumerOnMedicareCard
        if (isRequestForDependent)
            edit_medicareNumber = dependentsList[dependentListId].medicareNumber

        edit_medicareNumber = edit_medicareNumber?.replace(" ","")

        val params = HashMap<String, String?>()
        params["_id"] = edit_id
        params["firstName"] = edit_firstName
        params["lastName"] = edit_lastName
        params["gender"] = edit_gender
        params["dateOfBirth"] = edit_dob
        params["medicareNumber"] = edit_medicareNumber
        params["refNumerOnMedicareCard"] = edit_refNumerOnMedicareCard

        // Display-only copy; the params map keeps the raw, possibly null or empty, number.
        val edit_medicareDataString = if(!edit_medicareNumber.isNullOrEmpty()) edit_medicareNumber else "N/A"
        RestClient.getApiInterface().validateMedicareNumber(CommonData.getAccessToken(), params as Map<String, String>)
            .enqueue(RequestStepOneActivityValidateMedicareNumberClosure(this, edit_dob, edit_refNumerOnMedicareCard, edit_firstName, edit_lastName, edit_gender, edit_medicareDataString, edit_ihiNumber))
    }

    /**
     * Refreshes the dependents, then asks whether the consult is for the user, someone else, or a
     * dependent. Only the first and third answers continue the flow.
     */
    internal fun checkForPersonalConsult() {

        if (CommonData.getUserData() == null) return

        // Asynchronous: the action sheet reads dependentsList when the third button is tapped, so
        // it shows whatever list is loaded at that moment.
        apiCallToGetDependents()

        val name = CommonData.getUserData()?.firstName + " " + CommonData.getUserData()?.lastName
        val message = "Is this consult for $name or someone else?"

        TripleBtnDialog.with(this, 16f, true)
                .setHeading("")
                .setMessage(message)
                .setOptionPositive(name)
                .setOptionNegative("Someone Else")
                .setOptionThird("My Dependent/Child")
                .setCallback(object : TripleBtnDialog.OnActionPerformed {
                    override fun positive() {
                        // Resets the dependent selection both here and in SocketIOManager's static
                        // fields, so an earlier dependent choice does not carry into a consult for
                        // the user.
                        isRequestForDependent = false
                        SocketIOManager.isFromDependent = false
                        SocketIOManager.dependent = null
                        dependentListId = -1
                        if (!CommonUtil.isConnectedToInternet(this@RequestStepOneActivity)) {
                            SingleBtnDialog.with(this@RequestStepOneActivity)
                                    .setMessage(getString(R.string.msg_no_internet_connection))
                                    .show()
                        } else {
                            checkForDuplicateMedicare()
                        }
                    }

                    // Consults for someone other than the user or a dependent are refused with a
                    // message, and the flow stops here.
                    override fun negative() {
                        LoadingBox.hide()
                        SingleBtnDialog.with(this@RequestStepOneActivity)
                                .setMessage(getString(R.string.error_personal_consult))
                                .setOptionPositive("OKAY")
                                .show()
                    }

                    override fun thirdButton() {
                        LoadingBox.hide()

                        val options = mutableListOf<String>()

                        // options[i] names dependentsList[i] for each i, and "Add New" is appended
                        // at index dependentsList.size; with two dependents, indices 0 and 1 are
                        // names and 2 is "Add New".
                        for (i in 0 until dependentsList.size) {
                            options.add(i, dependentsList[i].firstName + " " + dependentsList[i].lastName)
                        }

                        options.add("Add New")

                        ActionSheet(this@RequestStepOneActivity, options)
                                .setTitle("My Dependent/Child")
                                .setCancelTitle("Cancel")
                                .setColorTitle(Color.parseColor("#8e8e93"))
                                .setColorTitleCancel(Color.parseColor("#fc3d39"))
                                .setColorData(Color.parseColor("#147efb"))
                                .create(RequestStepOneActivityCheckForPersonalConsultThirdButtonClosure(this@RequestStepOneActivity))
                    }

                })
                .show()
    }

    /**
     * Reads categoryList[position], so position must already be set. The callback receives the
     * chosen category so it can act on Accept.
     */
    private fun showConsultTypeDialog(dialog: DoubleBtnDialogMedPres) {
        val consultId = categoryList[position]
        dialog.setCancelableOnTouchOutside(true)
                .setCancelable(true)
                .setHeading("IMPORTANT INFORMATION")
                .setMessage(consultId.description ?: "")
                .setOptionPositive("Accept")
                .setOptionNegative("Go Back")
                .setCallback(RequestStepOneActivityShowConsultTypeDialogClosure(consultId, this))
                .show()
    }

    /**
     * Records the chosen category in RequestStepThreeActivity before branching. A non-empty
     * description shows the acceptance dialog and ends this method there. Without a description,
     * the intent values are copied and the who-is-it-for question is asked at once.
     */
    private fun proceedWithConsultType() {
        RequestStepThreeActivity.consultId = categoryList[position].id
        // A missing picture leaves the image as null.
        RequestStepThreeActivity.natureOfConsultImage = categoryList[position].consultPic?.original
        RequestStepThreeActivity.natureOfConsult = categoryList[position].consultName
        val description = categoryList[position].description
        if (!description.isNullOrEmpty()) {
            showConsultTypeDialog(DoubleBtnDialogMedPres.with(this).setMessage(description))
        } else {
            RequestStepThreeActivity.isFromConsent = isFromConsent
            RequestStepThreeActivity.base64Signature = base64Signature
            RequestStepThreeActivity.bulkBilledReason = bulkBilledReason
            RequestStepThreeActivity.isGuardian = isGuardian
            RequestStepThreeActivity.isConcession = isConcession
            checkForPersonalConsult()
        }
    }

    /**
     * Stores the index before proceeding, because proceedWithConsultType and showConsultTypeDialog
     * read the position field rather than take a parameter.
     */
    fun callRequestConsultTwo(position: Int) {
        this.position = position
        proceedWithConsultType()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_tb_logo -> {
                val intent = Intent(this, HomeActivity::class.java)
                // NEW_TASK with CLEAR_TASK empties the current task, so HomeActivity becomes its
                // only activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            R.id.iv_tb_back -> onBackPressed()
        }
    }

    private fun apiCallToGetConsultsList() {
        val consultListCall: Call<ConsultsList> = RestClient.getApiInterface().getConsultList(CommonData.getAccessToken())
        // showLoader is passed by value, so the callback sees its value at enqueue time.
        consultListCall.enqueue(RequestStepOneActivityApiCallToGetConsultsListClosure(this, showLoader))
    }

    /**
     * Reveals the heading, both separators and the list together.
     */
    fun viewVisible() {
        tvNature.visibility = View.VISIBLE
        hr1?.visibility = View.VISIBLE
        hr2?.visibility = View.VISIBLE
        rvRequestConsult.visibility = View.VISIBLE
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // The slide-right transition reverses the forward slide-left.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right)
    }

    override fun onRefresh() {
        // The no-argument Handler binds to the calling thread's looper, the main thread here.
        // After one second it reloads without the loader and stops the spinner right after
        // enqueuing, not when the response arrives.
        Handler().postDelayed({
            showLoader = false
            apiCallToGetConsultsList()
            swipeView.isRefreshing = false
        }, 1000)
    }
}
