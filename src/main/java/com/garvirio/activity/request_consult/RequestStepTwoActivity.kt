/*
 * Second step of requesting a consult: it shows the nature of consult chosen earlier, fetches the
 * available consult durations and lists them, then passes the choice on to step three. The chosen
 * nature and its image arrive as intent extras. Consent details (guardian flag, bulk-billed reason
 * and signature) are forwarded only when the screen was opened from consent. Fields hold all of
 * these so callRequestConsultThree can forward them. apiCallToGetConsultDuration fills
 * consultDurationList and the adapter asynchronously, and pull-to-refresh repeats that call
 * without the loader.
 */
package com.garvirio.activity.request_consult

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.adapter.ConsultDurationAdapter
import com.garvirio.database.CommonData
import com.garvirio.model.duration_consult_details.ConsultDurationDetails
import com.garvirio.model.duration_consult_details.Datum
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import retrofit2.Call

class RequestStepTwoActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private var isFromConsent: Boolean = false
    private var isGuardian: Boolean? = null
    private var bulkBilledReason: String? = null
    private var base64Signature: String? = null
    private var hr4: View? = null
    private var hr3: View? = null
    private var hr2: View? = null
    private var hr1: View? = null
    private var swipeView: SwipeRefreshLayout? = null
    /**
     * Starts true so the first load shows the loader; onRefresh sets it false and nothing sets it
     * back, so every later load, including refreshes, runs without it.
     */
    private var showLoader: Boolean = true
    private var tvNameOfNatureOfConsult: TextView? = null
    private var selectedNatureOfConsult: String? = null
    private var selectedNatureOfConsultImageId: String? = null
    private var selectedNatureOfConsultId: String? = null

    private var tvLabelDuration: TextView? = null
    private var tvLabelNature: TextView? = null
    private var rvDurationConsult: RecyclerView? = null
    var durationAdapter: ConsultDurationAdapter? = null
    /**
     * Null until the first successful duration call; callRequestConsultThree dereferences it with
     * !!, so it must only be called after data has arrived.
     */
    var consultDurationList: List<Datum>? = null

    private var ivNatureConsult: ImageView? = null

    private var tvToolbarName: TextView? = null
    private var ivToolbarBack: ImageView? = null
    private var ivTbLogo: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_aconsult_step_two)
        InstantConsultApplication.dontShow=true
        init()
    }

    fun init() {

        // The consent extras default to false or null when absent; they are forwarded only if
        // isFromConsent is true.
        isFromConsent = intent.getBooleanExtra("isFromConsent", false)
        base64Signature = intent.getStringExtra("patientSignature")
        bulkBilledReason = intent.getStringExtra("BulkBilledReason")
        isGuardian = intent.getBooleanExtra("medicareGuardianChecbox", false)
        swipeView = findViewById(R.id.swiperefresh)

        selectedNatureOfConsult = intent.getStringExtra(getString(R.string.extra_noc))
        selectedNatureOfConsultImageId = intent.getStringExtra(getString(R.string.extra_img_id))
        selectedNatureOfConsultId = intent.getStringExtra(getString(R.string.extra_consult_id))
        //Calling API
        apiCallToGetConsultDuration()

        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        ivTbLogo = findViewById(R.id.iv_tb_logo)
        ivTbLogo?.setOnClickListener(this@RequestStepTwoActivity)
        // Tapping the title acts like the back arrow by triggering its click listener.
        tvToolbarName?.setOnClickListener { ivToolbarBack?.performClick() }

        tvLabelNature = findViewById(R.id.tv_nature_of_consult)
        tvLabelDuration = findViewById(R.id.tv_heading_estimated_duration)
        tvNameOfNatureOfConsult = findViewById(R.id.tv_name_of_nature_of_consult)
        ivNatureConsult = findViewById(R.id.iv_nature_consult)
        hr1 = findViewById(R.id.hr1)
        hr2 = findViewById(R.id.hr2)
        hr3 = findViewById(R.id.hr3)
        hr4 = findViewById(R.id.hr4)

        tvToolbarName?.setText(R.string.request_a_consult)
        ivToolbarBack?.setOnClickListener(this)

        tvNameOfNatureOfConsult?.text = selectedNatureOfConsult
        // ivNatureConsult is forced non-null here, so the layout must contain iv_nature_consult;
        // the image id extra is passed straight to Glide as the load source.
        Glide.with(this@RequestStepTwoActivity).load(selectedNatureOfConsultImageId)
            .fitCenter()
            .into(ivNatureConsult!!)


        rvDurationConsult = findViewById(R.id.rv_duration_cost)
        // The adapter is built with consultDurationList as it stands here, normally still null
        // because the request started above has not answered yet; the success callback later hands
        // it the list through updateAdapter.
        durationAdapter = ConsultDurationAdapter(this@RequestStepTwoActivity, consultDurationList)
        rvDurationConsult?.adapter = durationAdapter
        rvDurationConsult?.layoutManager =
            LinearLayoutManager(this@RequestStepTwoActivity, LinearLayoutManager.VERTICAL, false)

        swipeView?.setOnRefreshListener(this@RequestStepTwoActivity)
        swipeView?.setColorSchemeResources(R.color.colorPrimary)
    }

    /**
     * position indexes consultDurationList, so it must lie within the loaded list; the selected
     * entry's id, mode and duration go out as extras alongside the nature-of-consult extras
     * received in init.
     */
    fun callRequestConsultThree(position: Int) {
        val intent = Intent(this@RequestStepTwoActivity, RequestStepThreeActivity::class.java)
        intent.putExtra(
            getString(R.string.extra_noc), selectedNatureOfConsult
        )
        intent.putExtra(
            getString(R.string.extra_img_id),
            selectedNatureOfConsultImageId
        )
        intent.putExtra(getString(R.string.extra_consult_id), "" + selectedNatureOfConsultId)
        intent.putExtra(getString(R.string.extra_cd_id), consultDurationList!![position].id)
        intent.putExtra(
            getString(R.string.extra_consult_mode), consultDurationList!![position].consultMode.toString()

        )
        intent.putExtra(
            getString(R.string.extra_cd_selected),
            consultDurationList!![position].consultDuration.toString()

        )
        // Consent details are passed on under the same keys init read them from, so step three
        // receives them as this screen did.
        if (isFromConsent) {
            intent.putExtra("medicareGuardianChecbox", isGuardian)
            intent.putExtra("BulkBilledReason", bulkBilledReason)
            intent.putExtra("patientSignature", base64Signature)
            intent.putExtra("isFromConsent", true)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_logo -> {
                val intent = Intent(this@RequestStepTwoActivity, HomeActivity::class.java)
                // Clearing the task leaves HomeActivity as the only screen, dropping this request
                // flow entirely.
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
            R.id.iv_tb_back -> onBackPressed()
        }
    }

    private fun apiCallToGetConsultDuration() {
        val call: Call<ConsultDurationDetails> =
            RestClient.getApiInterface().consultCost(CommonData.getAccessToken())
        call.enqueue(
            object : ResponseResolver<ConsultDurationDetails>(
                this@RequestStepTwoActivity,
                showLoader,
                true
            ) {
                override fun success(consultDurationDetails: ConsultDurationDetails?) {
                    // The content views are revealed only here; a failed call changes nothing, so
                    // they stay as the layout defined them.
                    viewVisible()
                    consultDurationList = consultDurationDetails?.data
                    // A response with null data replaces the list with null, and the adapter
                    // receives that null as well.
                    durationAdapter?.updateAdapter(consultDurationList)
                }

                override fun failure(error: APIError) {

                }
            })
    }

    fun viewVisible() {
        tvLabelNature?.visibility=View.VISIBLE
        ivNatureConsult?.visibility=View.VISIBLE
        tvNameOfNatureOfConsult?.visibility=View.VISIBLE
        tvLabelDuration?.visibility=View.VISIBLE
        rvDurationConsult?.visibility=View.VISIBLE
        hr1?.visibility=View.VISIBLE
        hr2?.visibility=View.VISIBLE
        hr3?.visibility=View.VISIBLE
        hr4?.visibility=View.VISIBLE
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // Uses right-slide animations, the mirror of the left slides used when moving forward to
        // step three.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right)
    }

    override fun onRefresh() {
        // After a one-second delay the list is requested again and the spinner is stopped at once,
        // without waiting for the response.
        Handler().postDelayed({
            showLoader = false
            apiCallToGetConsultDuration()
            swipeView?.isRefreshing = false
        }, 1000)

    }
}
