/*
 * Shows the details of one past consult, filled in from a booking-details request that is started
 * only when the launching intent carries a booking id. onCreate calls init, which binds every
 * view, may offer a Play Store rating prompt and sends the request through RestClient, handing the
 * response to ConsultHistoryDetailActivityApiCallToGetBookingDetailsClosure with this activity.
 * setValues then reads bookingDetails, consultDate and consultDuration, so formatDate and
 * formatTime must run before it or those fields stay empty. The image and document lists use the
 * same adapter type over string lists that are created in init. Clicks on the toolbar title, back
 * arrow and logo lead back to HomeActivity.
 */
package com.garvirio.activity.consult_history_detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.show_pdf.PdfActivity
import com.garvirio.adapter.AddImagesStringAdapter
import com.garvirio.database.CommonData
import com.garvirio.model.get_booking_details.ConsultDetail
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.date.DateConvertor
import com.garvirio.util.dialog.DoubleBtnDialog
import com.garvirio.util.formatter.NumberFormatter

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.Locale

import kotlin.math.max

class ConsultHistoryDetailActivity : BaseActivity() {
    private var consultDate: String? = null
    var bookingDetails: ConsultDetail? = null
    private var bookingId: String? = null
    private var tvToolbarName: TextView? = null
    var rvAddImages: RecyclerView? = null
    var rvDocuments: RecyclerView? = null
    var addImage: ArrayList<String>? = null
    var addDocument: ArrayList<String>? = null
    var addImagesAdapter: AddImagesStringAdapter? = null
    var addDocumentsAdapter: AddImagesStringAdapter? = null
    private var tvConsultDate: TextView? = null
    private var tvCost: TextView? = null
    var etInfo: EditText? = null
    private var tvConsultId: TextView? = null
    private var tvDocName: TextView? = null
    private var tvDocAddress: TextView? = null
    var tvNoDoc: TextView? = null
    private var tvNameOfNatureOfConsult: TextView? = null
    private var tvDuration: TextView? = null
    var llChDetail: LinearLayout? = null
    var btnConfirm: Button? = null
    private var llDocDetail: LinearLayout? = null
    private var cvDoc: CircleImageView? = null
    private var rbDoc: RatingBar? = null
    private var ivNatureConsult: ImageView? = null
    private var ivDuration: ImageView? = null
    private var tvViewForm: TextView? = null
    private var tvBulkBillForm: TextView? = null
    private var bulkHl1: View? = null
    private var tvHeadingEstimatedDuration: TextView? = null
    /**
     * Stays empty until formatTime builds it, and setValues writes it to the duration field only
     * for consults that are not bulk-billed.
     */
    private var consultDuration = ""
    private var sec: Long = 0
    private var min: Long = 0
    /**
     * -1 means "no hour part": formatTime only adds an hour prefix once this has been set to a
     * real value.
     */
    private var hour = -1L

