/*
 * Handles the pricing reply for the request screen, handing the nested cost data to the activity
 * or showing a short toast when the call fails.
 */
package com.garvirio.activity.request_consult

import android.widget.Toast
import com.garvirio.model.ConsultCostData
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver

class RequestStepOneActivityGetInstantConsultPriceClosure(private val activity: RequestStepOneActivity) : ResponseResolver<ConsultCostData>(
        activity, isSnackBar = false, isProgress = true) {
    override fun success(response: ConsultCostData?) {
        // A null response leaves the pricing untouched, but a null inner data is still passed on
        // to setPricing.
        if (response != null) {
            activity.setPricing(response.data?.data)
        }
    }

    override fun failure(error: APIError) {
        Toast.makeText(activity, "Failed to get Smoking Cessation pricing", Toast.LENGTH_SHORT).show()
    }
}
