/*
 * Shows a read-only summary of the user's current consultation booking and lets the user cancel
 * it. On start, init binds the views, hides the duration, PDF and custom toolbar sections, then
 * either fetches the booking named by the "booking_id" extra or asks the server whether a booking
 * exists. That server check leads to the details call, the queue screen, or closing the screen.
 * The booking field feeds the additional-info text and the image and document lists, which
 * showImages and showDocuments rebuild from it. In this code, cancelling passes through a
 * confirmation dialog before apiCallToCancelBooking, which on success marks the consult ended and
 * restarts at the home screen.
 */
package com.garvirio.activity.request_consult

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.adapter.AddImagesStringAdapter
import com.garvirio.database.CommonData
import com.garvirio.model.check_booking.CheckBooking
import com.garvirio.model.get_booking_details.ConsultDetail
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.DoubleBtnDialog
import com.garvirio.util.loadingBox.LoadingBox

class BookingActivity : BaseActivity() {
    internal lateinit var rvAddImages: RecyclerView
    internal lateinit var rvDocuments: RecyclerView
    internal lateinit var addImagesAdapter: AddImagesStringAdapter
    internal lateinit var addDocumentsAdapter: AddImagesStringAdapter
    internal lateinit var tvNoDoc: TextView
    internal lateinit var etInfo: EditText
    /**
     * Holds the make-a-call extra from the launch intent, or from a later intent delivered through
     * onNewIntent; in this class it is only stored.
     */
    private var makeACallPush: String? = null
    private lateinit var ivNatureConsult: ImageView
    private lateinit var duration_layout: LinearLayout
    private lateinit var duration_divider: View
    val handler = Handler()
    var thread: Thread? = null
    private lateinit var ivTbLogo: ImageView
    private lateinit var tvDuration: TextView
    private lateinit var tv_heading_estimated_duration: TextView
    private lateinit var tvToolbarName: TextView
    private lateinit var pdfLine: View
    private lateinit var tvAddPdf: TextView
    private lateinit var rlTbCustom: RelativeLayout
    private lateinit var llRequested: LinearLayout
    /**
     * Consult details the screen reads from; every read uses safe calls, so while it is null the
     * lists come out empty and the info box shows the placeholder message.
     */
    internal var booking: ConsultDetail? = null
    /**
     * Backing list handed to the images adapter; showImages clears and refills it in place rather
     * than replacing it.
     */
    internal val addImage = ArrayList<String>()
    /**
     * Backing list for the documents adapter, refilled by showDocuments in the same way.
     */
    internal val addDocument = ArrayList<String>()

