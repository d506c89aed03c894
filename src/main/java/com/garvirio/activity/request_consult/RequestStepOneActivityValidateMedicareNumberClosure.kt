/*
 * Handles the Medicare validation reply for the patient whose details were passed in, and routes
 * the user to the next screen. A reply marking the Medicare card verified or the IHI valid leads
 * to a consent screen for patients under 12 months, or to the partial Medicare screen otherwise.
 * Any other reply shows a three-option dialog to edit the details, phone support or switch to a
 * private consult. The constructor values feed only the date-of-birth check and the dialog text,
 * and the edit option reads the dependent selection that the action-sheet step left on the
 * activity.
 */
package com.garvirio.activity.request_consult

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.garvirio.R
import com.garvirio.activity.PrivateConsult.PrivateConsultActivity
import com.garvirio.activity.family_profile.AddEditDependent
import com.garvirio.activity.family_profile.EditProfileActivity
import com.garvirio.activity.partial_medicare.PartialMedicare
import com.garvirio.model.MedicareValidation
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.util.CommonUtil
import com.garvirio.util.date.DateConvertor
import com.garvirio.util.date.DateHelper
import com.garvirio.util.dialog.DoubleBtnDialog
import com.garvirio.util.dialog.TripleBtnDialogForMedicareValidation
import java.text.ParseException
import java.util.Date

/**
 * Patient details are kept as given, nullable and unchecked; dob is read in dd-MM-yyyy form for
 * the age check.
 */
class RequestStepOneActivityValidateMedicareNumberClosure(
        private val activity: RequestStepOneActivity, private val dob: String?,
        private val refNumerOnMedicareCard: String?, private val firstName: String?,
        private val lastName: String?, private val gender: String?,
        private val finalMedicareNumber: String?,
        private val IHINumber: String?
) : ResponseResolver<CommonResponse>(activity, isSnackBar = true, isProgress = false) {

    override fun success(response: CommonResponse?) {
        var validation: MedicareValidation
        // The non-null assertion throws if the reply is null; the data is turned back into a
        // string so Gson can read it as MedicareValidation.
        val jsonData = response!!.data.toString()
        try {
            validation = Gson().fromJson(jsonData, MedicareValidation::class.java)
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
            validation = MedicareValidation()
        }

        // Either check passing is enough to treat the patient as validated.
        if (validation.isMedicareVerified || validation.isPatientHasValidIHI) {
            try {
                val birthdate: Date? = DateConvertor.stringToDate(dob, "dd-MM-yyyy")
                birthdate?.let {
                    // Example: if monthsBetween returns 11, which is below 12, the consent screen
                    // opens with the bulk-billing reason; 12 or more goes to PartialMedicare.
                    if ((DateHelper.monthsBetween(birthdate, Date()) < 12)) {
                        val intent = Intent(activity, ConsentForValidatedMC::class.java)
                        intent.putExtra("BulkBilledReason", "Patient declared as under 12 months of age")
                        activity.startActivity(intent)
                    } else {
                        activity.startActivity(Intent(activity, PartialMedicare::class.java))
                    }
                } ?: activity.startActivity(Intent(activity, PartialMedicare::class.java)) // no birth date to tell
            } catch (e: ParseException) {
                // A dob that stringToDate cannot parse lands here and still continues to
                // PartialMedicare, as when no date is available.
                e.printStackTrace()
                val intent = Intent(activity, PartialMedicare::class.java)
                activity.startActivity(intent)
            }
        } else {
            // The analytics event is recorded only on the unverified path, before the dialog is
            // built.
            CommonUtil.sendFirebaseAndFacebookEvent("MedicareUnverified", activity)
            // Example: a reference of 2 gives the suffix " - 2" after the card number; a null or
            // empty reference adds nothing.
            val ref = if (!refNumerOnMedicareCard.isNullOrEmpty()) " - $refNumerOnMedicareCard" else ""
            val msg: String = ("Name: $firstName $lastName\nGender: $gender" +
                    "\nDOB: ${dob}\nMedicare Number: ${finalMedicareNumber} $ref\nIHI Number: $IHINumber \n\n" +
                    "The above details could not be verified with the Department of Human Services.\n\n" +
                    "Ensure your name, gender and date of birth is correct. " +
                    "If your name is incorrect, you will need to call Medora Health Support on 1300 555 010 to amend this for you.\n")
            // The dialog message takes three text parts: the patient summary, then two notes on
            // what a wrong Medicare or IHI number blocks.
            TripleBtnDialogForMedicareValidation.
            with (activity, 0f, false).
            setHeading            ("Patient Details").
            setMessage            (msg, "If you have a valid Medicare Card, ensure you input " +
                "the correct number and reference number, otherwise you will be unable to obtain:\n" +
                "   • PBS Prescriptions\n" +
                "   • Bulk-Billed Referrals & Requests\n", "If you have a valid IHI Number, ensure you " +
                "input the correct number, otherwise you will be unable to obtain:\n" +
                "   • Electronic Prescriptions (Prescriptions / eTokens)\n").
            setOptionPositive     ("Edit Patient Details").
            setOptionNegative     ("Call 1300 555 010").
            setOptionThird        ("I do not have a Medicare Card\nor IHI Number").
            setCallback           (object : TripleBtnDialogForMedicareValidation.OnActionPerformed {
                override fun positive() {
                    activity.run {
                        // isRequestForDependent and dependentListId are set when a dependent is
                        // picked from the action sheet; the dependent is sent as JSON so the edit
                        // screen receives that dependent's data.
                        if (isRequestForDependent) {
                            val intent = Intent(this, AddEditDependent::class.java)
                            intent.putExtra("isEdit", true)
                            intent.putExtra(
                                "dependent", Gson().toJson(
                                    dependentsList[dependentListId]
                                )
                            )
                            startActivity(intent)
                        } else {
                            // The account holder's own profile is edited instead, with the delete
                            // button hidden.
                            val intent = Intent(this, EditProfileActivity::class.java)
                            intent.putExtra("hideDeleteButton", true)
                            intent.putExtra("isEdit", true)
                            startActivity(intent)
                        }
                    }
                }

                override fun negative() {
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:1300555010"))
                    // Without CALL_PHONE granted, only the permission is requested, with request
                    // code 1, and no call starts on this tap; the user has to press again after
                    // granting it.
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.CALL_PHONE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(Manifest.permission.CALL_PHONE),
                            1
                        )
                    } else activity.startActivity(intent)
                }

                // Lets the user skip Medicare and IHI entirely by opening the private consult
                // screen with the slide-in animation.
                override fun thirdButton() {
                    activity.run {
                        startActivity(Intent(this, PrivateConsultActivity::class.java))
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
                    }
                }
            }).show  ();
        }
    }

    override fun failure(error: APIError) {
        Log.e("failure", error.toString())
        // Same split as the duplicate check's failure handler: invalid details reopen editing, and
        // any other error offers a private consult or a retry.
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
                            // Any exception while starting the private consult is only printed,
                            // which leaves the user on this screen.
                            try {
                                activity.run {
                                    startActivity(Intent(this, PrivateConsultActivity::class.java))
                                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Runs no code, so no new validation request is made from here.
                        override fun negative() {
                        }
                    })
                    .show()
        }
    }

}
