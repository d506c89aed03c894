/*
 * Shows a rating screen for a finished consultation and sends the rating to the server. `init`
 * reads the booking, doctor, name, picture and nurse extras from the launching intent and looks up
 * every view. The rating bar updates a text label as it changes. The submit button posts the
 * appointment, doctor, comment, rating and user type with the stored access token. On success it
 * clears consultation data, marks the socket consult as ended and restarts the task at
 * `ConsultHistoryDetailActivity`. `init` must run before any click, since the views and ids it
 * fills are read at submit.
 */
package com.garvirio.activity.request_consult

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.consult_history_detail.ConsultHistoryDetailActivity
import com.garvirio.database.CommonData
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonParams
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import de.hdodenhof.circleimageview.CircleImageView
import android.content.Intent

class RateConsultActivity : BaseActivity(), View.OnClickListener {

    private var doctorId: String? = null
    var bookingId: String? = null
    private var docName: String? = null
    private var profilePic: String? = null
    /**
     * Only checked for emptiness; a present, non-empty value marks the consultant as a nurse
     * rather than a doctor.
     */
    private var nurseID: String? = null
    private var tvName: TextView? = null
    private var tvRate: TextView? = null
    private var tvComment: TextView? = null
    private var ivToolbarBack: ImageView? = null
    private var tvToolbarName: TextView? = null
    private var btnSubmit: Button? = null
    var mRatingBar: RatingBar? = null
    private var cvDoc: CircleImageView? = null
    /**
     * Never changed in this class, so `false` is what gets sent.
     */
    private var isBlocked: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate_consult)
        InstantConsultApplication.dontShow= true
        init()


    }

    /**
     * Extras absent from the intent leave their fields null, which later fall back to an empty
     * string in the request.
     */
    fun init() {
        CommonUtil.sendFirebaseAndFacebookEvent("ConsultRateDoctorScreen", activity)
        if (intent.hasExtra(getString(R.string.extra_booking_id))) {
            bookingId = intent.getStringExtra(getString(R.string.extra_booking_id))
        }
        if (intent.hasExtra(getString(R.string.extra_doctor_id))) {
            doctorId = intent.getStringExtra(getString(R.string.extra_doctor_id))
        }
        if (intent.hasExtra(getString(R.string.extra_doc_name))) {
            docName = intent.getStringExtra(getString(R.string.extra_doc_name))
        }
        if (intent.hasExtra(getString(R.string.extra_profile_pic))) {
            profilePic = intent.getStringExtra(getString(R.string.extra_profile_pic))
        }
        if (intent.hasExtra(getString(R.string.extra_nurse_id))) {
            nurseID = intent.getStringExtra(getString(R.string.extra_nurse_id))
        }
        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        // Both the back icon and its text are hidden, so the toolbar offers no way back from this
        // screen.
        ivToolbarBack?.visibility = View.INVISIBLE
        findViewById<View>(R.id.tv_tb_back).visibility = View.INVISIBLE // and the back button's word
        tvName = findViewById(R.id.tv_name)
        tvRate = findViewById(R.id.tv_rate)
        tvComment = findViewById(R.id.tv_comment)
        cvDoc = findViewById(R.id.cv_doc)
        mRatingBar = findViewById(R.id.rb_consult)
        btnSubmit = findViewById(R.id.btn_submit)
        btnSubmit?.setOnClickListener(this)
        tvToolbarName?.setText(R.string.heading_rate_consult)
        // The doctor label is prefixed only when `nurseID` is null or empty; with a nurse id, for
        // example, only the name is shown.
        val nurseText = if (TextUtils.isEmpty(nurseID)) getString(R.string.label_dr) else ""
        tvName?.text = nurseText + docName
        // Loads the picture as a bitmap into a custom target and sets it on the circle view when
        // ready, with a placeholder drawable shown meanwhile.
        Glide.with(this)
            .asBitmap()
            .load(profilePic)
            .placeholder(R.drawable.dummyimage)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    cvDoc?.setImageBitmap(resource)
                }
            })

        mRatingBar?.let { ratingBar ->
            ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
                ratingText(rating)
            }

        }


    }

    override fun onClick(view: View) {
        apiCallToRateYourConsult()
    }

    /**
     * Only exact whole values from 0 to 5 match; a fractional rating such as 2.5 hits no branch
     * and leaves the previous label in place.
     */
    private fun ratingText(rating: Float) {
        if (rating == 0f) {
            tvRate?.text = ""
        } else if (rating == 1f) {
            tvRate?.text = "Poor"
        } else if (rating == 2f) {
            tvRate?.text = "Below Average"
        } else if (rating == 3f) {
            tvRate?.text = "Average"
        } else if (rating == 4f) {
            tvRate?.text = "Above Average"
        } else if (rating == 5f) {
            tvRate?.text = "Excellent"
        }
    }


    private fun apiCallToRateYourConsult() {
        // If the rating bar is missing, the rating falls back to an empty string instead of a
        // number.
        val requestParams = CommonParams.Builder()
                .add("appointmentId", bookingId ?: "")
                .add("doctorId", doctorId ?: "")
                .add("comment", tvComment?.text.toString())
                .add("rating", mRatingBar?.rating ?: "")
                .add("isBlocked", isBlocked)
                .add("userType", if (TextUtils.isEmpty(nurseID)) "Doctor" else "Nurse")
                .build()
        RestClient.getApiInterface().rateDoctor(CommonData.getAccessToken(), requestParams.map)
                .enqueue(object : ResponseResolver<CommonResponse>(this@RateConsultActivity, true, true) {
                    override fun success(commonResponse: CommonResponse?) {
                        // Consult data is cleared and the socket flag is set before the next
                        // screen starts.
                        clearConsultationData()
                        SocketIOManager.isConsultEnded = true
                        val intent = Intent(activity, ConsultHistoryDetailActivity::class.java)
                        // Anything strictly above 3 counts as high, so 3 gives false while 3.5, 4
                        // and 5 give true.
                        intent.putExtra("consult_ratings_high",mRatingBar!!.rating > 3)
                        intent.putExtra("booking_id",bookingId)
                        // Clearing the task with a new task removes this screen and the ones
                        // beneath it, so back from the detail screen cannot return here.
                        intent.flags= Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        activity?.startActivity(intent)
                    }

                    override fun failure(apiError: APIError) {

                    }
                })


    }
}
