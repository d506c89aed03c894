package com.garvirio.activity.base

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.request_consult.acceptDeclineCallback
import com.garvirio.database.CommonData
import com.garvirio.fcm.MyFirebaseMessagingService
import com.garvirio.fcm.OnPushReceived
import com.garvirio.model.faq.Faq
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.OpenTokConfig
import com.garvirio.util.dialog.DoubleBtnDialogForCallAcceptDecline
import com.garvirio.util.dialog.SingleBtnDialog
import com.garvirio.util.preference.PrefUtils
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The screens' base: a default click handler, the activity in front (which also receives the pushes), and the
 * constants loader.
 */
open class BaseActivity : AppCompatActivity(), View.OnClickListener, OnPushReceived {

    @get:JvmName("activityValue")
    val activity: Activity?
        get() = this

    fun getActivity(): Activity? = this

    val prefUtils: PrefUtils? get() = PrefUtils(this, Gson())

    var isForeground = false

    override fun onClick(view: View) {}

    override fun onResume() {
        super.onResume()
        current = this
        isForeground = true
        MyFirebaseMessagingService.setCallback(this)
    }

    override fun onPause() {
        super.onPause()
        isForeground = false
        if (current === this) {
            current = null
            MyFirebaseMessagingService.setCallback(null)
        }
    }

    /** A push for this screen: by default its message is shown. */
    override fun onPush(data: Map<String, String>?) {
        runOnUiThread { showAlertDialog(data) }
    }

    /**
     * A push's message; an incoming call (flag 1) is answered in the call dialog, as the queue does. [data] is the
     * push's data, or the push as stored (CommonData.getPushData: its flag, message and data apart).
     */
    fun showAlertDialog(data: Map<String, String>?) {
        val message = data?.get(getString(R.string.key_messsage)) ?: return
        val push = JSONObject(data[getString(R.string.push_key_data)] ?: "{}")
        val call = data[getString(R.string.key_flag)]?.let { JSONObject().put(getString(R.string.key_flag), it).put("data", push) } ?: push
        if (call.optInt(getString(R.string.key_flag)) == 1) {
            DoubleBtnDialogForCallAcceptDecline.with(this).setMessage("Dr " + call.getJSONObject("data").optString("userName"))
                .setCancelable(false).setCancelableOnTouchOutside(false)
                .setCallback(acceptDeclineCallback(this, mapOf(getString(R.string.push_key_data) to call.toString()))).show()
            return
        }
        SingleBtnDialog.with(this).setHeading(getString(R.string.app_name)).setMessage(message).show()
    }

    /** The consult a push is about. */
    fun getAppointmentId(data: Map<String, String>): String? = try {
        JSONObject(data[getString(R.string.push_key_data)]!!).getJSONObject("data")
            .run { optString(getString(R.string.key_appointment_id), optString(getString(R.string.key_booking_id))) }
    } catch (e: Exception) {
        null
    }

    fun clearConsultationData() {
        CommonData.setAppointmentId(null)
        CommonData.setPushData(null)
    }

    fun clearVideoCallDetails() {
        OpenTokConfig.sessionId = ""
        OpenTokConfig.sessionIdIncomingCall = ""
        OpenTokConfig.appointmentIdIncomingCall = ""
        OpenTokConfig.fromPushIncomingCall = false
        OpenTokConfig.acceptCallDetail = null
        SocketIOManager.setCallAccepted(false)
    }

    fun getOsVersion(): String = "Android " + Build.VERSION.RELEASE

    /** GET /api/v4/constants (FAQ, terms, privacy, support contacts) into CommonData, then [then]. */
    fun getConstants(then: (() -> Unit)? = null) {
        RestClient.getApiInterface().getFaqAndLegal().enqueue(object : ResponseResolver<Faq>(this, false, false) {
            override fun success(response: Faq?) {
                CommonData.setFaqAndLegal(response?.data)
                then?.invoke()
            }

            override fun failure(error: APIError) {
                then?.invoke()
            }
        })
    }

    companion object {
        private var current: BaseActivity? = null

        @JvmField
        var notificationDialog: Dialog? = null

        /** The screen in front, if any. */
        fun getActivity(): Activity? = current

        /** [value] rounded half up to [places] decimals. */
        @JvmStatic
        fun round(value: Double, places: Int): BigDecimal = BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP)

        @JvmStatic
        fun setNotificationDialog(dialog: Dialog?) {
            notificationDialog = dialog
        }
    }
}
