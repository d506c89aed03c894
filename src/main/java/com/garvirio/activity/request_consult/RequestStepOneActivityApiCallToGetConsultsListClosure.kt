/*
 * Handles the reply to the consults-list request for a RequestStepOneActivity. On success it shows
 * the screen's views, stores the categories in the activity and refreshes its consult adapter.
 */
package com.garvirio.activity.request_consult

import android.util.Log
import com.garvirio.model.get_consult_list.ConsultsList
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver

class RequestStepOneActivityApiCallToGetConsultsListClosure(private val activity: RequestStepOneActivity, showProgress: Boolean) :
        ResponseResolver<ConsultsList>(activity, showProgress, true) {
    override fun success(response: ConsultsList?) {
        activity.viewVisible()
        Log.e("Consults List", response.toString())
        // A null response or null data yields an empty list, so the adapter is never handed null.
        activity.categoryList = response?.data ?: ArrayList()
        // Skipped when the adapter has not been created yet; the stored list is still kept.
        activity.natureConsultAdapter?.updateAdapter(activity.categoryList)
    }

    override fun failure(error: APIError) {
    }

}
