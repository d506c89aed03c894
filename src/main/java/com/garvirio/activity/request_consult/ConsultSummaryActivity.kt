/*
 * Shows the receipt for a finished consult. On creation it clears the socket and video-call state,
 * and when a booking id extra is present it fetches the booking and fills in the receipt number,
 * local date, duration or Medicare item number, and amount charged. The fetch callback also fills
 * the practitioner fields and bookingId, which the Okay button later forwards to
 * RateConsultActivity once the patient confirms the consult worked. formatTime must run before
 * setValues, because setValues reads the consultDuration text that formatTime builds. Push
 * messages that arrive while this screen is open are shown as dialogs.
 */
package com.garvirio.activity.request_consult

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.base.BaseActivity
import com.garvirio.database.CommonData
import com.garvirio.model.get_booking_details.ConsultDetail
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.date.DateConvertor
import com.garvirio.util.date.DateHelper
import com.garvirio.util.dialog.DoubleBtnDialog
import com.garvirio.util.dialog.SingleBtnDialog
import com.garvirio.util.formatter.NumberFormatter
import com.garvirio.util.loadingBox.LoadingBox
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max

class ConsultSummaryActivity : BaseActivity() {

    private var tvToolbarName: TextView? = null
    private var ivToolbarBack: ImageView? = null
    private var tvReceiptNo: TextView? = null
    private var tvConsultDate: TextView? = null
    private var tvConsultDuration: TextView? = null
    private var tvTotalCost: TextView? = null
    private var tvDurationTitle: TextView? = null
    private var btnOkay: Button? = null
    /**
     * Taken from the intent extra, then replaced by the id in the fetched booking; forwarded to
     * the rating screen.
     */
    var bookingId: String? = null
    var consultDate: String? = null
    var createdAt: String? = null
    /**
     * Filled from the nurse when the booking has one, otherwise from the doctor; doctorId holds
     * whichever practitioner's id was used.
     */
    var docName: String? = null
    var profilePic: String? = null
    var doctorId: String? = null
    /**
     * Hours, minutes and seconds produced by formatTime; hour stays -1 when the duration is under
     * an hour, which leaves the hour part out of the text.
     */
    private var sec: Long = 0
    private var min: Long = 0
    private var hour: Long = -1
    private var ms: Long = 0
    private var consultDuration: String = ""
    /**
     * Stays empty unless the booking names a nurse with an id, and is passed to the rating screen
     * either way.
     */
    var nurseID: String = ""

