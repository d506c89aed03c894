/*
 * Reacts to a choice in the action sheet that lists the user's dependents followed by one extra
 * add entry. Picking a dependent records it as the subject of the consult, on the activity and on
 * the shared SocketIOManager state, and then starts the duplicate-Medicare check. Picking the
 * extra entry offers to create a new dependent account or link an existing one.
 */
package com.garvirio.activity.request_consult

import android.content.Intent
import android.util.Log
import com.garvirio.SocketIOManager
import com.garvirio.activity.family_profile.AddEditDependent
import com.garvirio.activity.family_profile.AddExistingDependent
import com.garvirio.util.dialog.DoubleBtnDialog
import com.khoiron.actionsheets.callback.ActionSheetCallBack

class RequestStepOneActivityCheckForPersonalConsultThirdButtonClosure(private val activity: RequestStepOneActivity) : ActionSheetCallBack {
    override fun data(data: String, position: Int) {

        // The last entry of the sheet is the "add dependent" option
        if (position == activity.dependentsList.size) {
            // Example: with three dependents, positions 0 to 2 pick a dependent and position 3
            // opens this dialog.
            DoubleBtnDialog.with(activity).setOptionPositive("New Account")
                    .setOptionNegative("Existing Account").setCancelableOnTouchOutside(false)
                    .setMessage("").setHeading("Add Dependent\n").hideMessageSpace()
                    .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                        override fun positive() {
                            val intent = Intent(activity, AddEditDependent::class.java)
                            activity.startActivity(intent)
                        }

                        override fun negative() {
                            val intent = Intent(activity, AddExistingDependent::class.java)
                            activity.startActivity(intent)
                        }
                    }).show()
        } else {
            Log.e("dependants list", activity.dependentsList.toString())
            // These fields must be set before the check, because the later Medicare validation
            // step reads isRequestForDependent and dependentsList[dependentListId] to choose what
            // to edit.
            activity.isRequestForDependent = true
            SocketIOManager.isFromDependent = true
            SocketIOManager.dependent = activity.dependentsList.get(position)
            activity.dependentListId = position
            activity.checkForDuplicateMedicare()
        }
    }
}
