/*
 * Stores the patient data fetched with the access token as the current user, then refills the
 * profile form from it.
 */
package com.garvirio.fragment.nav_items

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.garvirio.database.CommonData
import com.garvirio.model.patient_data.PatientData
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver

class ProfileFragmentApiCallWithAccessTokenClosure(
    private val fragment: ProfileFragment,
    activity: FragmentActivity?
) : ResponseResolver<PatientData>(activity as Activity, false, true) {
    override fun success(response: PatientData?) {
        // Any exception is printed and swallowed, so setFormValue is skipped if storing the user
        // data throws.
        try {
            CommonData.setUserData(response?.data)
            fragment.setFormValue()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun failure(error: APIError) {

    }

}
