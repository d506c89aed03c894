/*
 * Handles the result of the request-consult call from RequestStepThreeActivity, using that
 * activity's fields, strings and navigation. On success it saves the new booking id on the
 * activity and in CommonData. It then opens the booking screen or the queue screen, chosen by the
 * shared RequestStepThreeActivity.isBooking flag, and closes step three. On failure it restores
 * the toolbar title and shows a one-button dialog with the server message.
 */
package com.garvirio.activity.request_consult

import android.content.Intent
import com.google.gson.Gson
import com.garvirio.R
import com.garvirio.activity.new_card.AddNewCardActivity
import com.garvirio.database.CommonData
import com.garvirio.model.consult_gp_fill_detail.ConsultGpFillDetail
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.SingleBtnDialog
import com.garvirio.util.loadingBox.LoadingBox
import com.garvirio.util.preference.PrefUtils
import java.util.Locale

class RequestStepThreeActivityApiCallToRequestConsultClosure(private val activity: RequestStepThreeActivity) :
    ResponseResolver<ConsultGpFillDetail>(activity, false, false) {

    override fun success(data: ConsultGpFillDetail?) {

        // The id is null when either the response or its data is missing; it is still stored and
        // forwarded as the extra in that case.
        activity.bookingId = data?.data?.id
        CommonData.setAppointmentId(activity.bookingId)

        val intent = Intent()
        if (RequestStepThreeActivity.isBooking) {
            intent.setClass(activity, BookingActivity::class.java)
            intent.putExtra(activity.getString(R.string.extra_booking_id), activity.bookingId)
            CommonUtil.sendFirebaseAndFacebookEvent(
                "Booking Info Page",
                activity.activity
            )
        } else {
                val pref = PrefUtils(activity, Gson())
                // Set only on the queue path, just before leaving for QueuingActivity.
                pref.setBoolean("is_wait_time_over", true)
            intent.setClass(activity, QueuingActivity::class.java)
            intent.putExtra(activity.getString(R.string.extra_booking_id), activity.bookingId)
        }
        LoadingBox.hide()
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
        // Finishing after starting the next screen removes step three from the back stack, so
        // going back from booking or queue does not return here.
        activity.finish()
    }

    override fun failure(error: APIError) {


        LoadingBox.hide()
        activity.tvToolbarName?.setText(R.string.request_a_consult)
        activity.activity?.let { hostActivity ->
            SingleBtnDialog.with(hostActivity)
                .setHeading(activity.getString(R.string.app_name))
                .setMessage(error.message)
                .setCallback(object : SingleBtnDialog.OnActionPerformed {
                    override fun positive() {
                        // The match is a case-insensitive substring search, so a message such as
                        // "Card declined" matches on card and opens AddNewCardActivity; any other
                        // message leads to no navigation.
                        val message = error.message.lowercase(Locale.getDefault())
                        if (message.contains("payment method")
                            || message.contains("card")
                            || message.contains("fund")
                            || message.contains("cvc")
                        ) {
                            val intent =
                                Intent(
                                    activity,
                                    AddNewCardActivity::class.java
                                )
                            activity.startActivity(intent)
                        }

                    }

                }).show()
        }
    }
}
