/*
 * Shows the consent screen for private consultation fees and a list of fee rows loaded from the
 * server. On creation it records an analytics event, wires the toolbar and submit button, and
 * attaches an adapter that starts with no data. The consult-cost request then fills that adapter
 * when it succeeds. Accepting records a second event and moves on to RequestStepThreeActivity, the
 * logo opens the home screen, and the toolbar title and back arrow both act as the back button.
 */
package com.garvirio.activity.PrivateConsult

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.request_consult.RequestStepThreeActivity
import com.garvirio.adapter.ConsultCostAdapter
import com.garvirio.database.CommonData
import com.garvirio.model.duration_consult_details.ConsultDurationDetails
import com.garvirio.model.duration_consult_details.Datum
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil

class PrivateConsultActivity : BaseActivity(), View.OnClickListener {

    private var ivToolbarBack: ImageView? = null
    private var tvToolbarName: TextView? = null
    private var acceptErr: TextView? = null
    private var rvConsultCost: RecyclerView? = null
    private var  costData: List<Datum>? = null
    private var  raConsultCost: ConsultCostAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private_consult)

        init(this@PrivateConsultActivity)
    }

    /**
     * Takes the activity as a parameter so the analytics calls and the adapter share one context
     * with the screen itself.
     */
    fun init(activity: Activity) {
        CommonUtil.sendFirebaseAndFacebookEvent("PrivateFeeConsent", activity)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        acceptErr = findViewById(R.id.accept_err)
        findViewById<View>(R.id.iv_tb_logo).setOnClickListener(this)
        tvToolbarName?.setOnClickListener(this)
        tvToolbarName?.text = "CONSENT"
        ivToolbarBack?.setOnClickListener(this)
        val btnSubmit = findViewById<View>(R.id.btn_submit)
        // The accept event is recorded before navigation, so it is logged even if the next screen
        // fails to open.
        btnSubmit?.setOnClickListener {
            CommonUtil.sendFirebaseAndFacebookEvent("PrivateFeeConsentAccepted", activity)
            val intent = Intent(this@PrivateConsultActivity, RequestStepThreeActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
        }
        rvConsultCost = findViewById(R.id.rv_consult_cost)
         // The adapter is created while costData is still null; rows appear only once the request
         // below calls updateAdapter.
         raConsultCost = ConsultCostAdapter(activity, costData)
        rvConsultCost?.adapter = raConsultCost
        rvConsultCost?.layoutManager = LinearLayoutManager(activity)
        apiCallToGetConsultCosts()
    }

    /**
     * Takes a View so it can act as a click handler; it opens the FAQ page in whatever app handles
     * web links.
     */
    fun onFaqLink(v: View) {
        val faqIntent = Intent(Intent.ACTION_VIEW)
        faqIntent.data = Uri.parse("https://www.clinic-service.example/faq/")
        startActivity(faqIntent)
    }

    private fun apiCallToGetConsultCosts() {
        // The call is authorized with the access token stored in CommonData.accessToken.
        val call = RestClient.apiInterface.consultCost(
            CommonData.accessToken
        )
        call.enqueue(object : ResponseResolver<ConsultDurationDetails?>(activity, true, true) {
            override fun success(consultDurationDetails: ConsultDurationDetails?) {
                // The list becomes visible only after a successful response, and costData is
                // replaced in full by the new data.
                rvConsultCost?.visibility = View.VISIBLE
                costData = consultDurationDetails?.data
                raConsultCost?.updateAdapter(costData)
            }

            override fun failure(error: APIError) {}
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Opens HomeActivity with CLEAR_TOP and CLEAR_TASK so that the consent flow screens
            // are cleared from the back stack.
            R.id.iv_tb_logo -> {
                val intent = Intent(this, HomeActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            R.id.tv_tb_name, R.id.iv_tb_back -> onBackPressed()
        }
    }
}
