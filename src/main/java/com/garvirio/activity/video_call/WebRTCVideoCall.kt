/*
 * onCreate registers a local receiver for five actions, asks the server to connect with the ids
 * stored in OpenTokConfig, and starts a one-second timer. The receiver shows or hides the paused
 * label, stops the timer, or closes the screen. The disconnect button ends the call on the server
 * and, only on success, clears the call state and finishes. onDestroy stops the timer and
 * unregisters the receiver.
 */
package com.garvirio.activity.video_call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.database.CommonData
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.OpenTokConfig

/**
 * The video call with the practitioner: connects the accepted call (PUT call/connectCall), counts its time, and
 * ends it (PUT endCallByPatient). The camera, the microphone and the streams are the device's: the two video
 * views are only the places the renderers draw in.
 */
class WebRTCVideoCall : BaseActivity() {
    private lateinit var tvTimer: TextView
    private lateinit var tvTimerPaused: TextView
    /**
     * A Handler built without a looper uses the current thread's looper, here the main thread, so
     * the ticks can update views.
     */
    private val handler = Handler()
    /**
     * This counts the elapsed seconds. Each tick shows the value before adding one, so the first
     * frame reads "00:00".
     */
    private var seconds = 0
    private val tick = object : Runnable {
        override fun run() {
            // For example, 75 seconds shows "01:15". Past 99 minutes the minutes field simply
            // grows wider.
            tvTimer.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
            seconds++
            handler.postDelayed(this, 1000)
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "pause_video" -> tvTimerPaused.visibility = View.VISIBLE
                "resume_video" -> tvTimerPaused.visibility = View.GONE
                "video_not_connected" -> tvTimerPaused.apply { text = "Video not connected"; visibility = View.VISIBLE }
                "timer_stop" -> handler.removeCallbacks(tick)
                "VIDEO_DROPPED" -> finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webrtc_videocall)
        tvTimer = findViewById(R.id.timer)
        tvTimerPaused = findViewById(R.id.tv_timer_paused)
        // A null name shows just "Dr ".
        findViewById<TextView>(R.id.tv_doc_name).text = "Dr " + (OpenTokConfig.doctorNameIncomingCall ?: "")
        findViewById<View>(R.id.iv_disconnect).setOnClickListener { endCall() }
        val filter = IntentFilter()
        // These are the same five actions the receiver handles; an action missing from the filter
        // would never reach it.
        for (action in arrayOf("pause_video", "resume_video", "video_not_connected", "timer_stop", "VIDEO_DROPPED")) filter.addAction(action)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
        RestClient.getApiInterface().connectCall(CommonData.getAccessToken(), hashMapOf(
            "appointmentId" to OpenTokConfig.appointmentIdIncomingCall, "sessionId" to OpenTokConfig.sessionIdIncomingCall))
            .enqueue(WebRTCVideoCallApiCallToConnectCallClosure(this))
        // The timer starts at once and does not wait for connectCall to answer.
        handler.post(tick)
    }

    private fun endCall() {
        RestClient.getApiInterface().endCallByPatient(CommonData.getAccessToken(), hashMapOf("appointmentId" to OpenTokConfig.appointmentIdIncomingCall))
            .enqueue(object : ResponseResolver<CommonResponse>(this, true, true) {
                override fun success(response: CommonResponse?) {
                    // The call state is cleared only after the server confirms. If the request
                    // fails, the screen stays open.
                    clearVideoCallDetails()
                    finish()
                }

                override fun failure(error: APIError) {}
            })
    }

    override fun onDestroy() {
        // The tick is removed first, so no post runs after the views are gone.
        handler.removeCallbacks(tick)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }
}
