/*
 * Keeps one shared Socket.IO connection for the patient app and the call and queue state that goes
 * with it, all held in a singleton object. Callers get the socket through instance, which builds
 * it with createSocket when there is none or it is inactive. createSocket connects over websocket
 * only and registers the event handlers. On every connect event the socket joins the PATIENTS room
 * and sends a patientLogin message. Home-page queue events are parsed into CommonData before the
 * queue listener is told, so the listener reads values that are already updated.
 */
package com.garvirio

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvirio.database.CommonData
import com.garvirio.model.patient_data.PatientDetails
import com.garvirio.plugin.Log
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.EngineIOException
import org.json.JSONObject

object SocketIOManager {
    /**
     * Read again on every access, so a system property set after startup still applies to the next
     * createSocket; the built-in address is used only when the property is absent.
     */
    private val URL get() = System.getProperty("instantconsult.socket.url") ?: "https://v4-live-api.clinic-service.example/"
    @Volatile
    private var iSocket: Socket? = null
    private var acceptRejectCall: Boolean = false
    private var isCallAccepted: Boolean = false
    var offerData: Any? = null
    private var doctorCandidate: JSONObject? = null
    private var messageListener: SocketMessageListener? = null
    private var patientQueueListener: PatientQueueListener? = null
    var isCallDropped: Boolean = false
    var poorConnection: Boolean = false
    var isFromDependent: Boolean = false
    var isMissedFromQue: Boolean = false
    var dependent: PatientDetails? = null
    var isConsultEnded: Boolean = true
    var currentAppointmentId: String? = null
    var isDirectCall: Boolean = false
    var missedFromQueueMsg: MutableMap<String, String>? = null
    private var gson: Gson = GsonBuilder().create()

    fun getAcceptRejectCall(): Boolean {
        return acceptRejectCall
    }

    fun setAcceptRejectCall(acceptRejectCall: Boolean) {
        SocketIOManager.acceptRejectCall = acceptRejectCall
    }

    fun isCallAccepted(): Boolean {
        return isCallAccepted
    }

    fun setCallAccepted(isCallAccepted: Boolean) {
        SocketIOManager.isCallAccepted = isCallAccepted
    }


    fun getDoctorCandidate(): JSONObject? {
        return doctorCandidate
    }

    fun setDoctorCandidate(doctorCandidate: JSONObject?) {
        SocketIOManager.doctorCandidate = doctorCandidate
    }

    fun getGson(): Gson {
        return gson
    }

    fun setGson(gson: Gson) {
        SocketIOManager.gson = gson
    }

    @JvmStatic
    fun getMessageListener(): SocketMessageListener? {
        return messageListener
    }

    @JvmStatic
    fun setMessageListener(messageListener: SocketMessageListener?) {
        SocketIOManager.messageListener = messageListener
    }

    /**
     * Returns the current socket, creating and connecting a new one first if needed; can still
     * return null if creation threw, because createSocket only logs the error.
     */
    @JvmStatic
    val instance: Socket?
        get() {
            if (iSocket == null || !iSocket!!.isActive) { // connecting or reconnecting: keep it
                createSocket()
            }
            return iSocket
        }

    @JvmStatic
    fun createSocket() {

        val transports = arrayOf("websocket")
        try {
            val opts = IO.Options()
            opts.secure = true
            opts.transports = transports
            // With reconnection on, EVENT_CONNECT fires again after each reconnect, so the join
            // and login in receiveMsg are repeated for every new connection.
            opts.reconnection = true

            opts.upgrade = true
            opts.rememberUpgrade = true


            iSocket = IO.socket(URL, opts)

            iSocket?.connect()


            // The first argument is expected to be an EngineIOException; any other payload makes
            // the cast fail, and that failure is printed instead.
            iSocket?.on("connect_error") { args ->
                try {
                    val e = args[0] as EngineIOException
                    e.printStackTrace()
                } catch (ee: Exception) {
                    ee.printStackTrace()
                }
            }
            setListeners()
            receiveMsg()
        } catch (e: Exception) {
            Log.e("Failed to create Socket", e.message)
        }
    }

    private fun joinPatientsChannel() {
        iSocket?.emit("join", "PATIENTS")
        patientLogin()
    }

    @JvmStatic
    fun setPatientQueueListener(patientQueueListener: PatientQueueListener?) {
        SocketIOManager.patientQueueListener = patientQueueListener
    }

