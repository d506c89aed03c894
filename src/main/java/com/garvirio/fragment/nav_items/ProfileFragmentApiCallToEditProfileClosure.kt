/*
 * Handles the edit-profile API response. On success it stores the returned patient as the current
 * user, flags the data as updated, asks HomeActivity to refresh and then shows a one-button dialog
 * with the server message. Confirming that dialog calls EditProfileSuccessListener, which locks
 * the name fields.
 */
package com.garvirio.fragment.nav_items

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.garvirio.R
import com.garvirio.activity.home.HomeActivity
import com.garvirio.database.CommonData
import com.garvirio.model.patient_data.LoginPatientData
import com.garvirio.model.patient_data.PatientDetails
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.util.dialog.SingleBtnDialog

class ProfileFragmentApiCallToEditProfileClosure(private val fragment: ProfileFragment, activity: FragmentActivity?) :
    ResponseResolver<LoginPatientData>(activity as Activity, true, true) {
    override fun success(response: LoginPatientData?) {
        // set updated data as current user data
        CommonData.setUserData(PatientDetails(response!!.data!!))
        CommonData.setDataUpdated(true)
        // The activity refresh is wrapped on its own, so an exception there still lets the dialog
        // below appear.
        try {
            (fragment.requireActivity() as HomeActivity?)?.updateData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        SingleBtnDialog.with(fragment.requireActivity())
            .setOptionPositive(fragment.getString(R.string.btn_ok))
            .setCancelableOnTouchOutside(false)
            .setMessage(response.message)
            .setCallback(EditProfileSuccessListener(fragment))
            .show()
    }

    override fun failure(error: APIError) {

    }
}
