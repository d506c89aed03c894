/*
 * Handles the reply to the duplicate-Medicare check started from the request screen. A reply whose
 * message reports no duplicate moves the activity on to Medicare number validation, and any other
 * reply is shown to the user unchanged. On failure, invalid details reopen patient-detail editing;
 * any other error lets the user leave for a private consult without Medicare.
 */
package com.garvirio.activity.request_consult

import android.content.Intent
import com.garvirio.R
import com.garvirio.activity.PrivateConsult.PrivateConsultActivity
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.util.dialog.DoubleBtnDialog
import com.garvirio.util.dialog.SingleBtnDialog

class RequestStepOneActivityCheckForDuplicateMedicareClosure(private val activity: RequestStepOneActivity) :
    ResponseResolver<CommonResponse>(activity, isSnackBar = true, isProgress = false) {

    override fun success(response: CommonResponse?) {
        val message = response?.message
        // A null response or null message makes the comparison null rather than true, so it falls
        // to the dialog branch with a null message.
        if (message?.contains("No duplicate found") == true) {
            activity.validateMedicareNumber()
        } else {
            SingleBtnDialog.with(activity).setMessage(message).setCallback(object : SingleBtnDialog.OnActionPerformed {
                // The callback runs no code, so no further step is started from this dialog.
                override fun positive() {
                }
            })
                .show()
        }
    }

    override fun failure(error: APIError) {
        // Only this substring selects the edit path; any other error text gets the
        // proceed-or-try-again dialog.
        if (error.message.contains("Invalid Medicare Details")) {
            activity.showEditPatientDetailsDialog()
        } else {
            DoubleBtnDialog.with(activity)
                .setMessage("Department of Human Services (Medicare) is not responding. Please try again later, or proceed without Medicare verification.\n\nIf you proceed without Medicare verification, your consult will result in a private fee with no Medicare rebates available.")
                .setCancelableOnTouchOutside(true)
                .setCancelable(true)
                .setHeading(activity.getString(R.string.app_name))
                .setOptionPositive("Proceed without Medicare")
                .setOptionNegative("Try again")
                .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                    override fun positive() {
                        activity.run {
                            startActivity(
                                Intent(
                                    this, PrivateConsultActivity::class.java
                                )
                            )
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
                        }
                    }

                    // Runs no code, so no new duplicate check is sent from here.
                    override fun negative() {

                    }
                })
                .show()
        }
    }
}
