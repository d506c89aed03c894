/*
 * Runs a form screen that either adds a new dependent or edits an existing one, chosen by the
 * boolean "isEdit" intent extra. In edit mode the dependent arrives as JSON in the "dependent"
 * extra, setFormValues fills the fields from it, and the name fields stay locked until a consult
 * count of zero unlocks them. The date of birth is kept twice: as text in etDateOfBirth and as
 * epoch millis in dateOfBirth, and each picker callback updates both because validation reads
 * both. A chosen photo lands in userPicFile and a successful public IHI search lands in IHIInfo.
 * After validateForm passes, both go with the field text into one multipart add or edit request.
 */
package com.garvirio.activity.family_profile

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.database.CommonData
import com.garvirio.model.TotalConsults
import com.garvirio.model.ihi.IHIResponse
import com.garvirio.model.ihi.IHIResponseNoID
import com.garvirio.model.ihi.SearchIHIResultNoID
import com.garvirio.model.patient_data.PatientDetails
import com.garvirio.plugin.CommonDialogWithList
import com.garvirio.plugin.ImageChooser
import com.garvirio.plugin.Log
import com.garvirio.plugin.MaterialEditText
import com.garvirio.plugin.ValidateClass
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.MultipartParams
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.IHIStates
import com.garvirio.util.IntentUtils
import com.garvirio.util.KeyboardUtil
import com.garvirio.util.formatter.NumberFormatter
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class AddEditDependent : BaseActivity(), ImageChooser.OnImageSelectListener {
    private lateinit var validateClass: ValidateClass

    /**
     * Epoch millis of the chosen birth date, 0 until setFormValues or a picker sets it;
     * validateForm compares it against currentDate.
     */
    private var dateOfBirth: Long = 0
    private var imageChooser: ImageChooser? = null
    private var dependentData: PatientDetails? = null
    /**
     * Set only by loadImage; whether it is non-null decides the "isFile" flag sent with add and
     * edit requests.
     */
    private var userPicFile: File? = null

    private var isEdit: Boolean = false

    private var etFirstName: MaterialEditText? = null
    private var etMiddleName: MaterialEditText? = null
    private var etLastName: MaterialEditText? = null
    private var etDateOfBirth: MaterialEditText? = null
    private var etMedicareNumber: MaterialEditText? = null
    private var etIHINumber: MaterialEditText? = null
    private var etRefNumber: MaterialEditText? = null
    private var etGender: MaterialEditText? = null
    private var cvUserPic: CircleImageView? = null
    private var btnAdd: Button? = null
    private var ivEdit: ImageView? = null
    private var ihiStateText: TextView? = null
    private var refreshIHIButton: View? = null
    private var refreshIHIMessage: View? = null
    /**
     * month, year and day hold today's date once callCalendar has run; the spinner picker uses
     * them as both its default and its maximum date.
     */
    private var month = 0
    private var year = 0
    private var day = 0
    /**
     * Captured once when the activity is constructed, so the date-of-birth check compares against
     * that moment rather than the time of submit.
     */
    private val currentDate = Calendar.getInstance().timeInMillis
    /**
     * Display format with spaces around the dashes; requests strip the spaces, so "05 - 03 - 2010"
     * is sent as "05-03-2010".
     */
    private val simpleDateFormat = SimpleDateFormat("dd - MM - yyyy", Locale.ENGLISH)

    /**
     * Holds the result of a successful public IHI search, is cleared when a public search finds no
     * number, and is sent as "ihiInfo" only when non-null.
     */
    private var IHIInfo: SearchIHIResultNoID? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_edit_dependent)
        // Sets a flag on the application object as soon as this screen is created.
        InstantConsultApplication.dontShow = true
        isEdit = intent.getBooleanExtra("isEdit", false)
        init()
        // The toolbar edit icon is hidden in both modes, which leaves btnAdd as the visible submit
        // control.
        ivEdit?.visibility = View.GONE
        refreshIHIButton?.visibility = View.VISIBLE
        // Edit mode locks the three name fields first; apiCallTotalConsults may unlock them after
        // its response arrives.
        if (isEdit) {
            etFirstName?.isEnabled = false
            etLastName?.isEnabled = false
            etMiddleName?.isEnabled = false
            btnAdd?.text = "SAVE DEPENDENT"
            ivEdit?.setImageResource(R.drawable.save)
            // The dependent must be parsed before setFormValues and the consult lookup run,
            // because both read dependentData.
            dependentData = Gson().fromJson(
                intent.getStringExtra("dependent"),
                PatientDetails::class.java
            )
            setFormValues()
            dependentData?.id?.let { apiCallTotalConsults(it) }
        }
    }

    /**
     * Looks up the form views and registers this activity as their click listener, so all of their
     * taps are routed through onClick.
     */
    fun init() {
        val tvTitle = findViewById<TextView>(R.id.tv_tb_name)
        val ivBack = findViewById<ImageView>(R.id.iv_tb_back)
        val ivLogo = findViewById<ImageView>(R.id.iv_tb_logo)
        ivEdit = findViewById(R.id.iv_edit)
        ivLogo.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        if (ivEdit != null) {
            ivEdit!!.setOnClickListener(this)
        }

        ihiStateText = findViewById(R.id.ihiStateText)
        if (ihiStateText != null) {
            // Sets the initial IHI status label; the refresh calls later replace it with the
            // SUCCESS or FAILED state.
            ihiStateText!!.text = IHIStates.NOT_LOADED.state
        }

        tvTitle.setText(R.string.heading_dependent_profile)

        validateClass = ValidateClass(this)

        imageChooser = ImageChooser(this)

        ivEdit = findViewById(R.id.iv_edit)

        etFirstName = findViewById(R.id.et_first_name)
        etMiddleName = findViewById(R.id.et_middle_name)
        etLastName = findViewById(R.id.et_last_name)
        etDateOfBirth = findViewById(R.id.et_calendar_date_of_birth)
        etMedicareNumber = findViewById(R.id.et_medicare_number)
        etIHINumber = findViewById(R.id.et_ihi_number)
        etRefNumber = findViewById(R.id.et_ref_number)
        etGender = findViewById(R.id.gender_drop_down)
        cvUserPic = findViewById(R.id.cv_user_pic)
        btnAdd = findViewById(R.id.btn_add)
        val llDependent = findViewById<LinearLayout>(R.id.ll_dependent)

        ivEdit?.setImageResource(R.drawable.edit)

        ivEdit?.setOnClickListener(this)
        btnAdd?.setOnClickListener(this)
        etDateOfBirth?.setOnClickListener(this)
        etGender?.setOnClickListener(this)
        cvUserPic?.setOnClickListener(this)
        llDependent.setOnClickListener(this)
        // The watcher formats the Medicare number while it is typed; NumberFormatter.unMaskNo
        // removes that formatting again before any request.
        etMedicareNumber?.addTextChangedListener(NumberFormatter.getMedicareTextWatcher())

        // When the dependent's stored IHI data reports itself valid, the IHI field is disabled;
        // otherwise the IHI formatting watcher is attached.
        if (dependentData?.IHIInfo?.isIHIValid() == true) {
            etIHINumber?.isEnabled = false
        } else {
            etIHINumber?.addTextChangedListener(NumberFormatter.getIHITextWatcher())
        }

        findViewById<TextView>(R.id.visit_ihi).setOnClickListener {
            val helpURL = getString(R.string.ihi_description_link)
            startActivity(IntentUtils.openLink(helpURL))
        }

        refreshIHIButton = findViewById(R.id.refreshIHI)
        refreshIHIMessage = findViewById(R.id.ihiMessage)

        // A manual refresh starts an IHI lookup built from the current form contents.
        refreshIHIButton?.setOnClickListener {
            refreshIHINumber()
        }
    }

    /**
     * Sends a new dependent under the logged-in user's id; the isFile argument tells the server
     * whether profilePic carries a file, and AddEditDependentCallAddDependentAPIClosure handles
     * the reply.
     */
    private fun callAddDependentAPI(isFile: Boolean) {
        // Strips the watcher's formatting so only the raw Medicare digits are sent.
        val medicareNumber = NumberFormatter.unMaskNo(etMedicareNumber?.text.toString())
        val params = MultipartParams.Builder()
            .add("parentId", CommonData.getUserData()?.id)
            .add("firstName", etFirstName?.text.toString())
            .add("middleName", etMiddleName?.text.toString())
            .add("lastName", etLastName?.text.toString())
            .add("dateOfBirth", etDateOfBirth?.text.toString().replace(" ", ""))
            .add("gender", etGender?.text.toString())
            .add("medicareNumber", medicareNumber)
            .add("IHINumber", etIHINumber?.text.toString().replace(" ", ""))
            .add("refNumerOnMedicareCard", etRefNumber?.text.toString())
            .addFile("profilePic", userPicFile)
            .add("isFile",isFile)
            .apply { IHIInfo?.let { add("ihiInfo", it) } } // verified by the public search
            .build()
        // The builder's map is posted with the access token; the call is asynchronous, so this
        // method returns before any result arrives.
        RestClient.getApiInterface().addNewDependent(CommonData.getAccessToken(), params.map).enqueue(AddEditDependentCallAddDependentAPIClosure(this))
    }

    // HI individual
    private fun refreshIHINumberPublic(values: Map<String, Any>) {
        // Unauthenticated search, used only when the dependent has no id yet (the add flow). A hit
        // marks the status SUCCESS in green, fills the IHI field and stores the verified data for
        // the next submit.
        RestClient.getApiInterface().publicRequestHIServiceSearchIHI(values)
            .enqueue(object : ResponseResolver<IHIResponseNoID>(activity, true, false) {
                override fun success(response: IHIResponseNoID?) {
                    if (response?.data?.IHINumber != null) {
                        refreshIHIMessage?.visibility = View.GONE
                        ihiStateText?.text = IHIStates.SUCCESS.state
                        ihiStateText?.setTextColor(
                            getColor(R.color.lightgreen)
                        )
                        etIHINumber?.setText(response.data.IHINumber)
                        IHIInfo = response.data
                    }else {
                        IHIInfo = null
                        refreshIHIMessage?.visibility = View.VISIBLE
                        ihiStateText?.text = IHIStates.FAILED.state
                        ihiStateText?.setTextColor(
                            getColor(R.color.red)
                        )
                    }
                    Log.e("values", response.toString())
                }

                // Transport or server errors show FAILED and the retry message but leave IHIInfo
                // as it was.
                override fun failure(error: APIError) {
                    Log.e("values", error.message)
                    refreshIHIMessage?.visibility = View.VISIBLE
                    ihiStateText?.text = IHIStates.FAILED.state
                    ihiStateText?.setTextColor(
                        getColor(R.color.red)
                    )
                }
            })
    }

    /**
     * Builds the IHI search query from the form; spaces are removed from the date so it matches
     * the unspaced "dd-MM-yyyy" form used in requests.
     */
    private fun refreshIHINumber() {
        val values = HashMap<String, Any>()
        values["DOB"] = etDateOfBirth?.text.toString().replace(" ", "")
        values["gender"] = etGender?.text.toString()
        // Uses the field's text when the view exists; the HI-service name, the plain name and an
        // empty string serve only as fallbacks.
        values["firstName"] = etFirstName?.text ?: dependentData?.firstNameForHIService
        ?: dependentData?.firstName ?: ""
        values["lastName"] =
            etLastName?.text ?: dependentData?.lastNameForHIService ?: dependentData?.lastName
                    ?: ""
        values["patientID"] = dependentData?.id.toString()
        values["serviceType"] = "searchIHI"
        values["isFromPatient"] = true

        val refNumber = etRefNumber?.text?.toString()?.trim() ?: ""
        val medicareNumber = NumberFormatter.unMaskNo(
            etMedicareNumber?.text?.toString() ?: ""
        )

        // The Medicare pair is used only when both parts are present. For example, a blank
        // reference number makes the query fall back to the typed IHI number with its spaces
        // removed.
        if (refNumber.isNotEmpty() && medicareNumber.isNotEmpty()) {
            values["medicareReferenceNumber"] = refNumber
            values["medicareNumber"] = medicareNumber
        } else {
            val ihiNumber = etIHINumber?.text?.toString()?.replace(" ", "") ?: ""
            values["IHINumber"] = ihiNumber
        }

        // A dependent without an id goes to the public search; a saved dependent uses the
        // authenticated call with the access token.
        if(dependentData?.id.isNullOrEmpty()) {
            refreshIHINumberPublic(values)
        } else {
            RestClient.getApiInterface()
                .requestHIServiceSearchIHI(CommonData.getAccessToken(), values)
                .enqueue(object : ResponseResolver<IHIResponse>(activity, true, false) {
                    // On the authenticated path a hit only updates the status and the IHI field;
                    // unlike the public path, it does not set IHIInfo.
                    override fun success(response: IHIResponse?) {
                        if (response?.data?.searchIHIResult?.ihiNumber !=
                            null
                        ) {
                            refreshIHIMessage?.visibility = View.GONE
                            ihiStateText?.text = IHIStates.SUCCESS.state
                            activity?.getColor(R.color.lightgreen)?.let {
                                ihiStateText?.setTextColor(
                                    it
                                )
                            }
                            etIHINumber?.setText(
                                response.data.searchIHIResult.ihiNumber
                            )
                        } else {
                            refreshIHIMessage?.visibility = View.VISIBLE
                            ihiStateText?.text = IHIStates.FAILED.state
                            activity?.getColor(R.color.red)?.let {
                                ihiStateText?.setTextColor(
                                    it
                                )
                            }
                        }
                    }

                    // Errors are logged under a fixed tag and shown as FAILED, the same display as
                    // a reply that carries no number.
                    override fun failure(error: APIError) {
                        Log.e(
                            "getDepsV",
                            error.toString()
                        )
                        refreshIHIMessage?.visibility = View.VISIBLE
                        ihiStateText?.text = IHIStates.FAILED.state
                        activity?.getColor(R.color.red)?.let {
                            ihiStateText?.setTextColor(
                                it
                            )
                        }
                    }
                })
        }
    }

    /**
     * Unlocks the name fields only when the reported consult count is exactly 0. A null response,
     * a null count or a failure leaves them locked.
     */
    private fun apiCallTotalConsults(patientID: String) {
        RestClient.getApiInterface().getTotalNumberOfConsults(
            CommonData.getAccessToken(), patientID
        ).enqueue(object : ResponseResolver<TotalConsults>(activity, false, false) {
            override fun success(response: TotalConsults?) {
                if (response != null) {
                    response.data?.count?.let {
                        if (it == 0) {
                            etFirstName?.isEnabled = true
                            etLastName?.isEnabled = true
                            etMiddleName?.isEnabled = true
                        }
                    }
                }
            }

            override fun failure(error: APIError) {}
        })
    }

    /**
     * Sends the same fields as the add request, keyed by dependentId instead of parentId; ihiInfo
     * is appended to the builder before build() produces the map.
     */
    private fun callEditDependentAPI(isFile: Boolean) {
        val medicareNumber = NumberFormatter.unMaskNo(etMedicareNumber?.text.toString())
        val params = MultipartParams.Builder()
            .add("dependentId", dependentData?.id)
            .add("firstName", etFirstName?.text.toString())
            .add("middleName", etMiddleName?.text.toString())
            .add("lastName", etLastName?.text.toString())
            .add("dateOfBirth", etDateOfBirth?.text.toString().replace(" ", ""))
            .add("gender", etGender?.text.toString())
            .add("IHINumber", etIHINumber?.text.toString().replace(" ", ""))
            .add("medicareNumber", medicareNumber)
            .add("refNumerOnMedicareCard", etRefNumber?.text.toString())
            .addFile("profilePic", userPicFile)
            .add("isFile",isFile)

        IHIInfo?.let {
            params.add("ihiInfo", it)
        }
        RestClient.getApiInterface().editDependent(CommonData.getAccessToken(), params.build().map).enqueue(AddEditDependentCallEditDependentAPIClosure(this))
    }

    /**
     * Fills the form from dependentData, then derives dateOfBirth millis from the stored string so
     * validation works without the picker being opened.
     */
    private fun setFormValues() {
        val cal = Calendar.getInstance()
        etFirstName?.setText(dependentData?.firstName)
        etFirstName?.isFocusable = true
        etMiddleName?.setText(dependentData?.middleName)
        etLastName?.setText(dependentData?.lastName)
        etMedicareNumber?.setText(dependentData?.medicareNumber ?: "")
        val inputPattern = "dd-MM-yyyy"
        val inputFormat = SimpleDateFormat(inputPattern, Locale.ENGLISH)
        // Expects the stored date as "dd-MM-yyyy" and shows it in display form, so "07-11-2015"
        // becomes "07 - 11 - 2015"; a parse failure shows empty text.
        etDateOfBirth?.setText(
            try {
                dependentData?.dateOfBirth?.let { inputFormat.parse(it) }
                    ?.let { simpleDateFormat.format(it) }
            } catch (e: ParseException) {
                e.printStackTrace()
                ""
            }
        )
        // Accepts the stored date with or without spaces around the dashes; any other shape leaves
        // dateOfBirth at its previous value.
        val dbString = dependentData?.dateOfBirth
        val dayOfBirth: Int
        var monthOfBirth: Int
        val yearOfBirth: Int
        if (dbString != null && dbString.contains(" - ")) {
            val dbParts =
                dbString.split(" - ").toTypedArray()
            // Removes a leading zero from the month, so "03" becomes "3", then 3 - 1 = 2 is the
            // zero-based March.
            if (dbParts[1].startsWith("0")) {
                dbParts[1] = dbParts[1][1].toString()
            }
            yearOfBirth = dbParts[2].toInt()
            // Calendar months are zero-based
            monthOfBirth = dbParts[1].toInt() - 1
            dayOfBirth = dbParts[0].toInt()
            // For "07-11-2015" this calls set(2015, 10, 7); the time of day stays at the current
            // time because only the date fields change.
            cal.set(yearOfBirth, monthOfBirth, dayOfBirth)
            dateOfBirth = cal.timeInMillis
        } else if (dbString != null && dbString.contains("-")) {
            val dbParts =
                dbString.split("-").toTypedArray()
            if (dbParts[1].startsWith("0")) {
                dbParts[1] = dbParts[1][1].toString()
            }
            yearOfBirth = dbParts[2].toInt()
            // Calendar months are zero-based
            monthOfBirth = dbParts[1].toInt() - 1
            dayOfBirth = dbParts[0].toInt()
            cal.set(yearOfBirth, monthOfBirth, dayOfBirth)
            dateOfBirth = cal.timeInMillis
        }

        // The IHI field is filled from the dependent's IHI data, not from a top-level IHI number.
        etIHINumber?.setText(dependentData?.IHIInfo?.IHINumber)
        etRefNumber?.setText(
            dependentData?.refNumerOnMedicareCard ?: ""
        )
        etGender?.setText(
            dependentData?.gender ?: ""
        )


        // Loads the original profile picture as a bitmap with the mask drawable as placeholder and
        // puts it into cvUserPic; any exception is ignored.
        try {
            Glide.with(this)
                .asBitmap()
                .load(dependentData?.profilePic?.original)
                .placeholder(R.drawable.mask)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        cvUserPic?.setImageBitmap(resource)
                    }
                })
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the same spaced text as simpleDateFormat by hand, from a month that arrives
     * zero-based.
     */
    private val datePickerListener = DatePickerDialog.OnDateSetListener { view, pickedYear, pickedMonth, pickedDay ->
        var pickedMonth = pickedMonth
        var dayPrefix = ""
        // Months 9 to 11 show as 10 to 12 and need no zero. For example, day 5, month 2, year 2012
        // gives "05 - 03 - 2012".
        val monthPrefix = if (pickedMonth == 9 || pickedMonth == 10 || pickedMonth == 11) {
            ""
        } else {
            "0"
        }
        if (pickedDay >= 1 && pickedDay < 10) {
            dayPrefix = "0"
        }
        val calendar = Calendar.getInstance()
        calendar[pickedYear, pickedMonth] = pickedDay
        // ++pickedMonth turns the zero-based month into the displayed one; the calendar was set
        // before this, with the zero-based value.
        etDateOfBirth?.setText("$dayPrefix$pickedDay - $monthPrefix${++pickedMonth} - $pickedYear")
        dateOfBirth = calendar.timeInMillis
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateDialog(id: Int): Dialog {
        // Builds a platform date dialog that starts at the stored year, month and day and reports
        // to datePickerListener.
        val datePickerDialog =
            DatePickerDialog(applicationContext, datePickerListener, year, month, day)
        val minTime = Calendar.getInstance()
        minTime.timeInMillis
        minTime.add(Calendar.DATE, +1)
        return datePickerDialog
    }

    /**
     * Must run before showSpinnerDatePickerDialog, because that dialog reads these three fields.
     */
    private fun callCalendar() {
        val calendar = Calendar.getInstance(Locale.getDefault())
        month = calendar[Calendar.MONTH]
        year = calendar[Calendar.YEAR]
        day = calendar[Calendar.DAY_OF_MONTH]
    }

    /**
     * Uses the activity as context when available, otherwise the application context; any failure
     * while building or showing the dialog is printed and ignored.
     */
    private fun showSpinnerDatePickerDialog() {
        val context = activity ?: applicationContext
        try {
            SpinnerDatePickerDialogBuilder()
                .context(context)
                .callback { view, pickedYear, pickedMonth, pickedDayOfMonth ->
                    val calendar = Calendar.getInstance()
                    calendar[pickedYear, pickedMonth] = pickedDayOfMonth
                    etDateOfBirth?.setText(
                        simpleDateFormat.format(calendar.time)
                    )
                    dateOfBirth = calendar.timeInMillis
                }
                .spinnerTheme(R.style.DatePickerSpinner)
                .defaultDate(
                    year,
                    month,
                    day
                )
                .maxDate(year, month, day)
                .build()
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Validate form inputs
     *
     * @return true if ok, false if not
     */
    private fun validateForm(): Boolean {
        // Clears any earlier date error, then runs the checks in order and stops at the first that
        // fails: names, birth millis against currentDate, adult check on the unspaced text,
        // gender, IHI, Medicare. This method sets error text itself only for the two date checks.
        etDateOfBirth?.error = null
        var check = true
        if (!validateClass.checkFirstName(etFirstName!!) ||
            !validateClass.checkMiddleName(etMiddleName!!) ||
            !validateClass.checkLastName(etLastName!!)
        ) {
            check = false
        } else if (!validateClass.checkDateOfBirth(dateOfBirth, currentDate)) {
            check = false
            etDateOfBirth?.error = "Please enter valid date of birth"
        } else if (!validateClass.checkDateOfBirthAdult(etDateOfBirth!!.text.toString().replace(" ", ""))) {
            check = false
            etDateOfBirth?.error = "Please enter valid date of birth"
        } else if (!validateClass.checkGender(
                etGender!!.text.toString()
            )
        ) {
            check = false
        } else if (!validateClass.checkIHINumber(
                etIHINumber!!
            )
        ) {
            check = false
        } else if (!validateClass.checkMedicareNumber(
                etMedicareNumber!!
            )
        ) {
            check = false
        }
        return check
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the image picker's request codes are forwarded; ImageChooser then calls back into
        // loadImage with the chosen images.
        if (requestCode == Picker.PICK_IMAGE_DEVICE || requestCode == Picker.PICK_IMAGE_CAMERA) imageChooser?.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_tb_name,
            R.id.iv_tb_back -> onBackPressed()
            // The flags clear the current task, so Home becomes the only activity and back cannot
            // return to this form.
            R.id.iv_tb_logo -> {
                val intent = Intent(this, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }

            R.id.cv_user_pic -> {
                // A fresh chooser is created on each tap before the image is selected.
                imageChooser = ImageChooser(this)
                imageChooser!!.selectImage()
            }

            R.id.et_calendar_date_of_birth -> {
                // Sets the default and maximum date to today before the dialog is built.
                callCalendar()
                showSpinnerDatePickerDialog()
            }

            // Both controls submit the same way; nothing is sent unless validateForm passes.
            R.id.iv_edit,
            R.id.btn_add -> if (validateForm()) {
                if (isEdit) {
                    callEditDependentAPI(userPicFile != null)
                } else {
                    callAddDependentAPI(userPicFile != null)
                }
            }

            R.id.gender_drop_down -> {
                KeyboardUtil.hideKeyboard(this)
                // Offers the two gender labels; the chosen label is written into the field and is
                // sent as the gender text.
                CommonDialogWithList.with(this)
                    .show(
                        getString(R.string.label_gender),
                        ArrayList(
                            listOf(
                                getString(R.string.hint_male),
                                getString(R.string.hint_female)
                            )
                        ),
                        object : CommonDialogWithList.OnListItemClickListener {
                            override fun onListItemSelected(pos: Int, itemString: String) {
                                etGender?.setText(itemString)
                            }
                        })
            }

            // A tap on the form background hides the soft keyboard; errors from the input service
            // are printed.
            R.id.ll_dependent -> {
                val inputMethodManager: InputMethodManager =
                    this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                try {
                    inputMethodManager.hideSoftInputFromWindow(this.currentFocus?.windowToken, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Only the first chosen image is used. Below Android 13 its originalPath is used directly; on
     * 13 and later a file URI keeps that path, and any other URI is copied into the cache by
     * createFileFromContentUri.
     */
    override fun loadImage(list: List<ChosenImage>?) {
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
                userPicFile = File(list!![0].originalPath)
            } else {
                val queryUri = list?.get(0)!!.queryUri
                if (queryUri.contains("file://")) {
                    userPicFile = File(list[0].originalPath)
                } else {
                    val sourceUri: Uri = Uri.parse(queryUri)
                    userPicFile = createFileFromContentUri(sourceUri)
                }
            }
            // skipMemoryCache means an image at a reused file path is decoded again rather than
            // shown from Glide's memory cache.
            activity?.runOnUiThread {
                cvUserPic?.let {
                    Glide.with(this)
                        .asBitmap()
                        .load(userPicFile)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.mask)
                        .into(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun createFileFromContentUri(fileUri: Uri): File {
        // 1) Query OpenableColumns.DISPLAY_NAME (empty if the query fails)
        val displayName = activity?.contentResolver?.query(fileUri, null, null, null)
            ?.use { cursor ->
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // Assumes the query returned at least one row holding the display name.
                cursor.moveToFirst()
                cursor.getString(nameIndex)
            } ?: ""

        // 2) Open an InputStream from the content URI
        val inputStream: InputStream = activity?.contentResolver?.openInputStream(fileUri)!!

        // 3) Create a new file in cacheDir
        val outputFile = File(activity?.cacheDir!!, File(displayName).name)

        // 4) Copy the data to a real File on disk
        copyStreamToFile(inputStream, outputFile)
        inputStream.close()

        return outputFile
    }

    @Throws(IOException::class)
    private fun copyStreamToFile(inputStream: InputStream, outputFile: File) {
        inputStream.use { input ->
            FileOutputStream(outputFile).use { output ->
                val buffer = ByteArray(4 * 1024)
                while (true) {
                    val byteCount = input.read(buffer)
                    if (byteCount < 0) break
                    output.write(buffer, 0, byteCount)
                }
                output.flush()
            }
        }
    }

}
