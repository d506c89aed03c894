/*
 * Receives Firebase Cloud Messaging pushes, decodes the JSON carried under the data key, and
 * routes each message by its integer flag to in-app callbacks, local broadcasts, activity launches
 * or a system notification. onMessageReceived parses the payload and lets parseJSON copy the
 * booking, session, user name and picture into instance fields. It then branches on whether the
 * app is in the foreground and whether the booking matches the appointment stored in CommonData.
 * When the app is not showing, showNotification reads the flag again, picks a target activity and
 * posts notification id 1. The companion holds state shared across the process: the registered
 * push callback, the token callback with its 20-second timeout, and the looping ring player with
 * the volume it overrode.
 */
package com.garvirio.fcm

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.request_consult.BookingActivity
import com.garvirio.activity.request_consult.ConsultSummaryActivity
import com.garvirio.activity.request_consult.QueuingActivity
import com.garvirio.activity.request_consult.QueuingActivityStatic
import com.garvirio.database.CommonData
import com.garvirio.plugin.Foreground
import com.garvirio.plugin.Log
import com.garvirio.util.OpenTokConfig
import com.garvirio.util.dialog.SingleBtnDialog
import com.garvirio.util.loadingBox.LoadingBox
import com.garvirio.util.preference.PrefUtils
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

