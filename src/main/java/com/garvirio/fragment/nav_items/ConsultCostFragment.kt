/*
 * Shows a list of consultation costs in a RecyclerView and fills it from a network request.
 * onAttach stores the context, then onCreateView inflates the layout and calls init. init builds
 * the adapter, starts the request and logs a screen event. When the request succeeds, the list is
 * shown and the adapter receives the response data, while a failed request changes nothing here.
 */
package com.garvirio.fragment.nav_items

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.R
import com.garvirio.activity.home.HomeActivity
import com.garvirio.adapter.ConsultCostAdapter
import com.garvirio.database.CommonData
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.model.duration_consult_details.ConsultDurationDetails
import com.garvirio.model.duration_consult_details.Datum
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import retrofit2.Call

class ConsultCostFragment : BaseFragment() {

    private var mContext: Context? = null
    var costData: List<Datum>? = null
    private var rvConsultCost: RecyclerView? = null
    var raConsultCost: ConsultCostAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_consult_costs, container, false)
        init(view)
        return view
    }

    fun init(view: View) {
        rvConsultCost = view.findViewById(R.id.rv_consult_cost)

        // The adapter is built only once mContext is set by onAttach, and the cast requires the
        // host to be HomeActivity; costData is still null here, so the list starts empty.
        val adapter = if (mContext != null) ConsultCostAdapter(
            mContext as HomeActivity,
            costData
        ) else null
        raConsultCost = adapter
        rvConsultCost?.adapter = adapter
        rvConsultCost?.layoutManager = LinearLayoutManager(context)

        // The request starts after the adapter is attached, so its success callback has an adapter
        // to update.
        apiCallToGetConsultCosts()

        CommonUtil.sendFirebaseAndFacebookEvent("ConsultCostScreen", activity)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The back icon hands control to the host activity's back handling.
            R.id.iv_tb_back -> {
                (mContext as HomeActivity).onBackPressed()
            }
            else -> {}
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    private fun apiCallToGetConsultCosts() {
        val call: Call<ConsultDurationDetails> = RestClient.getApiInterface().consultCost(CommonData.getAccessToken())
        call.enqueue(object : ResponseResolver<ConsultDurationDetails?>(mContext as HomeActivity?, true, true) {
            override fun success(consultDurationDetails: ConsultDurationDetails?) {
                // On success, the list becomes visible and costData is replaced by the response
                // data, which is null when the body is null, before it is passed to the adapter.
                rvConsultCost!!.visibility = View.VISIBLE
                costData = consultDurationDetails?.data
                raConsultCost!!.updateAdapter(costData)
            }

            override fun failure(error: APIError) {}
        })
    }
}
