package com.garvirio.database

import com.garvirio.model.faq.Data
import com.garvirio.model.patient_data.PatientDetails
import io.paperdb.Paper

/**
 * The app's store. What must outlive a restart (the user, the tokens, the constants) is kept in Paper's
 * default book, which a log-out destroys; the live queue figures only in memory. The code reads some values as properties and some through
 * getters, so both forms are offered.
 */
object CommonData {
    private const val DEVICE = "device"
    private const val USER_DATA = "user_data"
    private const val ACCESS_TOKEN = "access_token"
    private const val DEVICE_TOKEN = "device_token"
    private const val FAQ_AND_LEGAL = "faq_and_legal"
    private const val DEPENDENTS = "dependents"
    private const val APPOINTMENT_ID = "appointment_id"
    private const val SESSION_ID = "session_id"
    private const val PUSH_DATA = "push_data"
    private const val DATA_UPDATED = "data_updated"

    @get:JvmName("userDataValue") @set:JvmName("userDataValue")
    var userData: PatientDetails?
        get() = Paper.book().read<PatientDetails>(USER_DATA)
        set(value) {
            if (value == null) Paper.book().delete(USER_DATA) else Paper.book().write(USER_DATA, value)
            value?.accessToken?.let { setAccessToken(it) }
        }

    @get:JvmName("accessTokenValue")
    val accessToken: String
        get() = Paper.book().read(ACCESS_TOKEN, "")!!

    @get:JvmName("dependentsValue")
    val dependents: List<PatientDetails>?
        get() = Paper.book().read(DEPENDENTS, ArrayList<PatientDetails>())

    @get:JvmName("avgWaitTimeValue") @set:JvmName("avgWaitTimeValue")
    var avgWaitTime: String = "N/A"

    var onlineDoctorCount: Int = 0

    fun getUserData(): PatientDetails? = userData

    fun setUserData(data: PatientDetails?) {
        userData = data
    }

    /** The authorization header the API expects. */
    fun getAccessToken(): String = accessToken

    fun setAccessToken(token: String?) {
        if (token != null) Paper.book().write(ACCESS_TOKEN, if (token.startsWith("bearer ")) token else "bearer $token")
    }

    // The device's push token belongs to the install, not to the user: it is kept apart and survives a log-out
    fun getDeviceToken(): String? = Paper.book(DEVICE).read<String>(DEVICE_TOKEN)

    fun setDeviceToken(token: String?) {
        if (token != null) Paper.book(DEVICE).write(DEVICE_TOKEN, token)
    }

    fun getFaqAndLegal(): Data? = Paper.book().read<Data>(FAQ_AND_LEGAL)

    fun setFaqAndLegal(data: Data?) {
        if (data != null) Paper.book().write(FAQ_AND_LEGAL, data)
    }

    fun setDependents(list: List<PatientDetails>?) {
        Paper.book().write(DEPENDENTS, ArrayList(list ?: emptyList()))
    }

    fun getAvgWaitTime(): String = avgWaitTime

    fun getAppointmentId(): String? = Paper.book().read<String>(APPOINTMENT_ID)

    fun setAppointmentId(id: String?) {
        if (id == null) Paper.book().delete(APPOINTMENT_ID) else Paper.book().write(APPOINTMENT_ID, id)
    }

    fun setSessionId(id: String?) {
        if (id == null) Paper.book().delete(SESSION_ID) else Paper.book().write(SESSION_ID, id)
    }

    fun getPushData(): MutableMap<String, String>? = Paper.book().read<HashMap<String, String>>(PUSH_DATA)

    fun setPushData(data: Map<String, String>?) {
        if (data == null) Paper.book().delete(PUSH_DATA) else Paper.book().write(PUSH_DATA, HashMap(data))
    }

    fun setDataUpdated(updated: Boolean) {
        Paper.book().write(DATA_UPDATED, updated)
    }
}