    /**
     * Sets CommonData.onlineDoctorCount and CommonData.avgWaitTime from a home-page payload; a
     * null payload leaves both untouched.
     */
    private fun parsePatientDataAndPutInCommonData(homePageData: JSONObject?) {
        if (homePageData == null) return

        var onLineDocCount = 0
        if (homePageData.has("onlineDoctorCount")) {
            try {
                // A value that is not an integer, such as "two", leaves the count at 0, which then
                // reports "N/A".
                onLineDocCount = homePageData.get("onlineDoctorCount").toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        CommonData.onlineDoctorCount = onLineDocCount
        if (onLineDocCount == 0) {
            CommonData.avgWaitTime = "N/A"
            return
        }
        // Candidate ids are the user first and then each dependent, so CommonData.dependents must
        // be set before any home-page data arrives.
        val ids = arrayOfNulls<String>(CommonData.dependents!!.size + 1)
        ids[0] = CommonData.userData?.id
        for (i in CommonData.dependents!!.indices) {
            ids[i + 1] = CommonData.dependents!![i].id

        }
        try {
            if (!homePageData.has("queue")) return
            val jsonArray = homePageData.getJSONArray("queue")
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.get(i) as JSONObject
                for (id in ids) {
                    if (obj.optString("patientId") == id) {
                        // The first queue entry that belongs to the user or a dependent supplies
                        // the wait time as its raw string, and the estimate below is skipped.
                        CommonData.avgWaitTime = obj.get("waitTime").toString()
                        return

                    }
                }
            }
            // Estimate from queue length per online doctor when none of our patients is queued
            val waitTime = (jsonArray.length() / onLineDocCount.toDouble()).toInt()

            // Integer truncation then a fixed formula: 7 queued with 2 doctors gives 7 / 2.0 =
            // 3.5, truncated to 3, so the wait is 5 + 5 * 3 = 20.
            CommonData.avgWaitTime = (5 + 5 * waitTime).toString()


        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    private fun setListeners() {
        iSocket?.on("message") { args ->
            if (messageListener != null) {
                messageListener?.handleMsg(*args)
            }
        }
        // The payload may arrive as a JSONObject or as something whose text is JSON; the catch
        // block parses the text form when the cast fails.
        iSocket?.on("PATIENT_HOME_PAGE_DATA") { args ->
            try {
                val homePageData = args[0] as JSONObject
                parsePatientDataAndPutInCommonData(homePageData)
                if (patientQueueListener != null) {
                    patientQueueListener!!.onMessage()
                }

            } catch (e: Exception) {
                try {
                    val homePageData = JSONObject(args[0].toString())
                    parsePatientDataAndPutInCommonData(homePageData)
                    if (patientQueueListener != null) {
                        patientQueueListener!!.onMessage()
                    }
                } catch (e1: Exception) {
                    Log.e("SocketIO failed to parseMSG", e1.message)

                }
            }
        }

    }

    private fun receiveMsg() {
        // Joining and logging in wait for the connect event, since emits before then would have no
        // live connection to go out on.
        iSocket?.on(Socket.EVENT_CONNECT) { joinPatientsChannel() }
        iSocket?.on("webNotification") { args ->
            if (messageListener != null) {
                messageListener?.handleMsg(*args)
            }
        }
    }

    /**
     * Sends {"type":"patientLogin","name":<user id>} through emitMessage; nothing is sent while no
     * user is loaded.
     */
    private fun patientLogin() {
        try {
            if (CommonData.userData != null) {
                val id = CommonData.userData?.id
                val data = HashMap<String, String?>()
                data["type"] = "patientLogin"
                data["name"] = id
                emitMessage(data)

            }

        } catch (e: Exception) {
            Log.e("SocketIO patientLoginGetUserData()Fail", e.message)
            e.printStackTrace()
        }

    }

    /**
     * Clears the state of a finished call; currentAppointmentId becomes an empty string, not null,
     * and acceptRejectCall is set to true.
     */
    fun cleanup() {

        currentAppointmentId = ""
        acceptRejectCall = true
        offerData = null
        doctorCandidate = null


    }

    @JvmStatic
    fun emitMessage(data: Map<*, *>?) {
        // The map is sent as a JSON string, not a JSON object, on the "message" event; nothing is
        // sent while the socket is null.
        val to = gson.toJson(data)
        iSocket?.emit("message", to)
    }
}