    /**
     * Dialogs to close when the screen stops or is destroyed; dismissDialogs empties it after
     * closing them.
     */
    private val dialogs = ArrayList<Dialog>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking)
        init()
        // Sets the application-wide dontShow flag, keeps the screen awake while booking details
        // are visible, and resets the consult-ended flag that a successful cancel later sets back
        // to true.
        InstantConsultApplication.dontShow = true
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        SocketIOManager.isConsultEnded = false
    }

    fun init() {
        // Push extras are handled before any view is bound, so an alert from CommonData's push
        // data can appear while the layout is still being set up.
        intent.run { setNotifyMakeCall(this) }
        if (intent.hasExtra(getString(R.string.extra_make_a_call))) {
            makeACallPush = intent.getStringExtra(getString(R.string.extra_make_a_call))
        }
        rlTbCustom = findViewById(R.id.rl_tb_custom)
        llRequested = findViewById(R.id.ll_requested)
        tvAddPdf = findViewById(R.id.tv_add_pdf)
        tvAddPdf.visibility = View.GONE
        pdfLine = findViewById(R.id.view_pdf_line)
        pdfLine.visibility = View.GONE
        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivTbLogo = findViewById(R.id.iv_tb_logo)
        ivTbLogo.setOnClickListener(this)
        tvDuration = findViewById(R.id.tv_duration)
        tvNoDoc = findViewById(R.id.tv_no_doc)
        etInfo = findViewById(R.id.et_additional_information)
        findViewById<View>(R.id.btn_confirm).visibility = View.GONE
        findViewById<View>(R.id.tv_cancel_request).setOnClickListener {
            cancelBooking()
        }
        ivNatureConsult = findViewById(R.id.iv_nature_consult)
        duration_layout = findViewById(R.id.duration_layout)
        // Both dividers are hidden through the same field; after the second assignment it refers
        // to divider two.
        duration_divider = findViewById(R.id.duration_divider_one)
        duration_divider.visibility = View.GONE
        duration_divider = findViewById(R.id.duration_divider_two)
        duration_divider.visibility = View.GONE
        tv_heading_estimated_duration = findViewById(R.id.tv_heading_estimated_duration)
        tv_heading_estimated_duration.visibility = View.GONE
        duration_layout.visibility = View.GONE
        rlTbCustom.visibility = View.GONE
        // Hides both the back arrow and its label, which fits with onBackPressed doing nothing, so
        // the user leaves through cancel or the logo.
        tvToolbarName.text = "Booking Details"
        findViewById<View>(R.id.iv_tb_back).visibility = View.INVISIBLE
        findViewById<View>(R.id.tv_tb_back).visibility = View.INVISIBLE // and the back button's word

        // When init runs from onCreate, booking has not been assigned yet, so this takes the else
        // branch and shows the no-info message with a wrap-content height.
        var info = booking?.data?.consultInfo
        if (info?.isNotEmpty() == true) {
            etInfo.setText(info)
        } else {
            etInfo.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            etInfo.setText(getString(R.string.msg_no_additional_info))
        }
        // Must follow the tvNoDoc lookup above, because changeToTextView copies tvNoDoc's text
        // colour.
        changeToTextView(etInfo)
        showDocuments()
        showImages()
        // A present but empty "booking_id" falls back to the existing-booking check, exactly like
        // a missing extra; a non-empty id fetches that booking directly.
        if (intent.hasExtra("booking_id")) {
            intent.getStringExtra("booking_id")?.let {
                if (it.isEmpty()) {
                    apiCallToCheckExistingBooking()
                } else {
                    apiCallToGetBookingDetails(it)
                }
            }
        }else
        {
            apiCallToCheckExistingBooking()
        }
    }

    internal fun apiCallToGetBookingDetails(id: String?) {
        if (id.isNullOrEmpty()) {
            finish()
        }
        // The response is handled by the closure class, which receives this activity so it can
        // update the screen.
        RestClient.getApiInterface().getBookingDetails(CommonData.getAccessToken(), id)
            .enqueue(BookingActivityApiCallToGetBookingDetailsClosure(this))
    }

    private fun apiCallToCheckExistingBooking() {
        RestClient.getApiInterface().checkBooking(CommonData.getAccessToken())
            .enqueue(
                object : ResponseResolver<CheckBooking?>(this, false, true) {
                    override fun success(response: CheckBooking?) {
                        try {

                            // Example: appointmentData whose first entry has status 0 goes to the
                            // details fetch; a first status of 1 with bookingStatus true opens the
                            // queue screen; anything else closes this screen.
                            if (response?.data?.appointmentData?.isNotEmpty() == true && response.data?.appointmentData?.get(
                                    0

                                )?.status == 0
                            ) {
                                // If appointmentId is null the let block is skipped, so nothing
                                // happens and the screen stays open; an empty id closes it.
                                response.data?.appointmentId?.let {
                                    if (it.length > 0) {
                                        apiCallToGetBookingDetails(it)
                                    } else {
                                        finish()
                                    }
                                }
                            } else if (response?.data?.bookingStatus == true) {
                                // Hides the loading box before leaving for QueuingActivity,
                                // passing the appointment id under the booking-id extra.
                                LoadingBox.hide()
                                Intent(
                                    this@BookingActivity,
                                    QueuingActivity::class.java
                                ).also {
                                    it.putExtra(
                                        getString(R.string.extra_booking_id),
                                        response?.data?.appointmentId
                                    )
                                    startActivity(it)
                                    overridePendingTransition(
                                        R.anim.anim_slide_in_left,
                                        R.anim.anim_slide_out_left
                                    )
                                }

                            } else {
                                finish()
                            }
                        } catch (e: Exception) {
                            // Any exception during routing is only printed, leaving the screen as
                            // it is.
                            e.printStackTrace()

                        }
                    }

                    override fun failure(error: APIError) {
                        // On failure the loading box is hidden and the screen stays open.
                        LoadingBox.hide()
                    }

                }
            )
    }

    /**
     * Change the edit text to text view.
     *
     * @param mEditText the edit text
     */
    internal fun changeToTextView( /* The edit text to make non-editable */
        mEditText: EditText
    ) {
        // Makes the field look and behave like plain text: fixed 16sp size, no cursor, focus,
        // clicks or selection, and a transparent background.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val normalTextColor = tvNoDoc.currentTextColor
        mEditText.isCursorVisible = false
        mEditText.isLongClickable = false
        mEditText.isClickable = false
        mEditText.isFocusable = false
        mEditText.isSelected = false
        // Clearing the key listener is what blocks typing, since the field is still an EditText.
        mEditText.keyListener = null
        mEditText.setBackgroundResource(android.R.color.transparent)
        mEditText.setTextColor(normalTextColor)
    }

    private fun setNotifyMakeCall(intent: Intent) {
        // "putExtraForCall" also clears the "is_push_remain" preference before showing the alert;
        // "putExtraForAcceptedCall" only shows it. Both alerts read the push data stored in
        // CommonData.
        if (intent.hasExtra("putExtraForCall")) {
            val pushData = CommonData.getPushData()
            prefUtils?.setBoolean("is_push_remain", false)
            showAlertDialog(pushData)
        } else if (intent.hasExtra("putExtraForAcceptedCall")) {
            showAlertDialog(CommonData.getPushData())
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_logo -> {
                // The logo returns to HomeActivity and clears the whole task, so this screen is
                // not kept behind it.
                startActivity(Intent(this, HomeActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                ))
            }
            //<editor-fold desc="Cancel Request">
            R.id.tv_cancel_request -> {
                // Logs the cancel event, then shows the same confirmation as the listener set in
                // init.
                CommonUtil.sendFirebaseAndFacebookEvent("UserCancelledBooking", activity)
                cancelBooking()
            }
            // Only acts when booking and its id are present; the positive choice cancels through
            // the same API call as cancelBooking.
            R.id.cancel -> if (booking != null) {
                val id = booking?.data?.id
                if (!id.isNullOrEmpty()) {
                    val map = HashMap<String, String>()
                    map["bookingId"] = id
                    DoubleBtnDialog.with(this).setMessage("Are you sure you want to cancel your booking?")
                        .setHeading("Cancel Booking").setOptionNegative("Dismiss")
                        .setOptionPositive("Cancel")
                        .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                            override fun positive() {

                                apiCallToCancelBooking()

                            }

                            override fun negative() {

                            }
                        }).show()
                }
            }
        }
    }

    private fun cancelBooking() {

        // Confirmation step: only the positive choice sends the cancel request, and the negative
        // choice does nothing.
        DoubleBtnDialog.with(this)
            .setHeading("CANCEL BOOKING")
            .setMessage(getString(R.string.msg_cancel_booking))
            .setOptionPositive(getString(R.string.YES))
            .setOptionNegative(getString(R.string.btn_no))
            .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                override fun positive() {
                    apiCallToCancelBooking()
                }

                override fun negative() {}
            }).show()
    }

    //</editor-fold>
    fun apiCallToCancelBooking() {
        // Sends booking?.data?.id, so the request goes out with a null id when no booking has been
        // loaded.
        val call = RestClient.getApiInterface().cancelRequest(
            CommonData.getAccessToken(),
            booking?.data?.id
        )
        call.enqueue(object : ResponseResolver<CommonResponse?>(activity, false, false) {
            override fun success(response: CommonResponse?) {
                // The status code is compared as the string "200"; any other code leaves the
                // screen unchanged.
                if (response?.statusCode == "200") {
                    clearConsultationData()
                    // Clears stored consultation data and marks the consult ended before starting
                    // home in a cleared task.
                    SocketIOManager.isConsultEnded = true
                    Intent(
                        applicationContext,
                        HomeActivity::class.java
                    ).also { intent ->
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        overridePendingTransition(
                            R.anim.anim_slide_in_right,
                            R.anim.anim_slide_out_right
                        )
                    }
                }
            }

            override fun failure(error: APIError) {
                // A failed cancel is only logged; the booking screen remains.
                com.garvirio.plugin.Log.e("Failed to cancel Req", error.message)

            }


        })
    }

    /**
     * This method is used to show images in recyclerview.
     */
    internal fun showImages() {
        // Clearing first stops repeated calls from duplicating thumbnails; each image contributes
        // its thumb URL.
        addImage.clear()
        (booking?.data?.consultImgs ?: ArrayList()).forEach {
            addImage.add(it.thumb)
        }
        rvAddImages = findViewById(R.id.rv_add_images)
        // A new adapter is created on every call, bound to the shared addImage list.
        addImagesAdapter = AddImagesStringAdapter(
            this,
            addImage,
            getString(R.string.rv_add_image)
        )
        rvAddImages.adapter = addImagesAdapter
        rvAddImages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Visibility is only switched on here, never back off; tvNoDoc is shared with
        // showDocuments, so items in either list hide it.
        if (addImage.isNotEmpty()) {
            tvNoDoc.visibility = View.GONE
            rvAddImages.visibility = View.VISIBLE
        }
    }

    /**
     * This method is used to show Documents in recyclerview.
     */
    internal fun showDocuments() {
        addDocument.clear()
        (booking?.data?.consultDocs ?: ArrayList()).forEach {
            // Documents contribute their original URL rather than a thumbnail.
            addDocument.add(it.original)
        }
        rvDocuments = findViewById(R.id.rv_add_documents)
        addDocumentsAdapter = AddImagesStringAdapter(
            this,
            addDocument,
            getString(R.string.rv_add_document)
        )
        rvDocuments.adapter = addDocumentsAdapter
        rvDocuments.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        if (addDocument.isNotEmpty()) {
            tvNoDoc.visibility = View.GONE
            rvDocuments.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes tracked dialogs and detaches the patient-queue socket listener by passing null,
        // so queue events are not delivered while stopped.
        dismissDialogs()
        SocketIOManager.setPatientQueueListener(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissDialogs()
    }

    private fun dismissDialogs() {
        // Closes only dialogs that are still showing, then clears the list so a later call does
        // not dismiss them again.
        for (dialog in dialogs) {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialogs.clear()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A reused instance repeats the push-alert handling and refreshes makeACallPush from the
        // new intent, as init does at creation.
        setNotifyMakeCall(intent)
        if (intent.hasExtra(getString(R.string.extra_make_a_call))) {
            makeACallPush = intent.getStringExtra(getString(R.string.extra_make_a_call))
        }
    }

    /**
     * The empty override swallows the back press, so the system back action never closes this
     * screen.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

    }
}