/**
 * Instance fields hold values copied from the message being handled, while companion members are
 * shared by every instance and by the screens that call them.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        /**
         * Shared by the token timeout and the dialog retries; a no-argument Handler binds to the
         * looper of the thread that first initialises the companion, so that thread must have one.
         */
        private val HANDLER_OS = Handler()
        /**
         * Reset to 0 for each flag 99 push and incremented once per scheduleShowSystemDialog call,
         * which caps the dialog attempts.
         */
        private var numShowSystemHighPriorityPushDialogRetries = 0
        /**
         * Receives raw message data while a screen has registered; several branches treat null
         * here as no screen listening.
         */
        private var onPushReceived: OnPushReceived? = null
        /**
         * Set only while waiting for a token, and cleared either by onNewToken or by the 20-second
         * timeout.
         */
        private var fcmTokenCallback: FCMTokenInterface? = null
        private var mediaPlayer: MediaPlayer? = null
        /**
         * Music-stream volume saved by startRing so that stopRing can put it back; -1 means
         * nothing has been saved yet, and the value is not reset after restoring.
         */
        var volumeBeforeRing = -1

        @JvmStatic
        fun setCallback(mOnPushReceived: OnPushReceived?) {
            onPushReceived = mOnPushReceived
        }

        /**
         * Stopping any earlier ring first also restores the saved volume, so the value saved next
         * is the user's level rather than the maximum left by a previous ring. The music stream is
         * then raised to its maximum and the bundled sound loops until stopRing; any failure is
         * only logged.
         */
        fun startRing(context: Context) {
            try {
                stopRing(context)
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                volumeBeforeRing = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0
                )
                mediaPlayer = MediaPlayer.create(context, R.raw.elegant_sms)
                mediaPlayer?.isLooping = true
                mediaPlayer?.start()
            } catch (e: Exception) {
                Log.e("Failed to startRing", e.message)
            }
        }

        /**
         * True while a player exists that is looping or playing; a player in a state where these
         * calls throw counts as not ringing.
         */
        @JvmStatic
        val isRinging: Boolean
            get() {
                if (mediaPlayer == null) {
                    return false
                }
                try {
                    return mediaPlayer!!.isLooping || mediaPlayer!!.isPlaying
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return false
            }

        /**
         * The player is released only while it is playing. The volume is restored whenever a
         * context is given and a value was saved, even if nothing was playing, and every exception
         * is swallowed.
         */
        @JvmStatic
        fun stopRing(context: Context?) {
            try {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer?.isLooping = false
                    mediaPlayer?.stop()
                    mediaPlayer?.reset()
                    mediaPlayer?.release()
                    mediaPlayer = null
                }
                if (context != null && volumeBeforeRing > -1) {
                    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforeRing, 0)
                }
            } catch (e: Exception) {
            }
        }

        /**
         * If CommonData already holds a token, it is reported at once and the callback is not
         * kept. Otherwise the callback waits for onNewToken, with a timeout armed by startHandler;
         * an exception while reading the cached token falls through to waiting.
         */
        @JvmStatic
        fun setFCMTokenCallback(callback: FCMTokenInterface) {
            try {
                val deviceToken = CommonData.getDeviceToken()
                if (!deviceToken.isNullOrEmpty()) {
                    CommonData.setDeviceToken(deviceToken)
                    callback.onTokenReceived(deviceToken)
                    return
                }
            } catch (e: Exception) {
            }
            fcmTokenCallback = callback
            startHandler()
        }

        /**
         * Takes the same path as setFCMTokenCallback, so a cached token short-circuits a retry
         * too.
         */
        @JvmStatic
        fun retry(callback: FCMTokenInterface) {
            setFCMTokenCallback(callback)
        }

        // Reports a failure if no token arrives within 20 seconds
        private fun startHandler() {
            // The callback is captured here, so the timeout reports failure to this one even if a
            // later call replaces the field.
            val callback = fcmTokenCallback ?: return
            HANDLER_OS.postDelayed({
                callback.onFailure()
                // Once cleared, a token arriving later is still cached by onNewToken but is
                // reported to no one.
                fcmTokenCallback = null
            }, 20000)
        }

        /**
         * Removes every pending post on the shared handler, which includes scheduled system-dialog
         * retries as well as the token timeout.
         */
        private fun clearHandler() {
            HANDLER_OS.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Flag value that selects the admin dialog path, checked before any booking matching.
     */
    private val SYSTEM_HIGH_PRIORITY_PUSH = 99
    var prefUtils = PrefUtils(this, Gson())

    /**
     * Flag of the message being handled; onMessageReceived may rewrite 28 to 17 before routing.
     */
    private var flag = 0
    /**
     * parseJSON overwrites these four only for keys present in the message, so on a reused
     * instance a missing key leaves the previous message's value.
     */
    private var sessionId = ""
    private var bookingId = ""
    private var userName = ""
    private var profilePic = ""


    var intent: Intent? = null


    /**
     * Decision order: flag 99, and in the foreground flags 35 and 34, return early. Messages whose
     * booking equals the stored appointment id then get the full per-flag handling, and the rest
     * get a reduced set of broadcasts plus either a callback or a notification. Example: flag 22
     * for another booking, with the app in the background, sends pause_video, stores the data map
     * and posts a notification.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // A payload without the data key, or whose value is not a JSON object, is logged and
        // dropped entirely.
        val dataJsonObj: JSONObject = try {
            JSONObject(remoteMessage.data[(getString(R.string.push_key_data))])
        } catch (e: Exception) {
            Log.e("push failed msg", remoteMessage.toString())
            Log.e("push failed error", e.message)
            return
        }
        // Runs before the flag is read so that bookingId and sessionId are ready for every branch
        // below.
        parseJSON(dataJsonObj)
        Log.e("push Message", dataJsonObj.toString())

        // A missing or non-integer flag becomes -1, which matches no case and so gets only the
        // default foreground or notification handling.
        flag = try {
            dataJsonObj.getInt(getString(R.string.push_key_flag))
        } catch (e: Exception) {
            Log.e("no flag in msg", e.message)
            -1
        }

        // Each flag 99 push gets a fresh set of dialog attempts. The dialog needs both a
        // foreground app and a registered callback; otherwise a notification is posted.
        if (flag == SYSTEM_HIGH_PRIORITY_PUSH) {
            numShowSystemHighPriorityPushDialogRetries = 0
            val foreground = Foreground.get(application)
            if (foreground != null && foreground.isForeground && onPushReceived != null) {
                scheduleShowSystemDialog(dataJsonObj)
            } else {
                showNotification(remoteMessage)
            }
            return
        } else if (flag == 35) {
            val foreground = Foreground.get(application)
            if (foreground != null && foreground.isForeground) {
                try {
                    val adminMessage = dataJsonObj.getString("message")
                    if (adminMessage.isEmpty()) {
                        Log.e("Show flag 35 message error", dataJsonObj.toString())
                    }
                } catch (e: Exception) {
                    Log.e("Show flag 35 message error", e.message)
                }

                return
            }
        }
        // In the foreground the queue screen is opened from the current activity; if no
        // BaseActivity is current, nothing opens, yet the method still returns.
        if (flag == 34) {
            val foreground = Foreground.get(application)
            if (foreground != null && foreground.isForeground) {
                val mIntent = Intent(applicationContext, QueuingActivity::class.java)
                mIntent.putExtra("booking_id", bookingId)
                BaseActivity.getActivity()?.startActivity(mIntent)
                return
            }
        }
        // Only a push for the appointment stored in CommonData reaches the full flag handling
        // below.
        if (bookingId == CommonData.getAppointmentId()) {
            // The summary screen opens only when the top activity's component name contains
            // WebRTC; it starts two seconds later on a Timer thread, with the task cleared.
            // Otherwise flag 5 only updates OpenTokConfig below.
            if (flag == 5) {
                try {
                    val activityManager = applicationContext
                        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val tasksInfo = activityManager.getRunningTasks(1)
                    if (tasksInfo.isNotEmpty()) {
                        val componentInfo = activityManager.getRunningTasks(1)[0].topActivity
                        if (componentInfo.toString().contains("WebRTC")) {
                            Timer().schedule(object : TimerTask() {
                                override fun run() {
                                    val intent = Intent(application,
                                        ConsultSummaryActivity::class.java)
                                    intent.putExtra(getString(R.string.extra_booking_id), bookingId)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                }
                            }, 2000)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Flag 25 always schedules the summary screen after six seconds and also sends
            // timer_stop in the when block below.
            if (flag == 25) {
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        val intent = Intent(application,
                            ConsultSummaryActivity::class.java)
                        intent.putExtra(getString(R.string.extra_booking_id), bookingId)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }, 6000)
            }

            // Rewriting 28 as 17 sends it through the timer_stop broadcast and the Home launch at
            // the end, exactly like 17.
            if (flag == 28) {
                flag = 17
            }

            // Any loading overlay is dismissed for every push that matches the appointment.
            LoadingBox.hide()
            // Handled only when SocketIOManager reports the call as not accepted. Ringing stops,
            // and the callback hears the push if a home screen is on top. A Timer task then
            // rechecks the top activity and, if it is not home, stores the data as a missed
            // message and opens the static queue screen with isCallDropped set.
            if (flag == 6) {
                if (!SocketIOManager.isCallAccepted()) {
                    stopRing(application)
                    val activityManager = applicationContext
                        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val tasksInfo = activityManager.getRunningTasks(1)
                    if (tasksInfo.size > 0) {
                        if (tasksInfo[0].topActivity.toString()
                                .contains("home")
                        ) {
                            onPushReceived?.onPush(remoteMessage.data)
                        }
                        OpenTokConfig.fromPushIncomingCall = false

                        // Runs on the Timer's own thread, after the callback above has returned.
                        Timer().schedule(object : TimerTask() {
                            override fun run() {
                                val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                                val runningTasksInfo = activityManager.getRunningTasks(1)
                                if (runningTasksInfo.size > 0) {
                                    if (!activityManager.getRunningTasks(1)[0].topActivity.toString().contains("home")) {
                                        SocketIOManager.missedFromQueueMsg = remoteMessage.getData()
                                        val mIntent = Intent(
                                            applicationContext,
                                            QueuingActivityStatic::class.java
                                        )
                                        mIntent.flags =
                                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        SocketIOManager.isCallDropped = true
                                        startActivity(mIntent)
                                    }
                                }
                            }
                        }, 0)
                    }
                }
                // Reset for every flag 6 push, whether or not the call had been accepted.
                SocketIOManager.setCallAccepted(false)
            }
            // Listening screens are told through VIDEO_DROPPED, then the static queue screen opens
            // with isCallDropped cleared, the reverse of the flag 6 path.
            if (flag == 32) {
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent("VIDEO_DROPPED"))
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        SocketIOManager.isCallDropped = false
                        val mIntent = Intent(applicationContext, QueuingActivityStatic::class.java)
                        mIntent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(mIntent)
                    }
                }, 0)
            }
            try {
                when (flag) {
                    1 -> {


                        // The incoming-call details are stored in OpenTokConfig;
                        // fromPushIncomingCall is true only when no callback is registered.
                        OpenTokConfig.appointmentIdIncomingCall = bookingId
                        OpenTokConfig.doctorNameIncomingCall = userName
                        OpenTokConfig.doctorImageIncomingCall = profilePic
                        OpenTokConfig.sessionIdIncomingCall = sessionId
                        OpenTokConfig.fromPushIncomingCall = onPushReceived == null
                        if (resources.getBoolean(R.bool.should_ring)) {
                            startRing(applicationContext)
                        }
                        onPushReceived?.onPush(remoteMessage.data)
                    }
                    15 -> onPushReceived?.onPush(remoteMessage.data)
                    6, 7, 5 -> {
                        // Because && binds tighter than ||, this clears the sessions when the
                        // active session is non-null and equals this one, or when the
                        // incoming-call session equals it. Example: message session x, with
                        // OpenTokConfig.sessionId null and sessionIdIncomingCall x, still clears
                        // both and sets disconnectedFromPush.
                        if (OpenTokConfig.sessionId != null && OpenTokConfig.sessionId == sessionId || OpenTokConfig.sessionIdIncomingCall == sessionId) {
                            OpenTokConfig.sessionIdIncomingCall = ""
                            OpenTokConfig.sessionId = ""
                            OpenTokConfig.disconnectedFromPush = true
                        }
                    }
                    22 -> LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("pause_video"))
                    26 -> LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("resume_video"))
                    27 -> LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("video_not_connected"))
                    // Flag 17 here includes pushes that arrived as 28.
                    17, 25 -> LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("timer_stop"))
                }
                // In the foreground with a callback, the push is forwarded only when its message
                // contains one of the two phrases, and a missing message key is just printed.
                // Otherwise the data map is saved, a notification is posted and is_push_remain is
                // set to true.
                val foreground = Foreground.get(application)
                if (foreground != null && foreground.isForeground && onPushReceived != null) {
                    try {
                        val message = dataJsonObj.getString("message")
                        if (message.contains("accepted your Consult Request") || dataJsonObj.getString("message").contains("Incoming Video Call from")) {
                            onPushReceived?.onPush(remoteMessage.data)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    CommonData.setPushData(getMapFromObject(dataJsonObj))
                    showNotification(remoteMessage)
                    prefUtils.setBoolean("is_push_remain", true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Runs after the notification step, so a background flag 17 push both posts a
            // notification and starts Home in a fresh task.
            if (flag == 17) {
                val mIntent = Intent(applicationContext, HomeActivity::class.java)
                mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(mIntent)
            }
        } else if (bookingId != null) {
            try {
                if (flag == 28)
                    flag = 17

                when (flag) {
                    22 -> LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("pause_video"))
                    26 -> LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("resume_video"))
                    27 -> LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("video_not_connected"))
                    25 -> LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("timer_stop"))
                }
                val foreground = Foreground.get(application)
                if (foreground != null && foreground.isForeground) {
                    // In the foreground every flag is forwarded to the callback, after ringing for
                    // flag 1 when the should_ring resource is true.
                    if (flag == 1 && resources.getBoolean(R.bool.should_ring)) {
                        startRing(applicationContext)
                    }
                    onPushReceived?.onPush(remoteMessage.data)
                } else {
                    CommonData.setPushData(getMapFromObject(dataJsonObj))
                    showNotification(remoteMessage)
                    prefUtils.setBoolean("is_push_remain", true)
                }
            } catch (e: Exception) {
                Log.e("onMessageReceived", e.message)
            }

        }
    }

    /**
     * At counter 0 the dialog is tried and, on failure, the method reposts itself after 50 ms;
     * counters 1 and 2 try again. At counter 3 the check stops without calling showSystemDialog,
     * giving at most three attempts about 50 ms apart.
     */
    private fun scheduleShowSystemDialog(fullMessage: JSONObject) {
        if (numShowSystemHighPriorityPushDialogRetries == 0) {
            if (!showSystemDialog(fullMessage)) HANDLER_OS.postDelayed({ scheduleShowSystemDialog(fullMessage) }, 50)
        } else if (numShowSystemHighPriorityPushDialogRetries < 3 && !showSystemDialog(fullMessage)) {
            try {
                HANDLER_OS.postDelayed({ scheduleShowSystemDialog(fullMessage) }, 50)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        numShowSystemHighPriorityPushDialogRetries++
    }

    /**
     * Returns false, which triggers a retry, when no BaseActivity is current or either text key is
     * missing. The title comes from the top-level message key and the body from data.message; an
     * empty body returns true without a dialog. The dialog is posted to the main looper and falls
     * back to the base context if the activity has gone by then.
     */
    private fun showSystemDialog(fullMessage: JSONObject?): Boolean {
        if (BaseActivity.getActivity() == null || fullMessage == null) {
            return false
        }
        var titleMessage = ""
        var messageBody = ""
        try {
            titleMessage = fullMessage.getString(getString(R.string.push_key_message))
            messageBody = fullMessage.getJSONObject("data").getString("message")
        } catch (e: Exception) {
            Log.e("Show Admin message error", e.message)
            return false
        }

        if (messageBody.isNotEmpty()) {
            try {

                Handler(Looper.getMainLooper()).post {
                    SingleBtnDialog.with(BaseActivity.getActivity() ?: baseContext)
                        .setHeading(titleMessage)
                        .setMessage(messageBody)
                        .show()

                }

            } catch (e: Exception) {

            }

        }
        return true
    }


    /**
     * Copies each top-level key through getString; a key whose value cannot be read is printed and
     * skipped, and null input yields an empty map.
     */
    private fun getMapFromObject(json: JSONObject?): Map<String, String> {
        val map = HashMap<String, String>()
        if (json == null) return map
        var key: String
        val keys = json.keys()
        while (keys.hasNext()) {
            try {
                key = keys.next()
                map[key] = json.getString(key)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return map
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)

    }


    /**
     * Create and show a custom notification containing the received FCM message.
     */
    private fun showNotification(remoteMessage: RemoteMessage) {
        // Parses the payload again from the literal data key and the key_flag resource, returning
        // without a notification if either step fails.
        var messageMap = remoteMessage.data

        val dataJsonObj: JSONObject = try {
            JSONObject(messageMap["data"])
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val flag: Int = try {
            dataJsonObj.getInt(getString(R.string.key_flag))
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        // For flag 32 the fields keep their current values, since that flag never builds a
        // notification.
        if (flag != 32) {
            parseJSON(dataJsonObj)
        }

        val pushIntent: Intent = Intent()
        var extraKey: String? = null
        var extraValue: String? = null
        var putExtraForCall = ""
        var targetClass: Class<*>? = null
        var offlineNotification = false
        var putExtraForAcceptedCall: String? = null
        // Each flag picks the activity the notification opens and one extra, and unlisted flags
        // open HomeActivity with the make-call extra. Flag 1 also starts the ring and makes the
        // notification ongoing, so the user cannot swipe it away.
        when (flag) {
            1 -> {

                extraKey = getString(R.string.extra_booking_id)
                pushIntent.putExtra("booking_id", bookingId)
                putExtraForCall = bookingId
                extraValue = bookingId
                if (resources.getBoolean(R.bool.should_ring)) {
                    startRing(applicationContext)
                }
                targetClass = QueuingActivity::class.java
                offlineNotification = true
            }
            15 -> {

                putExtraForAcceptedCall = "putExtraForAcceptedCall"
                pushIntent.putExtra("booking_id", bookingId)
                targetClass = QueuingActivity::class.java
                extraKey = getString(R.string.extra_booking_id)
                extraValue = bookingId
                putExtraForCall = ""
            }
            6 -> {


                stopRing(application)
                targetClass = HomeActivity::class.java
                extraKey = getString(R.string.extra_notify_make_call)
                extraValue = "true"
                putExtraForCall = ""
                SocketIOManager.isConsultEnded = false
            }
            5 -> {


                targetClass = ConsultSummaryActivity::class.java
                extraKey = getString(R.string.extra_notify_end_call)
                extraValue = "true"
                putExtraForCall = ""
            }
            34 -> {

                pushIntent.putExtra("booking_id", bookingId)
                targetClass = QueuingActivity::class.java
            }
            35 -> targetClass = BookingActivity::class.java
            // Opens the static queue screen at once from a Timer thread and returns without
            // posting a notification.
            32 -> {

                Timer().schedule(object : TimerTask() {
                    override fun run() {

                        SocketIOManager.isCallDropped = false
                        val intent = Intent(applicationContext, QueuingActivityStatic::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }, 0)
                return
            }
            else -> {
                //  call Home Screen
                targetClass = HomeActivity::class.java
                extraKey = getString(R.string.extra_notify_make_call)
                extraValue = "true"
                putExtraForCall = ""
            }
        }

        // Flag 1 also carries the booking id under putExtraForCall, and flag 15 carries a marker
        // extra whose key and value are the same string.
        pushIntent.putExtra(extraKey, extraValue)
        if (flag == 1) {
            pushIntent.putExtra("putExtraForCall", putExtraForCall)
        }
        if (flag == 15) {
            pushIntent.putExtra(putExtraForAcceptedCall, putExtraForAcceptedCall)
        }

        // On Android 8 and later, channel 1 must exist before the builder below can post to it.
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel_id = 1.toString()
            val mChannel = NotificationChannel(channel_id, channel_id, importance)
            mChannel.enableVibration(true)
            mChannel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            mNotificationManager.createNotificationChannel(mChannel)
        }
        // The text comes from the parsed data object; the raw message map is used only if the
        // conversion throws.
        var map: Map<String, String> = remoteMessage.data
        try {
            map = getMapFromObject(dataJsonObj)
        } catch (e: Exception) {
            Log.e("showNotificationError", e.message)
        }

        val mBuilder = NotificationCompat.Builder(applicationContext, 1.toString())
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(map[getString(R.string.key_messsage)])
            )
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    this.resources,
                    R.mipmap.ic_launcher
                )
            )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_MAX)
            .setLights(Color.YELLOW, 3000, 3000)
            .setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
            .setAutoCancel(true).setOngoing(offlineNotification)
            .setContentTitle(resources.getString(R.string.app_name))
            .setContentText(map[getString(R.string.key_messsage)])

        // Creates an explicit intent for an Activity in your app
        val stackBuilder = TaskStackBuilder.create(applicationContext)
        // Every flag except 32, which returned earlier, assigns a target, so the !! holds here.
        pushIntent.setClass(applicationContext, targetClass!!)
        stackBuilder.addNextIntent(pushIntent)

        // On Android 12 and later a PendingIntent must declare its mutability. Request code 0 with
        // FLAG_UPDATE_CURRENT means each notification replaces the extras of one shared
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            val resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            mBuilder.setContentIntent(resultPendingIntent)
        } else {
            val resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            mBuilder.setContentIntent(resultPendingIntent)
        }

        // The fixed id 1 makes each notification replace the previous one instead of stacking.
        mNotificationManager.notify(1, mBuilder.build())
    }

    /**
     * Reads the nested data object; a JSONException stops at that point and keeps the fields
     * already set.
     */
    private fun parseJSON(fullMessage: JSONObject) {
        try {
            val dataJsonObj = fullMessage.getJSONObject("data")
            if (dataJsonObj.has(getString(R.string.key_user_name))) {
                userName = dataJsonObj.getString(getString(R.string.key_user_name))
            }

            if (dataJsonObj.has("profilePicture")) {
                val imageObject = dataJsonObj.getJSONObject(getString(R.string.key_profile_pic))
                profilePic = imageObject.getString(getString(R.string.key_original))
            }
            if (dataJsonObj.has(getString(R.string.key_session_id))) {
                sessionId = dataJsonObj.getString(getString(R.string.key_session_id))
                // The session id is also saved in CommonData.
                CommonData.setSessionId(sessionId)
            }

            if (dataJsonObj.has(getString(R.string.key_booking_id))) {
                bookingId = dataJsonObj.getString(getString(R.string.key_booking_id))
            }
            // Checked after the booking key, so when both keys are present the appointment id
            // wins.
            if (dataJsonObj.has(getString(R.string.key_appointment_id))) {
                bookingId = dataJsonObj.getString(getString(R.string.key_appointment_id))
            }
        } catch (e: JSONException) {
            Log.e("Failed to parseJSON", e.message)
        }

    }


    /**
     * Caches the new token, hands it to a waiting callback, and cancels the pending timeout.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        CommonData.setDeviceToken(token)
        fcmTokenCallback?.onTokenReceived(token)
        fcmTokenCallback = null
        clearHandler()
    }


}
