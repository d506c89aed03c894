/*
 * Receives patient data for a RequestStepOneActivity without a progress indicator. It rebuilds the
 * activity's dependents list from the response and saves that list to CommonData.
 */
package com.garvirio.activity.request_consult

import com.garvirio.database.CommonData
import com.garvirio.model.patient_data.PatientData
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver

class RequestStepOneActivityApiCallToGetDependentsClosure(private val activity: RequestStepOneActivity) :
    ResponseResolver<PatientData>(activity, false, true) {
    override fun success(response: PatientData?) {
        try {
            activity.apply {
                // A new list each time, so dependents from an earlier reply never carry over; a
                // null response or missing dependents leaves it empty.
                dependentsList = ArrayList()
                response?.data?.dependents?.let { dependentsList.addAll(it) }
                CommonData.setDependents(dependentsList)
            }
        } catch (e: Exception) {
            // Errors are only printed, leaving whatever list state was reached.
            e.printStackTrace()
        }
    }

    override fun failure(error: APIError) {

    }

}