    /**
     * Last fetched booking; setValues dereferences it with !!, so setValues must only run after a
     * successful fetch.
     */
    internal var bookingDetails: ConsultDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consult_summary)
        init()
        // Runs after init, so the booking request is already enqueued by the time the socket and
        // video-call details are cleared.
        InstantConsultApplication.dontShow = true
        SocketIOManager.cleanup()
        clearVideoCallDetails()
    }

    fun init() {
        CommonUtil.sendFirebaseAndFacebookEvent("ConsultSummaryScreen", activity)
        CommonUtil.sendFirebaseOnlyEvent("purchase", activity)
        CommonUtil.sendFacebookOnlyEvent("PURCHASE", activity)

        LoadingBox.showOn(this)

        // Without the booking id extra no request is made, and the receipt fields keep their
        // layout values.
        if (intent.hasExtra(getString(R.string.extra_booking_id))) {
            bookingId = intent.getStringExtra(getString(R.string.extra_booking_id))
            apiCallToGetBookingDetails()
        }

        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        tvReceiptNo = findViewById(R.id.tv_receipt_no)
        tvConsultDate = findViewById(R.id.tv_consult_date)
        tvConsultDuration = findViewById(R.id.tv_consult_duration)
        tvTotalCost = findViewById(R.id.tv_total_cost)
        tvDurationTitle = findViewById(R.id.tv_consult_duration_title)
        btnOkay = findViewById(R.id.btn_okay)

        if (tvToolbarName != null)
            tvToolbarName!!.setText(R.string.heading_consult_summary)

        if (ivToolbarBack != null)
            ivToolbarBack!!.visibility = View.INVISIBLE
        findViewById<View>(R.id.tv_tb_back).visibility = View.INVISIBLE // and the back button's word

        if (btnOkay != null)
            btnOkay!!.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_okay -> {
                // Asks whether the consult worked; YES passes the booking and practitioner to the
                // rating screen and closes this one, so those fields should already be filled by
                // the fetch.
                DoubleBtnDialog.with(this).setOptionPositive("YES")
                    .setCancelableOnTouchOutside(false)
                    .setMessage("Was this consult successful?")
                    .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                        override fun positive() {
                            val intent = Intent(this@ConsultSummaryActivity, RateConsultActivity::class.java)
                            intent.putExtra(getString(R.string.extra_booking_id), bookingId)
                            intent.putExtra(getString(R.string.extra_doctor_id), doctorId)
                            intent.putExtra(getString(R.string.extra_doc_name), docName)
                            intent.putExtra(getString(R.string.extra_profile_pic), profilePic)
                            intent.putExtra(getString(R.string.extra_nurse_id), nurseID)
                            startActivity(intent)
                            finish()
                        }

                        // A NO answer keeps the patient on this screen and shows support details
                        // with a call button.
                        override fun negative() {
                            SingleBtnDialog.with(this@ConsultSummaryActivity).setOptionPositive(getString(R.string.btn_ok))
                                .setCancelableOnTouchOutside(false)
                                .setMessage("Consults are considered unsuccessful if you experienced a connection issue.\n\nPlease call Example Health Support on 1300 000 000 and we will assist in resolving this matter for you promptly.")
                                .setCallback(object : SingleBtnDialog.OnActionPerformed {
                                    override fun positive() {}

                                }).VisibleCallButton(this@ConsultSummaryActivity, true).CancelButton(this@ConsultSummaryActivity).show()
                        }

                    }).show()
            }
        }
    }

    override fun onPush(data: Map<String, String>?) {
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject(data!![getString(R.string.push_key_data)])
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        // Stays -1 when the payload has no readable flag, which sends the push to the generic
        // alert branch below.
        var flag = -1
        try {
            flag = jsonObject.getInt(getString(R.string.key_flag))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // manipulating flags
        if (flag == 28)
            flag = 17

        val message = data[getString(R.string.key_messsage)]?: ""

        // Flag 5 shows the push message text in a plain dialog. Every other flag goes to
        // showAlertDialog, but only while this screen is in the foreground and the map is
        // non-empty.
        if (flag == 5) {
            runOnUiThread { SingleBtnDialog.with(this@ConsultSummaryActivity)
                .setHeading(this@ConsultSummaryActivity.getString(R.string.app_name)).setOptionPositive(getString(R.string.btn_ok))
                .setCancelableOnTouchOutside(false)
                .setMessage(message).setCallback(object : SingleBtnDialog.OnActionPerformed {
                    override fun positive() {

                    }
                }).show() }

        } else {
            runOnUiThread {
                if (isForeground && !data.isEmpty()) {
                    showAlertDialog(data)
                }
            }
        }

    }

    private fun apiCallToGetBookingDetails() {
        // Hides the loading box shown by init and tells the patient the consult is complete before
        // the request is even sent, unless the activity is already finishing.
        LoadingBox.hide()
        if (! isFinishing) {
            SingleBtnDialog.with(this)
                .setMessage("Consult Completed").setOptionPositive("OKAY").setCallback(object : SingleBtnDialog.OnActionPerformed {
                    override fun positive() {

                    }

                }).show()
        }
        RestClient.getApiInterface().getBookingDetails(CommonData.getAccessToken(), bookingId)
            .enqueue(object : ResponseResolver<ConsultDetail>(this@ConsultSummaryActivity, true, true) {
                override fun success(response: ConsultDetail?) {
                    bookingDetails = response
                    // Overwrites the id from the intent with the server's copy.
                    bookingId = bookingDetails!!.data!!.id

                    if (bookingDetails != null && bookingDetails?.data != null) {
                        if (bookingDetails?.data?.nurseId != null) {
                            if (bookingDetails?.data?.nurseId?.id != null) {
                                nurseID = bookingDetails?.data?.nurseId?.id !!
                            }

                        }
                    }

                    // A nurse on the booking takes priority over the doctor for the name, picture
                    // and id passed to the rating screen.
                    if (bookingDetails?.data?.nurseId != null) {

                        docName = bookingDetails?.data?.nurseId?.firstName + " " + bookingDetails?.data?.nurseId?.lastName
                        profilePic = bookingDetails?.data?.nurseId?.profilePic?.original
                        doctorId = response!!.data!!.nurseId?.id
                    } else if (bookingDetails?.data?.doctorId != null) {

                        docName = bookingDetails?.data?.doctorId?.firstName + " " + bookingDetails?.data?.doctorId?.lastName
                        profilePic = bookingDetails?.data?.doctorId?.profilePic?.original
                        doctorId = response!!.data!!.doctorId?.id
                    }

                    createdAt = bookingDetails!!.data!!.callMadeAt
                    val callMadeAt = DateConvertor.stringToDate(createdAt, "yyyy-MM-dd'T'hh:mm:ss.SSS'Z'")
                    val helper = callMadeAt?.let { DateHelper(it, true) }

                    consultDate = helper?.intDay?.toString() + " " + helper?.monthShortName + " " + helper?.year
                    // This local-date conversion of callMadeAt is the value shown on the receipt.
                    consultDate = DateConvertor.getLocalDateFromUTCOnlyDate(createdAt)

                    // Builds the duration text first because setValues reads it in the
                    // non-bulk-billed branch.
                    formatTime(bookingDetails!!.data!!.consultDuration!!)
                    setValues()
                }

                override fun failure(error: APIError) {

                }
            })

    }

    fun setValues() {
        tvReceiptNo!!.text = getString(R.string.label_receipt_no) + " " + bookingDetails!!.data!!.receiptNo
        tvConsultDate!!.text = consultDate

        // Bulk-billed consults show the Medicare item number in the duration slot and Bulk-Billed
        // as the cost.
        if (bookingDetails!!.data!!.isBulkBilled!!) {
            val gson = Gson()
            // The Medicare object is round-tripped through Gson JSON so mbsItemNo can be read by
            // name. optInt gives 0 when the key is missing, and a null object serialises to null,
            // which JSONObject rejects, so id stays 0.
            val strData = gson.toJson(this.bookingDetails!!.data!!.consultDetailMedicareId)
            var id = 0
            try {
                id = JSONObject(strData).optInt("mbsItemNo")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (tvTotalCost != null) tvTotalCost!!.text = "Bulk-Billed"
            if (tvDurationTitle != null) tvDurationTitle!!.text = "Item Number"

            if (tvConsultDuration != null) tvConsultDuration!!.text = id.toString()

        } else {
            if (bookingDetails!!.data!!.patientCouponId != null) {
                if (tvTotalCost != null) {
                    // A percent coupon is a share of the price, otherwise a fixed amount. For
                    // example, a price of 80 with 25 percent gives 20 off and shows 60, while a
                    // fixed 100 off an 80 price is clamped to 0.
                    val result = if (this.bookingDetails!!.data!!.patientCouponId?.isPercent == true) {
                        this.bookingDetails!!.data!!.patientCouponId?.amount!! * this.bookingDetails?.data?.appointmentPrice!! / 100
                    } else {
                        this.bookingDetails!!.data!!.patientCouponId!!.amount
                    }
                    tvTotalCost!!.text = NumberFormatter.getFormattedMoney(max(0.0, this.bookingDetails?.data?.appointmentPrice!! - result))
                }
            } else {
                if (tvTotalCost != null) {
                    // Without a coupon the paid total is shown, or 0 when the server sends none.
                    tvTotalCost!!.text =
                        NumberFormatter.getFormattedMoney(bookingDetails!!.data!!.totalPaidPrice ?: 0.0)
                }
            }
            if (tvConsultDuration != null) tvConsultDuration!!.text = consultDuration
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. The fields are not reset first, so this
     * relies on their initial values and runs once per fetched booking. For example, 3725000 ms
     * gives 3725 s, then 62 min 5 s, then 1 hr 2 min 5 s.
     */
    internal fun formatTime(milliSec: Long) {
        this.ms = milliSec
        // Below 1000 ms, sec is left as it was, which is 0 on a first call.
        if (milliSec >= 1000) {
            this.sec = this.ms / 1000
        }
        if (this.sec >= 60) {
            this.min = this.sec / 60
            this.sec = this.sec % 60
        }
        if (this.min >= 60) {
            this.hour = this.min / 60
            this.min %= 60
        }

        // Both 0 and 1 take the singular suffix, for minutes here and seconds below.
        val stringMin = if (min == 1L || min == 0L) getString(R.string.suffixMin) else getString(R.string.suffixMins)

        val stringSec = if (sec == 0L || sec == 1L) getString(R.string.suffixSec) else getString(R.string.suffixSecs)

        this.consultDuration = "" + this.min + " " + stringMin + this.sec + " " + stringSec

        // The hour part is prefixed only when hour was set above, meaning the duration reached 60
        // minutes; hr is used only for exactly 1.
        if (hour != -1L) {
            val stringHr = if (hour == 1L) "hr" else "hrs"
            this.consultDuration = "$hour $stringHr $consultDuration"
        }


    }
}
