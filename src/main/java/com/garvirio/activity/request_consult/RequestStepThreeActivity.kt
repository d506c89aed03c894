/*
 * Runs the last step of requesting a consult: it shows the chosen nature of consult, lets the user
 * attach up to five images and up to five documents and add free text, and then either requests a
 * consult now or books a time later today. Attachments picked through ImageChooser come back in
 * loadImage, which copies them into app-owned files and fills the original lists and the lists
 * that get uploaded. The confirm dialog leads to requestConsult or makeBooking. Both set the
 * shared isBooking flag and call apiCallToRequestConsult, which builds multipart params from this
 * screen and from companion fields that earlier steps must fill before launch. clear() resets
 * those companion fields.
 */
package com.garvirio.activity.request_consult

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.adapter.AddImagesAdapter
import com.garvirio.constant.AppConstant
import com.garvirio.database.CommonData
import com.garvirio.plugin.ImageChooser
import com.garvirio.plugin.ImageCompressor
import com.garvirio.plugin.Log
import com.garvirio.retrofit2.MultipartParams
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.PermissionsHelper
import com.garvirio.util.date.DateConvertor
import com.garvirio.util.dialog.BookOrRequestDoubleBtnDialog
import com.garvirio.util.dialog.SingleBtnDialog
import com.garvirio.util.formatter.NumberFormatter
import com.garvirio.util.loadingBox.LoadingBox
import com.garvirio.util.preference.PrefUtils
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.entity.ChosenImage

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import kotlin.math.ceil

/**
 * Implements ImageChooser.OnImageSelectListener so that picks from the gallery, the camera and the
 * document chooser all arrive in loadImage. The activity is also the click listener for every view
 * wired in init, and onClick routes each click by view id.
 */
class RequestStepThreeActivity : BaseActivity(), ImageChooser.OnImageSelectListener {

