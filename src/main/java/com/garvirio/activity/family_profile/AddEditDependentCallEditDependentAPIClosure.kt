/*
 * Handles the reply to the edit-dependent request for an AddEditDependent screen. On success it
 * saves the returned access token and shows the server's own message in a one-button dialog.
 * Pressing OK leaves the screen through its back action.
 */
package com.garvirio.activity.family_profile

import com.garvirio.R
import com.garvirio.database.CommonData
import com.garvirio.model.patient_data.LoginPatientData
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.util.dialog.SingleBtnDialog

class AddEditDependentCallEditDependentAPIClosure(private var dependent: AddEditDependent) :
    ResponseResolver<LoginPatientData>(
        dependent,
        true,
        true
    ) {

    override fun success(response: LoginPatientData?) {

        CommonData.setAccessToken(response?.data?.accessToken)

        SingleBtnDialog.with(dependent)
            .setOptionPositive(dependent.getString(R.string.btn_ok))
            .setCancelableOnTouchOutside(false)
            .setMessage(response?.message)
            .setCallback(object : SingleBtnDialog.OnActionPerformed {
                override fun positive() {
                    dependent.onBackPressed()
                }
            })
            .show()

    }

    override fun failure(error: APIError) {

    }
}