    /**
     * Passed as-is to PdfActivity by privacyNoticeClicked, so it is an empty string until
     * something assigns it.
     */
    var formStringURL: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consult_history_detail)
        InstantConsultApplication.dontShow = true
        init()
    }

    private var ivBlock: ImageView? = null
    /**
     * Binds views and wires listeners; the booking-id check runs twice because the rating dialog
     * and analytics event come before view binding, while the request comes after it.
     */
    fun init() {

        if (intent.hasExtra(getString(R.string.extra_booking_id))) {

            // The rating prompt appears only when the booking id extra is present and this boolean
            // extra is true; a missing flag counts as false.
            if (intent.getBooleanExtra("consult_ratings_high", false)) {
                DoubleBtnDialog.with(this)
                    .setMessage("We would love for you to rate us\non the Play Store")
                    .setCancelableOnTouchOutside(true)
                    .setCancelable(true)
                    .setHeading(getString(R.string.app_name))
                    .setOptionPositive("Okay")
                    .setOptionNegative("Not Now")
                    .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                        override fun positive() {
                            try {
                                // Tries the store app's market URI first.
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.instantconsult")
                                    )
                                )
                            } catch (anfe: android.content.ActivityNotFoundException) {
                                // Reached when no installed app handles the market scheme, so the
                                // same listing opens through the web URL instead.
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.instantconsult")
                                    )
                                )
                            }

                        }

                        override fun negative() {}
                    }).show()
            }
            CommonUtil.sendFirebaseAndFacebookEvent(
                ("ConsultHistoryDetailScreen"),
                activity
            )
        }
        // The lists are created before showImages and showDocuments run, so both adapters get
        // built here instead of being null.
        addImage = ArrayList()
        addDocument = ArrayList()
        tvToolbarName = findViewById<TextView>(R.id.tv_tb_name)
        val ivBack =
            findViewById<ImageView>(R.id.iv_tb_back)
        val ivLogo = findViewById<ImageView>(R.id.iv_tb_logo)
        ivLogo.setOnClickListener(this)
        ivDuration = findViewById<ImageView>(R.id.iv_duration)
        llChDetail = findViewById<LinearLayout>(R.id.ll_ch_detail)
        val tbCustom = findViewById<RelativeLayout>(R.id.rl_tb_custom)
        llDocDetail = findViewById<LinearLayout>(R.id.ll_doc_detail)
        btnConfirm = findViewById<Button>(R.id.btn_confirm)
        tvConsultDate = findViewById<TextView>(R.id.tv_consult_date)
        tvCost = findViewById<TextView>(R.id.tv_cost)
        tvConsultId = findViewById<TextView>(R.id.tv_consult_id)
        tvDocName = findViewById<TextView>(R.id.tv_doc_name)
        tvDocAddress = findViewById<TextView>(R.id.tv_doc_address)
        tvNameOfNatureOfConsult =
            findViewById<TextView>(R.id.tv_name_of_nature_of_consult)
        tvDuration = findViewById<TextView>(R.id.tv_duration)
        tvNoDoc = findViewById<TextView>(R.id.tv_no_doc)
        tvViewForm = findViewById<TextView>(R.id.tv_view_form)
        tvBulkBillForm = findViewById<TextView>(R.id.tv_BULK_BILLED_FORM)
        etInfo = findViewById<EditText>(R.id.et_additional_information)
        cvDoc = findViewById<CircleImageView>(R.id.cv_doc)
        ivNatureConsult = findViewById<ImageView>(R.id.iv_nature_consult)
        ivBlock = findViewById<ImageView>(R.id.iv_block)
        bulkHl1 = findViewById<View>(R.id.bulkBillFormLine)
        rbDoc = findViewById<RatingBar>(R.id.rb_doc)
        tvHeadingEstimatedDuration =
            findViewById<TextView>(R.id.tv_heading_estimated_duration)
        // Without a booking id no request is made, and the screen keeps its layout defaults.
        if (intent.hasExtra(getString(R.string.extra_booking_id))) {
            bookingId = intent.getStringExtra(getString(R.string.extra_booking_id))
            apiCallToGetBookingDetails()
        }
        // The custom toolbar is hidden, so the title, back and logo listeners set below only
        // respond if those views appear elsewhere in the layout.
        tbCustom.setVisibility(View.GONE)
        ivBack.setOnClickListener(this)
        if (tvToolbarName != null)
            tvToolbarName!!.setOnClickListener(this)
        if (ivBlock != null)
            ivBlock!!.setOnClickListener(this)

        if (tvHeadingEstimatedDuration != null)
            tvHeadingEstimatedDuration!!.text = getString(R.string.label_duration_of_consult)

        showImages()
        showDocuments()
        // Starting value only; showDocDetail keeps it INVISIBLE and showNurseDetail sets it GONE
        // once data arrives.
        if (ivBlock != null)
            ivBlock!!.visibility = View.INVISIBLE
    }

    override fun onClick(v: View) {
        when (v.id) {
            // When this activity is the task root, Home is started first so that finishing does
            // not leave the task empty; otherwise finishing simply returns to the previous screen.
            R.id.tv_tb_name -> {
                if (isTaskRoot) startActivity(
                    Intent(
                        this,
                        HomeActivity::class.java
                    )
                )
                finish()
            }
            R.id.iv_tb_back -> {
                if (isTaskRoot) startActivity(
                    Intent(
                        this,
                        HomeActivity::class.java
                    )
                )
                finish()
            }
            R.id.iv_tb_logo -> {
                val intent = Intent(this@ConsultHistoryDetailActivity, HomeActivity::class.java)
                // These flags clear the current task and start Home fresh, so back will not return
                // to this screen.
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        }
    }

    /**
     * Asynchronous: enqueue returns at once, and the views stay at their defaults until the
     * callback fills them.
     */
    private fun apiCallToGetBookingDetails() {
        val service = RestClient.getApiInterface()
        val call = service.getBookingDetails(CommonData.getAccessToken(), bookingId)
        call.enqueue(ConsultHistoryDetailActivityApiCallToGetBookingDetailsClosure(this))
    }

    /**
     * Makes the EditText look and act like a read-only label; both it and tvNoDoc must be non-null
     * or the !! operators throw.
     */
    fun changeToTextView(mEditText: EditText?) {

        mEditText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        // Borrows tvNoDoc's current color so that the read-only text matches the other labels.
        val consultColor = tvNoDoc!!.currentTextColor

        mEditText.isCursorVisible = false
        mEditText.isLongClickable = false
        mEditText.isClickable = false
        mEditText.isFocusable = false
        mEditText.isSelected = false
        // With no key listener, typing is blocked even if focus somehow reaches the field.
        mEditText.keyListener = null
        mEditText.setBackgroundResource(android.R.color.transparent)
        mEditText.setTextColor(consultColor)

    }

    /**
     * Builds a horizontal list over addImage; the adapter stays null only if addImage was never
     * created.
     */
    private fun showImages() {
        rvAddImages = findViewById<RecyclerView>(R.id.rv_add_images)
        addImagesAdapter =
            if (addImage != null) AddImagesStringAdapter(
                this,
                addImage!!,
                getString(R.string.rv_add_image)
            ) else null
        rvAddImages?.adapter = addImagesAdapter
        rvAddImages?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun showDocuments() {
        rvDocuments = findViewById<RecyclerView>(R.id.rv_add_documents)
        addDocumentsAdapter =
            if (addDocument != null) AddImagesStringAdapter(
                this,
                addDocument!!,
                getString(R.string.rv_add_document)
            ) else null
        rvDocuments?.adapter = addDocumentsAdapter
        rvDocuments?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Turns the booking's updatedAt from UTC into a local date string; it throws if bookingDetails
     * or its data is null, and setValues shows whatever this leaves in consultDate.
     */
    fun formatDate() {
        consultDate = DateConvertor.getLocalDateFromUTC(bookingDetails!!.data!!.updatedAt)
    }

    /**
     * Its View parameter fits a layout onClick attribute; it opens PdfActivity with formStringURL
     * marked as a pdf form.
     */
    fun privacyNoticeClicked(v: View) {
        val openActivity = Intent(activity, PdfActivity::class.java)
        openActivity.putExtra(getString(R.string.extra_doc_url), formStringURL)
        openActivity.putExtra(getString(R.string.extra_file_type), "Form")
        openActivity.putExtra(getString(R.string.extra_file_extension), "pdf")
        startActivity(openActivity)
    }


    /**
     * Requires bookingDetails and its data to be non-null, since the toolbar line dereferences
     * both with !!.
     */
    fun setValues() {
            tvToolbarName?.text = getString(R.string.activity_name_cid) + " " + bookingDetails!!.data!!.appointmentId
        tvConsultDate?.text = consultDate
        // In bulk-billed consults the duration row is reused for the billing item number and the
        // cost shows a fixed label; the bulk-bill form views stay visible only in this branch.
        if (bookingDetails?.data?.isBulkBilled == true) {
            // A missing Medicare record or item number shows "0".
            val itemNo = bookingDetails?.data?.consultDetailMedicareId?.mbsItemNo ?: "0"
            tvHeadingEstimatedDuration?.text = "ITEM NO"
            tvDuration?.gravity = Gravity.LEFT
            tvDuration?.text = itemNo
            ivDuration?.visibility = View.GONE
            tvCost?.text = "Bulk-Billed"
        } else {
            // Views tied to the bulk-bill form are hidden for every other billing type.
            tvViewForm?.visibility = View.GONE
            tvBulkBillForm?.visibility = View.GONE
            bulkHl1?.visibility = View.GONE
            // A consult billed to a clinic shows a label instead of an amount.
            if (!bookingDetails?.data?.clinicId.isNullOrEmpty()) {
                tvCost?.text = getString(R.string.text_billed_to_clinic)
            } else {
                // With no coupon the amount shown is totalPaidPrice, and a null price shows as
                // 0.0.
                if (bookingDetails?.data?.patientCouponId == null) {
                    tvCost?.text =
                        NumberFormatter.getFormattedMoney(bookingDetails?.data?.totalPaidPrice ?: 0.0)
                } else {
                    val patientCouponId = bookingDetails?.data?.patientCouponId
                    if (patientCouponId != null) {
                        // Discount taken off the price: a percentage of it or a fixed amount
                        val couponPrice = if (patientCouponId.isPercent == true) {
                            patientCouponId.amount * (bookingDetails?.data?.appointmentPrice
                                ?: bookingDetails?.data?.totalPaidPrice)!! / 100
                        } else {
                            patientCouponId.amount
                        }
                        // Example: appointmentPrice 80 with a 25 percent coupon gives couponPrice
                        // 20 and a price of 60; a fixed 100 coupon on 80 gives -20, which max
                        // clamps to 0.0. If both prices are null, the !! throws.
                        val price = (bookingDetails?.data?.appointmentPrice
                            ?: bookingDetails?.data?.totalPaidPrice)!! - couponPrice
                        tvCost?.text =
                            NumberFormatter.getFormattedMoney(max(0.0, price))
                    }
                }
            }
            tvDuration?.text = consultDuration // billed to a clinic too
        }
        // The label is followed directly by the appointment id, or by nothing when the id is null
        // or empty.
        tvConsultId?.text =
            getString(R.string.consult_id) + (if (bookingDetails?.data?.appointmentId.isNullOrEmpty()) "" else bookingDetails?.data?.appointmentId)



        // A consult with a doctor shows the doctor card; any other consult falls back to the
        // nurse's details.
        if (bookingDetails?.data?.doctorId != null) {
            showDocDetail()
        } else {
            showNurseDetail()
        }



        // A missing consult name becomes an empty string before uppercasing, so the !! cannot see
        // a null here.
        tvNameOfNatureOfConsult?.text =
            (if (bookingDetails?.data?.consultId?.consultName.isNullOrEmpty()) "" else bookingDetails?.data?.consultId?.consultName)!!.uppercase(
                Locale.getDefault()
            )
        ivBlock?.setImageResource(R.drawable.block_copy)

        // With no consult picture Glide is given an empty string; ivNatureConsult must be bound or
        // the !! throws.
        Glide
            .with(this)
            .load(if (bookingDetails?.data?.consultId?.consultPic?.original.isNullOrEmpty()) "" else bookingDetails?.data?.consultId?.consultPic?.original)
            .fitCenter()
            .into(ivNatureConsult!!)
    }

    /**
     * Reached only when doctorId is null; unlike showDocDetail it neither shows llDocDetail nor
     * adds the doctor prefix to the name.
     */
    private fun showNurseDetail() {
        if (ivBlock != null)
            ivBlock!!.visibility = View.GONE

        // data must be non-null, and nurseId is dereferenced without a null check.
        val nurseId = bookingDetails?.data!!.nurseId
        val profilePic = nurseId.profilePic
        val address = nurseId.address
        val firstName = nurseId.firstName
        val lastName = nurseId.lastName
        Glide.with(this)
            .load(profilePic?.original ?: "")
            .fitCenter()
            .into(cvDoc!!)
        // A missing first or last name would be written out as the text "null" by the string
        // template.
        tvDocName?.text = "$firstName $lastName"
        rbDoc?.rating = (bookingDetails?.data?.rating ?: 0).toFloat()
        tvDocAddress?.text =
            (address?.suburb ?: "") + " " + (address?.state ?: "") + " " + (address?.postCode ?: "")
        if (ivBlock != null)
            ivBlock!!.visibility = View.GONE
    }

    /**
     * Fills the shared profile card with the doctor's picture, prefixed name, booking rating and
     * suburb, state and postcode; an address part that is absent becomes an empty string.
     */
    private fun showDocDetail() {
        if (llDocDetail != null)
            llDocDetail!!.visibility = View.VISIBLE
        if (ivBlock != null)
            ivBlock!!.visibility = View.INVISIBLE
        val doctorId = bookingDetails!!.data!!.doctorId
        val profilePic = doctorId.profilePic
        val address = doctorId.address
        val firstName = doctorId.firstName
        val lastName = doctorId.lastName

        Glide.with(this)
            .load(profilePic?.original ?: "")
            .fitCenter()
            .into(cvDoc!!)
        if (tvDocName != null)
            tvDocName!!.text = getString(R.string.label_dr) + firstName + " " + lastName
        if (rbDoc != null)
            rbDoc!!.rating = (bookingDetails?.data?.rating ?: 0).toFloat()
        if (tvDocAddress != null)
            tvDocAddress!!.text =
                (address?.suburb ?: "") + " " + (address?.state ?: "") + " " + (address?.postCode ?: "")
    }

    /**
     * Splits a millisecond count into hours, minutes and seconds kept in fields, then stores the
     * text in consultDuration. Example: 3,725,000 ms gives sec 3725, then min 62 and sec 5, then
     * hour 1 and min 2, so the text starts with "1 hr ".
     */
    fun formatTime(milliSec: Long) {
        // Below 1000 ms sec is not reassigned, so it keeps its previous value, which is 0 on a
        // first call.
        if (milliSec >= 1000) {
            sec = milliSec / 1000
        }
        if (sec >= 60) {
            min = sec / 60
            sec %= 60
        }
        if (min >= 60) {
            hour = min / 60
            min %= 60
        }

        // Both 0 and 1 take the singular suffix, and the same holds for seconds below.
        val minSuffix = if (min == 1L || min == 0L)
            getString(R.string.suffixMin)
        else
            getString(R.string.suffixMins)
        val secSuffix = if (sec == 0L || sec == 1L)
            getString(R.string.suffixSec)
        else
            getString(R.string.suffixSecs)

        // Minutes always appear, even at 0; there is no separator between the minute suffix and
        // the seconds beyond whatever the suffix string contains.
        consultDuration = "$min $minSuffix$sec $secSuffix"

        // The hour part is added only once hour has left its -1 start value, with "hr " for
        // exactly 1 and "hrs " for any other count.
        if (hour != -1L)
            consultDuration =
                hour.toString() + " " + (if (hour == 1L) "hr " else "hrs ") + consultDuration
    }
}
