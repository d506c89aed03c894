/*
 * Builds callback objects for the queue screen and the incoming-call dialog. Each call returns a
 * new object bound to the given activity, which writes into that activity's fields.
 * bookingDetailsCallback fills the screen and then calls setListener, requestStatus and
 * showAverageWaitTimeText in that order. cancelRequestCallback ends the consult and goes Home.
 * startTimerCountDown returns a timer that is not yet started. acceptDeclineCallback answers a
 * call, and on accept it stores the call's details in OpenTokConfig before opening the video call.
 */
package com.garvirio.activity.request_consult

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.video_call.WebRTCVideoCall
import com.garvirio.database.CommonData
import com.garvirio.fcm.MyFirebaseMessagingService
import com.garvirio.model.accept_call.AcceptCall
import com.garvirio.model.get_booking_details.ConsultDetail
import com.garvirio.plugin.Log
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.OpenTokConfig
import com.garvirio.util.dialog.DoubleBtnDialogForCallAcceptDecline

/** Fills the queue screen from the consult's details (GET getBookingDetails); [strName] tells what asked. */
fun bookingDetailsCallback(activity: QueuingActivity, strName: String?, showLoader: Boolean) =
    object : ResponseResolver<ConsultDetail>(activity, showLoader, true) {
        override fun success(response: ConsultDetail?) {
            // strName is used only for this log line.
            Log.e("Booking details for", strName)
            activity.bookingDetails = response
            // Each entry keeps only its original field, and a missing list becomes empty;
            // ArrayList gives updateImages the type it takes.
            val images = ArrayList(response?.data?.consultImgs?.map { it.original } ?: emptyList())
            val documents = ArrayList(response?.data?.consultDocs?.map { it.original } ?: emptyList())
            activity.addImagesAdapter?.updateImages(images)
            activity.addDocumentsAdapter?.updateImages(documents)
            // This only ever hides the no-document text. With no images and no documents, the text
            // keeps whatever visibility it had.
            if (images.isNotEmpty() || documents.isNotEmpty()) activity.tvNoDoc?.visibility = View.GONE
            val info = response?.data?.consultInfo
            // A null or empty value shows the placeholder message instead, and it is set before
            // the field is turned into a text view.
            activity.etInfo?.setText(if (info.isNullOrEmpty()) activity.getString(R.string.msg_no_additional_info) else info)
            activity.changeToTextView(activity.etInfo)
            // Listeners, the status request and the wait text come only after the data is in
            // place.
            activity.setListener()
            activity.requestStatus()
            activity.showAverageWaitTimeText()
        }

        override fun failure(error: APIError) {}
    }

/** PUT cancelConsultRequest's answer: the consult is over, back to Home. */
fun cancelRequestCallback(activity: QueuingActivity) =
    object : ResponseResolver<CommonResponse>(activity, true, true) {
        override fun success(response: CommonResponse?) {
            activity.clearConsultationData()
            // The ended flag is set before Home starts, so whatever Home starts next already sees
            // it.
            SocketIOManager.isConsultEnded = true
            // Clearing the task stops back from reaching the queue again.
            activity.startActivity(Intent(activity, HomeActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity.finish()
        }

        override fun failure(error: APIError) {}
    }

/** Counts down the accepted consult's wait (the average wait time) on the screen's timer. */
fun startTimerCountDown(activity: QueuingActivity) =
    object : CountDownTimer(activity.avgTimeCalc * QueuingActivity.MIN.toLong(), QueuingActivity.DELAY.toLong()) {
        override fun onTick(millisUntilFinished: Long) {
            // The second field is the seconds within the current minute: 125000 ms gives 125 % 60
            // = 5, shown as "05". The first field is millis divided by MIN.
            activity.timer?.text = String.format("%02d:%02d", millisUntilFinished / QueuingActivity.MIN, millisUntilFinished / 1000 % 60)
        }

        override fun onFinish() {
            // The last tick can stop above zero, so finishing sets the text to zero explicitly.
            activity.timer?.text = "00:00"
        }
    }

/** The incoming call's buttons: positive() declines (PUT call/callReject), negative() accepts (PUT call/callAccept). */
fun acceptDeclineCallback(activity: BaseActivity, data: Map<String, String>) =
    object : DoubleBtnDialogForCallAcceptDecline.OnActionPerformed {
        // These values are read once, when the object is built. An unreadable push gives an empty
        // appointment id, and later changes to sessionIdIncomingCall are not picked up.
        private val params = hashMapOf("appointmentId" to (activity.getAppointmentId(data) ?: ""),
            "sessionId" to OpenTokConfig.sessionIdIncomingCall)

        // The ringing stops before the request is sent, whatever the server answers.
        override fun positive() {
            MyFirebaseMessagingService.stopRing(activity)
            RestClient.getApiInterface().callReject(CommonData.getAccessToken(), params)
                .enqueue(object : ResponseResolver<CommonResponse>(activity, true, true) {
                    override fun success(response: CommonResponse?) {}

                    override fun failure(error: APIError) {}
                })
        }

        override fun negative() {
            MyFirebaseMessagingService.stopRing(activity)
            RestClient.getApiInterface().callAccept(CommonData.getAccessToken(), params)
                .enqueue(object : ResponseResolver<AcceptCall>(activity, true, true) {
                    override fun success(response: AcceptCall?) {
                        // The state is saved before the screen starts, because WebRTCVideoCall
                        // reads appointmentIdIncomingCall in its onCreate.
                        SocketIOManager.setCallAccepted(true)
                        OpenTokConfig.acceptCallDetail = response
                        // The map was built with this key and is never changed, so the lookup
                        // always finds a value.
                        OpenTokConfig.appointmentIdIncomingCall = params["appointmentId"]!!
                        activity.startActivity(Intent(activity, WebRTCVideoCall::class.java))
                    }

                    override fun failure(error: APIError) {}
                })
        }
    }