    var tvToolbarName: TextView? = null
    private var ivToolbarBack: ImageView? = null
    private var ivTbLogo: ImageView? = null
    private var tvNameOfNatureOfConsult: TextView? = null
    private var tvAddPdf: TextView? = null
    private var tvDial: TextView? = null
    private var rvAddImages: RecyclerView? = null
    /**
     * Created when the booking dialog opens and updated by the time picker listener.
     * apiCallToRequestConsult dereferences it only when isBooking is true.
     */
    private var selectedBookingTime: Calendar? = null
    private var rvDocuments: RecyclerView? = null
    private var tvNoDoc: TextView? = null
    private var etAdditionalInformation: EditText? = null
    private var btnConfirm: Button? = null
    private var tvHeadingEstimatedDuration: TextView? = null
    private var durationLayout: LinearLayout? = null
    private var durationDivider: View? = null
    /**
     * Sent as the "isFile" part. It becomes "true" only in requestConsult, and only when either
     * attachment list has entries.
     */
    private var imagesAdded = "false"
    var bookingId: String? = null
    private var imageChooser: ImageChooser? = null
    /**
     * Files the user picked for the image list. Index positions must stay parallel with
     * addImageCompress so that deleteImage can remove the same entry from both.
     */
    private var addImage = ArrayList<File>()
    /**
     * Image files that get uploaded. It is null until the first compression finishes; on Android
     * 13 and later it is the same list object as addImage.
     */
    private var addImageCompress: ArrayList<File>? = null
    private var addDocument = ArrayList<File>()
    /**
     * Document files that get uploaded. When the pick came through the PDF chooser, or on Android
     * 13 and later, it is the same list object as addDocument; otherwise it is the compressor's
     * output.
     */
    private var addDocumentCompress: ArrayList<File>? = null
    private var addDocumentsAdapter: AddImagesAdapter? = null
    /**
     * Names the list that the next pick goes into. It is compared against the
     * R.string.rv_add_image and R.string.rv_add_document strings.
     */
    private var addToRv: String? = null
    /**
     * True when the last result arrived through the non-picker branch of onActivityResult.
     * loadImage then skips compression for documents.
     */
    private var doc: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_aconsult_step_three)
        InstantConsultApplication.dontShow = true
        init()
    }

    fun init() {
        CommonUtil.sendFirebaseAndFacebookEvent("AdditionalInformationScreen", getActivity())

        // Handles the launching intent. The same check runs in onNewIntent for when this activity
        // is reused.
        setNotifyMakeCall(intent)

        imageChooser = ImageChooser(this)

        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        ivTbLogo = findViewById(R.id.iv_tb_logo)
        ivTbLogo?.setOnClickListener(this)
        tvNameOfNatureOfConsult = findViewById(R.id.tv_name_of_nature_of_consult)
        tvNoDoc = findViewById(R.id.tv_no_doc)
        tvAddPdf = findViewById(R.id.tv_add_pdf)
        tvDial = findViewById(R.id.tv_dial)
        tvDial?.visibility = View.VISIBLE
        tvDial?.setTypeface(tvDial?.typeface, Typeface.BOLD_ITALIC)
        etAdditionalInformation = findViewById(R.id.et_additional_information)
        btnConfirm = findViewById(R.id.btn_confirm)
        // One field is reused for two divider views. Both are hidden, together with the
        // estimated-duration heading and layout, so no duration is shown on this step.
        durationDivider = findViewById(R.id.duration_divider_one)
        durationDivider?.visibility = View.GONE
        durationDivider = findViewById(R.id.duration_divider_two)
        durationDivider?.visibility = View.GONE
        tvHeadingEstimatedDuration = findViewById(R.id.tv_heading_estimated_duration)
        tvHeadingEstimatedDuration?.visibility = View.GONE
        durationLayout = findViewById(R.id.duration_layout)
        durationLayout?.visibility = View.GONE

        // Only a horizontal layout manager is set here; this method attaches no adapter to the
        // image list.
        rvAddImages = findViewById(R.id.rv_add_images)
        rvAddImages?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvDocuments = findViewById(R.id.rv_add_documents)
        // The adapter gets the addDocument list and the document label string. loadImage and
        // deleteImage push changes to it through updateImages.
        addDocumentsAdapter =
            AddImagesAdapter(this, addDocument, getString(R.string.rv_add_document))
        rvDocuments?.adapter = addDocumentsAdapter
        rvDocuments?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)



        tvToolbarName?.setText(R.string.request_a_consult)
        ivToolbarBack?.setOnClickListener(this)
        tvToolbarName?.setOnClickListener(this)
        tvAddPdf?.setOnClickListener(this)

        // natureOfConsult and natureOfConsultImage come from the companion object and must be set
        // before this activity starts, or the title and image are empty.
        tvNameOfNatureOfConsult?.text = natureOfConsult
        Glide.with(this)
            .load(natureOfConsultImage)
            .fitCenter()
            .into(findViewById(R.id.iv_nature_consult) as ImageView)

        rvAddImages?.visibility = View.VISIBLE
        rvDocuments?.visibility = View.VISIBLE

        tvNoDoc?.visibility = View.GONE

        btnConfirm?.setOnClickListener(this)


    }

    /**
     * Shows an alert built from CommonData's stored push data, but only when the intent carries
     * the "putExtraForAcceptedCall" extra.
     */
    private fun setNotifyMakeCall(intent: Intent) {
        if (intent.hasExtra("putExtraForAcceptedCall")) {
            showAlertDialog(CommonData.getPushData())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setNotifyMakeCall(intent)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_logo -> {
                val intent = Intent(this, HomeActivity::class.java)
                // These flags clear the current task, so the home screen becomes the only activity
                // on the back stack.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }

            R.id.tv_add_pdf ->
                // from Android 13 the storage permission is never granted, and the picker needs none
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {

                        val intent = Intent()
                        // Uses ACTION_GET_CONTENT with the MIME type taken from resources. The
                        // result returns with request code PDF and is handled by the else branch
                        // of onActivityResult.
                        intent.type = getString(R.string.pdfType)
                        intent.action = Intent.ACTION_GET_CONTENT
                        startActivityForResult(
                            Intent.createChooser(intent, getString(R.string.selectPdf)),
                            PDF
                        )
                    }

                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        PDF
                    )
                } else {

                    val intent = Intent()
                    intent.type = getString(R.string.pdfType)
                    intent.action = Intent.ACTION_GET_CONTENT
                    startActivityForResult(
                        Intent.createChooser(intent, getString(R.string.selectPdf)),
                        PDF
                    )
                }

            R.id.iv_tb_back -> onBackPressed()

            R.id.btn_confirm -> {

                // Offers two choices: the negative button requests a consult now, and the positive
                // button opens the booking time picker.
                BookOrRequestDoubleBtnDialog
                    .with(this)
                    .setHeading("Request Consult")
                    .setMessage(
                        try {
                            "The average wait time for a consult now is " + Integer.parseInt(
                                CommonData.getAvgWaitTime()
                            ) + " mins"
                        } catch (e: Exception) {
                            "Doctors currently offline"
                        }
                    )
                    .setOptionNegative("Request a Consult Now")
                    .setOptionPositive("Make a Booking for Later")
                    .setCallback(object : BookOrRequestDoubleBtnDialog.OnActionPerformed {
                        override fun positive() {
                            makeBooking()
                        }

                        override fun negative() {
                            requestConsult()
                        }
                    }).show()
            }

            R.id.tv_tb_name -> onBackPressed()
        }
    }

    fun requestConsult() {
        CommonUtil.sendFirebaseAndFacebookEvent("ConsultRequestConfirmButton", getActivity())
        // Both lists are never null, so this only checks whether either one has entries.
        if (!addImage.isNullOrEmpty() || !addDocument.isNullOrEmpty()) {
            imagesAdded = "true"
        }
        tvToolbarName?.setText(R.string.tb_name_requesting)
        LoadingBox.showOn(
            this,
            getString(R.string.request_loader_msg),
            true
        )
        // isBooking must be false before the call. apiCallToRequestConsult uses it to decide
        // whether to send a bookingTime and whether to dereference selectedBookingTime.
        isBooking = false
        apiCallToRequestConsult()
        PrefUtils(this@RequestStepThreeActivity, Gson()).setBoolean("is_wait_time_over", false)
    }

    /**
     * Builds today's 22:30 in the Australia/Brisbane zone and checks whether the current instant
     * is later than that. Setting the zone first makes the hour and minute fields apply to the
     * Brisbane clock; seconds and milliseconds keep the current values. For example, at 22:45
     * Brisbane time it returns true.
     */
    private fun isTimeAfterLatestBookingTime(): Boolean {
        var time = Calendar.getInstance()
        time.timeZone = TimeZone.getTimeZone("Australia/Brisbane")
        time[Calendar.HOUR_OF_DAY] = 22
        time[Calendar.MINUTE] = 30

        return Calendar.getInstance().after(time)
    }

    /**
     * Shows the booking dialog with the picker hidden and the no-further-bookings message shown;
     * the dismiss button closes it.
     */
    private fun tooLateDialog(dialog: Dialog) {
        dialog.findViewById<View>(R.id.no_further_bookings)?.visibility = View.VISIBLE
        dialog.findViewById<View>(R.id.picker_container)?.visibility = View.GONE

        dialog.findViewById<Button>(R.id.dismiss)?.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Builds the booking dialog. It returns early after the cutoff. Otherwise it works out the
     * earliest bookable hour and minute and the last bookable hour, limits the TimePicker's inner
     * spinners to those values, and checks each change before enabling submit.
     */
    private fun makeBooking() {
        var dialog = Dialog(this)
        // The dialog is also stored in BaseActivity's static notificationDialog field.
        BaseActivity.notificationDialog = dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // On Android 13 and later, the background drawable depends on whether Build.BRAND contains
        // the checked substring; on older versions it is always transparent.
        dialog.window?.setBackgroundDrawable(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    ContextCompat.getDrawable(this, R.drawable.dialog_background)
                } else {
                    if ((Build.BRAND
                            ?: "").lowercase(Locale.ROOT).contains("samsung")
                    ) ContextCompat.getDrawable(
                        this,
                        R.drawable.dialog_background
                    ) else ColorDrawable(Color.TRANSPARENT)
                }
            } else {
                ColorDrawable(Color.TRANSPARENT)
            }
        )
        dialog.setContentView(R.layout.make_booking_dialog)
        dialog.setCancelable(false)
        // The back button does not cancel the dialog, but a touch outside it does.
        dialog.setCanceledOnTouchOutside(true)

        if (isTimeAfterLatestBookingTime()) {
            tooLateDialog(dialog)
            return
        }

        val aussieTimezone = TimeZone.getTimeZone("Australia/Brisbane")

        // Today at 23 o'clock on the Brisbane clock; its minutes keep the current values.
        var latestBookableMoment = Calendar.getInstance()
        latestBookableMoment.timeZone = aussieTimezone
        latestBookableMoment[Calendar.HOUR_OF_DAY] = 23

        var startingTime = Calendar.getInstance()
        startingTime.timeZone = aussieTimezone
        startingTime[Calendar.HOUR_OF_DAY] = 6

        var exactMinutes = 0
        val bookingEarliestTime = Calendar.getInstance()
        // Compares the current instant with 06 o'clock Brisbane time. Before that moment, the
        // current local hour is used with minute 0. Otherwise, one hour is added and the minutes
        // are rounded up to the next ten. For example, 14:23 gives hour 15 and minute 30.
        var nowIsBeforeStartMoment = bookingEarliestTime < startingTime
        val hourOfDay = if (nowIsBeforeStartMoment) {
            bookingEarliestTime[Calendar.HOUR_OF_DAY]
        } else {
            // Calendar is lenient, so adding one to hour 23 rolls over to hour 0 of the next day.
            bookingEarliestTime[Calendar.HOUR_OF_DAY] = (bookingEarliestTime[Calendar.HOUR_OF_DAY] + 1)
            // Round up to the next ten minutes
            exactMinutes = (ceil(bookingEarliestTime[Calendar.MINUTE] / 10.0) * 10.0).toInt()
            bookingEarliestTime[Calendar.HOUR_OF_DAY]
        }

        var hour = hourOfDay

        // Resolve the Brisbane time before the calendar switches to the local zone
        latestBookableMoment[Calendar.HOUR_OF_DAY]
        // After the switch, reading HOUR_OF_DAY gives the device-zone hour of that Brisbane 23:00.
        // For example, it is 23 when the device is on Brisbane time and 0 on a clock one hour
        // ahead.
        latestBookableMoment.timeZone = TimeZone.getDefault()

        var rawHour = latestBookableMoment[Calendar.HOUR_OF_DAY]

        // Maps midnight to 24 so that the range hour..sequentialHour still ends after the earliest
        // hour.
        val sequentialHour = if (rawHour == 0) 24 else rawHour

        // Rounding can reach 60. For example, 14:55 gives hour 15 and minute 60, which carries to
        // hour 16 and minute 0.
        if (exactMinutes > 59) {
            exactMinutes %= 60
            hour++
        }

        val timePicker = dialog.findViewById<TimePicker>(R.id.time_picker)
        // Finds the TimePicker's inner spinners by the platform's internal "minute" and "hour" ids
        // and casts them to NumberPicker.
        val minuteSpinner = timePicker.findViewById<View>(
            Resources.getSystem().getIdentifier("minute", "id", "android")
        ) as NumberPicker

        // The minute spinner's indexes map onto AppConstant.MINUTE_DISPLAY_VALUES. The listener
        // receives that index, not a real minute.
        minuteSpinner.minValue = 0
        minuteSpinner.maxValue = (AppConstant.MINUTE_DISPLAY_VALUES.size - 1).coerceAtLeast(0)
        minuteSpinner.displayedValues = AppConstant.MINUTE_DISPLAY_VALUES
        minuteSpinner.wrapSelectorWheel = false

        val hourSpinner = timePicker.findViewById<View>(
            Resources.getSystem().getIdentifier("hour", "id", "android")
        ) as NumberPicker

        // Index 0 of the hour spinner is the earliest bookable hour, and the selector does not
        // wrap.
        hourSpinner.wrapSelectorWheel = false
        hourSpinner.minValue = 0

        var displayHours = mutableListOf<String>()

        // Builds the 12-hour labels. For example, hour 15 and sequentialHour 23 give "3" to "11",
        // which is nine entries; hours 12 and 24 both show "12". When hour is greater than
        // sequentialHour the list is empty.
        for (displayHour in hour..sequentialHour) {
            if (displayHour % 12 == 0) {
                displayHours.add("12")
            } else {
                displayHours.add((displayHour % 12).toString())
            }
        }
        hourSpinner.maxValue = (displayHours.size - 1).coerceAtLeast(0)

        val displayedValues: Array<String> = displayHours.toTypedArray()
        // No labels means no hour is left to book, so the too-late view is shown.
        if (displayedValues.isNullOrEmpty()) {
            tooLateDialog(dialog)
            return
        }
        hourSpinner.displayedValues = displayedValues

        dialog
            .findViewById<Button>(R.id.btn_no)
            ?.setOnClickListener {
                dialog.dismiss()
            }

        val tvTime = dialog.findViewById<TextView>(R.id.selected_time)
        // Starts from the current time; the listener then overwrites only the hour and minute
        // fields, in the device zone.
        selectedBookingTime = Calendar.getInstance()
        val btnSubmit = dialog.findViewById<Button>(R.id.btn_yes)


        // Marks the request as a booking and sends it with the currently selected time; this
        // handler does not dismiss the dialog.
        btnSubmit.setOnClickListener {
            LoadingBox.showOn(this)
            isBooking = true
            apiCallToRequestConsult()
        }

        // Treats selectedHour above 11 as PM and uses the remainder as an index into the hour
        // labels; minuteIndex indexes MINUTE_DISPLAY_VALUES. For example, selectedHour 14 with
        // labels "3","4","5" gives index 2, PM, and hour 17.
        timePicker.setOnTimeChangedListener { _, selectedHour, minuteIndex ->
            var sequenceFor = selectedHour

            var amOrPm = ""

            if (sequenceFor > 11) {
                sequenceFor -= 12
                amOrPm = "PM"
            } else {
                amOrPm = "AM"
            }

            // Indexes outside the label arrays leave the state unchanged.
            if (sequenceFor >= hourSpinner.displayedValues.size) {
                return@setOnTimeChangedListener
            }

            if (minuteIndex >= AppConstant.MINUTE_DISPLAY_VALUES.size) {
                return@setOnTimeChangedListener
            }


            var periodDependentHour = if (amOrPm == "AM") {
                hourSpinner.displayedValues[sequenceFor].toInt()
            } else {
                hourSpinner.displayedValues[sequenceFor].toInt() + 12
            }

            var selectedMinute = AppConstant.MINUTE_DISPLAY_VALUES[minuteIndex].toInt()

            //if 12 selected
            if (hourSpinner.displayedValues[sequenceFor] == "12") {
                // A "12" label in the AM half is rejected. In the PM half it is accepted unless
                // the minute is below the rounded earliest minute.
                if (amOrPm == "AM") {
                    btnSubmit.isEnabled = false
                    tvTime.text = "Please select a earlier time today"
                } else {
                    if (AppConstant.MINUTE_DISPLAY_VALUES[minuteIndex].toInt() < exactMinutes) {
                        btnSubmit.isEnabled = false
                        tvTime.text = "Please select a later time today"
                    } else {
                        btnSubmit.isEnabled = true
                        tvTime.text = "Doctor will call you at " + NumberFormatter.getTime(12, selectedMinute)
                    }
                }
            } else if (periodDependentHour >= hour) {
                if (periodDependentHour == hour && AppConstant.MINUTE_DISPLAY_VALUES[minuteIndex].toInt() < exactMinutes) {
                    btnSubmit.isEnabled = false
                    tvTime.text = "Please select a later time today"
                } else if (periodDependentHour <= sequentialHour) {
                    if (periodDependentHour == sequentialHour && AppConstant.MINUTE_DISPLAY_VALUES[minuteIndex].toInt() > 30) {
                        btnSubmit.isEnabled = false
                        tvTime.text = "Please select a earlier time today"
                    } else {
                        btnSubmit.isEnabled = true
                        tvTime.text = "What time today would you like to book your consult?"
                    }
                } else {
                    btnSubmit.isEnabled = false
                    tvTime.text = "Please select a earlier time today"
                }
            } else {
                btnSubmit.isEnabled = false
                tvTime.text = "Please select a later time today"
            }

            // The time is stored even when it is rejected; only the disabled submit button stops
            // it from being sent.
            selectedBookingTime?.set(Calendar.MINUTE, selectedMinute)
            selectedBookingTime?.set(Calendar.HOUR_OF_DAY, periodDependentHour)
        }

        // These values are set explicitly after the picker so the dialog opens on the earliest
        // slot, with submit enabled and the default prompt. If exactMinutes is not in
        // MINUTE_DISPLAY_VALUES, indexOf gives -1, which is raised to index 0.
        timePicker.hour = hour
        hourSpinner.value = 0
        minuteSpinner.value =
            AppConstant.MINUTE_DISPLAY_VALUES.indexOf(exactMinutes.toString()).coerceAtLeast(0)

        selectedBookingTime?.set(Calendar.HOUR_OF_DAY, hour)
        selectedBookingTime?.set(Calendar.MINUTE, exactMinutes)
        tvTime.text = "What time today would you like to book your consult?"
        btnSubmit.isEnabled = true

        dialog.show()
    }

    private fun apiCallToRequestConsult() {
        // Returns without sending anything when no user data is stored. Only the first
        // destructured component, the user id, is used.
        val userData = CommonData.getUserData() ?: return

        val (id, _) = userData
        CommonUtil.sendFirebaseAndFacebookEvent("ConsultRequestConfirmButton", getActivity())

        // patientId is the dependent's id when SocketIOManager marks the flow as coming from a
        // dependent, and the user's own id otherwise.
        var dependentID = if (SocketIOManager.isFromDependent) {
            SocketIOManager.dependent?.id
        } else {
            id
        }

        Log.e("Booked: $isBooking", if (isBooking) DateConvertor.getISOFromCalendar(selectedBookingTime!!) else "")
        // The consent path adds the bulk-billing, guardian, concession and signature fields and
        // falls back to empty lists for attachments that are not compressed yet. The other path
        // passes the upload lists as they stand. Both paths send consultDetailId as the same fixed
        // literal.
        val params: MultipartParams = if (isFromConsent) {
            MultipartParams.Builder()
                .add("consultId", consultId)
                .add("consultDetailId", "5bff7ebaa024b82e17bf6562")
                .addArrayOfFiles("images", addImageCompress ?: ArrayList())
                .add("consultInfo", etAdditionalInformation!!.text.toString())
                .add("bookingTime", if (isBooking) DateConvertor.getISOFromCalendar(selectedBookingTime!!) else "")
                .add("isBulkBilled", true)
                .add("isBooking", isBooking)
                .add("assignRightsCheckbox", true)
                .add(
                    "patientSignature",
                    base64Signature!!.replace("\\n".toRegex(), "")
                )
                .add("medicareGuardianChecbox", isGuardian)
                .add("medicareConcessionCardCheckBox", isConcession)
                .add("selectedCovidSituation", bulkBilledReason)
                .add("patientId", dependentID)
                .add("isDependent", SocketIOManager.isFromDependent)
                .addArrayOfFiles("docs", addDocumentCompress ?: ArrayList())
                .add("isFile", imagesAdded)
                .add("device_model", Build.MODEL)

                .add("os_version", Build.VERSION.RELEASE)
                .add("os_name", getOsVersion())
                .add("app_version", "10.0")
                .build()
        } else {
            MultipartParams.Builder()
                .add("consultId", consultId)
                .add("consultDetailId", "5bff7ebaa024b82e17bf6562")
                .addArrayOfFiles("images", addImageCompress)
                .add("isBulkBilled", false)
                .add("isBooking", isBooking)
                .add("bookingTime", if (isBooking) DateConvertor.getISOFromCalendar(selectedBookingTime!!) else "")
                .add("consultInfo", etAdditionalInformation!!.text.toString())
                .addArrayOfFiles("docs", addDocumentCompress)
                .add("isFile", imagesAdded)
                .add("device_model", Build.MODEL)
                .add("os_version", Build.VERSION.RELEASE)
                .add("patientId", dependentID)
                .add("isDependent", SocketIOManager.isFromDependent)
                .add("os_name", getOsVersion())
                .add("app_version", "10.0")
                .build()
        }

        // Sends the access token with the built part map. The response is handled by the closure
        // class, which receives this activity.
        RestClient.getApiInterface().addRequestConsult(CommonData.getAccessToken(), params.map)
            .enqueue(RequestStepThreeActivityApiCallToRequestConsultClosure(this))
    }

    /**
     * Stores the target list before picking. Below Android 13 it first asks for storage and camera
     * permissions through PermissionsHelper and shows a toast if they are refused.
     */
    fun selectImage(add: String?) {
        addToRv = add
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val helper = PermissionsHelper.permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            helper.checkPermissions(this, object : PermissionsHelper.OnPermissionResult {
                override fun onGranted() {
                    imageChooser?.selectImage()
                }

                override fun notGranted() {
                    try {
                        Toast.makeText(
                            getActivity(),
                            "Failed to get image  permissions, please allow and try again",
                            Toast.LENGTH_LONG
                        ).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            try {
                imageChooser!!.selectImage()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Picker.PICK_IMAGE_DEVICE, Picker.PICK_IMAGE_CAMERA -> {
                try {
                    doc = false
                    if (imageChooser != null) {
                        imageChooser?.onActivityResult(requestCode, resultCode, data)
                    }
                } catch (e: Exception) {
                    // Ignored
                }

            }

            else -> {
                if (data != null) {
                    try {
                        doc = true
                        addToRv = getString(R.string.rv_add_document)
                        if (imageChooser != null) {
                            imageChooser?.onActivityResult(requestCode, resultCode, data)
                        }
                    } catch (e: Exception) {
                        // Ignored
                    }
                }
            }
        }
    }

    fun deleteImage(position: Int, rv: String) {
        // position indexes the original list and the upload list together, so both must stay in
        // the same order.
        if (rv == getString(R.string.rv_add_image)) {
            addImage.removeAt(position)
            addImageCompress?.removeAt(position)

        } else if (rv == getString(R.string.rv_add_document)) {
            // The identity check keeps a document from being removed twice when the upload list is
            // the same object as addDocument. Only the document adapter is refreshed here.
            addDocument.removeAt(position)
            if (addDocumentCompress !== addDocument) addDocumentCompress?.removeAt(position) // the compressed copy
            addDocumentsAdapter?.updateImages(addDocument)

        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Adds a slide-out-to-the-right transition to the normal back behaviour.
        super.onBackPressed()
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Opens the document chooser once the read permission requested for PDF is granted; a
        // denial does nothing.
        if (requestCode == PDF) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent()
                intent.type = getString(R.string.pdfType)
                intent.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.selectPdf)),
                    PDF
                )
            }
        }
    }

    /**
     * Called by ImageChooser with the picked entries. Each list accepts at most five files in
     * total. For example, three existing files plus three new ones makes six, so the limit dialog
     * is shown and none of the new files are added. Any exception is logged and the remaining
     * entries are dropped.
     */
    override fun loadImage(list: List<ChosenImage>?) {
        try {
            if (addToRv == getString(R.string.rv_add_image)) {
                if ((addImage.size) + list!!.size > 5) {
                    SingleBtnDialog.with(this)
                        .setMessage(getString(R.string.error_max_5))
                        .setOptionPositive(getString(R.string.btn_ok))
                        .setCallback(RequestStepThreeActivityLoadImageClosure())
                        .show()
                } else {
                    for (dto in list) {
                        val file: File?
                        file = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            File(dto.originalPath)
                        } else {
                            if (dto.getQueryUri().contains("file://")) {
                                File(dto.originalPath)//returns image file
                            } else {
                                val cameraImageUri: Uri = Uri.parse(dto.queryUri)
                                createFileFromContentUri(cameraImageUri)
                            }
                        }
                        addImage.add(file)
                    }
                    //File compress
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        ImageCompressor.Builder(this).setFiles(addImage)
                            .setCallback(object : ImageCompressor.OnCompressionDone {
                                override fun onDone(compressedFiles: ArrayList<File>) {
                                    addImageCompress = compressedFiles
                                }

                                override fun onError(error: String?) {

                                }

                            }).build()
                    } else {
                        addImageCompress = addImage
                    }
                }
            } else if (addToRv == getString(R.string.rv_add_document)) {
                if (addToRv == getString(R.string.rv_add_document)) {
                    if ((addDocument.size) + list!!.size > 5) {
                        SingleBtnDialog.with(this)
                            .setMessage(getString(R.string.error_max_5))
                            .setOptionPositive(getString(R.string.btn_ok))
                            .setCallback(RequestStepThreeActivityLoadImageClosure())
                            .show()
                    } else {
                        // Decodes each picked item into a bitmap and writes it as a JPEG at
                        // quality 100 into the app's external files directory under its display
                        // name. From Android N, a second stream is opened to read the EXIF
                        // orientation, because decoding has already consumed the first one. The
                        // file is added even if writing it failed.
                        for (dto in list) {

                            val inputStream: InputStream? =
                                applicationContext.contentResolver.openInputStream(Uri.parse(dto.queryUri))
                            var bmp: Bitmap? = BitmapFactory.decodeStream(inputStream)
                            inputStream?.close()

                            val name: String? = dto.displayName

                            val tempFile =
                                fileInDirectory(applicationContext.getExternalFilesDir(null), name)
                            try {
                                val out = FileOutputStream(tempFile)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    val stream: InputStream? =
                                        applicationContext.contentResolver.openInputStream(Uri.parse(dto.queryUri))
                                    bmp = modifyOrientation(bmp!!, ExifInterface(stream!!))
                                    stream.close()
                                }
                                bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                out.flush()
                                out.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            addDocument.add(tempFile)
                        }
                        // Document-chooser results are uploaded as they are. Picker results are
                        // compressed in the background below Android 13 and uploaded as they are
                        // on 13 and later.
                        if (doc) {
                            addDocumentsAdapter?.updateImages(addDocument)
                            addDocumentCompress = addDocument
                        } else {
                            addDocumentsAdapter?.updateImages(addDocument)
                            //File compress
                            Log.e("files compressed", "addDoc")
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                ImageCompressor.Builder(this).setFiles(addDocument)
                                    .setCallback(object : ImageCompressor.OnCompressionDone {
                                        override fun onDone(compressedFiles: ArrayList<File>) {
                                            addDocumentCompress = compressedFiles
                                        }

                                        override fun onError(error: String?) {

                                        }

                                    }).build()
                            } else {
                                addDocumentCompress = addDocument
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun createFileFromContentUri(fileUri: Uri): File {
        val filename: String = getActivity()?.contentResolver?.query(fileUri, null, null, null)?.use { cursor ->
            // Query the file name.
            cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                .let { columnIndex ->
                    cursor.moveToFirst()
                    cursor.getString(columnIndex)
                }
        }.orEmpty()

        // Copy provided URI content to a cache directory.
        val file = fileInDirectory(getActivity()?.cacheDir!!, filename)
        val inputStream: InputStream? = getActivity()?.contentResolver?.openInputStream(fileUri)
        copyStreamToFile(inputStream!!, file)
        inputStream.close()
        return file
    }

    @Throws(IOException::class)
    private fun fileInDirectory(directory: File?, name: String?): File {
        val file = File(directory, File(name.orEmpty()).name)
        if (directory != null && file.canonicalFile.parentFile != directory.canonicalFile) {
            throw IOException("File name resolves outside of its directory")
        }
        return file
    }

    @Throws(IOException::class)
    private fun copyStreamToFile(inputStream: InputStream, outputFile: File) {
        inputStream.use { input ->
            outputFile.outputStream().use { output ->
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

    /**
     * Process-wide state filled by the earlier request steps. init and apiCallToRequestConsult
     * read it, and clear() resets it.
     */
    companion object {
        var natureOfConsult: String? = null
        var natureOfConsultImage: String? = null
        var consultId: String? = null
        var base64Signature: String? = null
        var isGuardian: Boolean? = null
        var isConcession: Boolean? = null
        var isBooking = false
        var isFromConsent = false
        var bulkBilledReason: String? = null


        /**
         * Serves as the request code for both the document chooser and the storage permission
         * request.
         */
        private const val PDF = 1


        fun clear() {
            natureOfConsult = null
            natureOfConsultImage = null
            consultId = null
            base64Signature = null
            isGuardian = null
            isConcession = null
            isBooking = false
            isFromConsent = false
            bulkBilledReason = null
        }

        @Throws(IOException::class)
        fun modifyOrientation(bitmap: Bitmap, ei: ExifInterface): Bitmap {
            return when (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotate(bitmap, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotate(bitmap, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotate(bitmap, 270f)
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> flip(bitmap, true, false)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> flip(bitmap, false, true)
                else -> bitmap
            }
        }

        /**
         * Returns a new bitmap rotated by the given degrees with filtering on; 90 and 270 swap its
         * width and height.
         */
        private fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
            val matrix = Matrix().apply { postRotate(degrees) }
            return Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, matrix,
                true
            )
        }

        /**
         * A scale of -1 on an axis mirrors the image along it; createBitmap moves the result back
         * into positive coordinates.
         */
        private fun flip(bitmap: Bitmap, horizontal: Boolean, vertical: Boolean): Bitmap {
            val matrix = Matrix().apply { preScale(if (horizontal) -1F else 1F, if (vertical) -1F else 1F) }
            return Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, matrix,
                true
            )
        }

    }
}
