// The API stand-in's calls, and the doctor's side of a consult. The patient's routes: accept or decline the
// doctor's call, connect it, end it, rate the doctor. The doctor's side (what the doctors' app does, called by a
// test or the start): accept a consult, call, end the consult, miss the call, lose the video, come online or go
// offline. Each changes the records, has the socket send the patients the change, and (but the last) returns the
// push FCM would carry to the patient's phone: the message data
// {"data": JSON {flag, message, data: {userName, profilePicture, sessionId, appointmentId, directCall}}, "message"},
// which FcmStandIn delivers.
package standin

import org.json.JSONObject
import standin.ApiStandIn.Companion.error
import standin.ApiStandIn.Companion.ok

private fun Call.consult(): Record? {
    val user = user ?: return null
    return consultsOf(user).firstOrNull { it["_id"] == param("appointmentId") }
}

fun ApiStandIn.callRoutes() = listOf(
    Route("PUT", "/api/v4/patient/call/callReject") { call ->
        val consult = call.consult() ?: return@Route error(404, "No such consult.")
        consult["callRejected"] = true
        ok("The call is declined.")
    },
    Route("PUT", "/api/v4/patient/call/callAccept") { call ->
        val consult = call.consult() ?: return@Route error(404, "No such consult.")
        if (consult["sessionId"] != call.param("sessionId")) return@Route error(400, "This call has ended.")
        consult["status"] = 3.0
        ok("Call accepted.", mapOf("sessionId" to consult["sessionId"], "appointmentId" to consult["_id"]))
    },
    Route("PUT", "/api/v4/patient/call/connectCall") { call ->
        val consult = call.consult() ?: return@Route error(404, "No such consult.")
        consult["callConnectedAt"] = isoNow()
        ok("Connected.", mapOf("sessionId" to consult["sessionId"]))
    },
    Route("PUT", "/api/v4/call/endCallByPatient") { call ->
        val consult = call.consult() ?: return@Route error(404, "No such consult.")
        consult["callEndedBy"] = "patient"
        ok("The call has ended.")
    },
    Route("PUT", "/api/v4/patient/booking/rateDoctor") { call ->
        val consult = call.consult() ?: return@Route error(404, "No such consult.")
        consult["rating"] = call.param("rating")?.toDouble()?.toInt()
        consult["comment"] = call.param("comment")
        ok("Thank you for your rating.")
    },
)

private fun ApiStandIn.push(consult: Record, flag: Int, message: String, directCall: Boolean = false): Map<String, String> {
    socket.update()
    @Suppress("UNCHECKED_CAST")
    val doctor = consult["doctorId"] as Map<String, Any?>?
    val data = JSONObject().put("appointmentId", consult["_id"]).put("sessionId", consult["sessionId"] ?: "").put("directCall", directCall)
        .put("userName", listOfNotNull(doctor?.get("firstName"), doctor?.get("lastName")).joinToString(" "))
        .put("profilePicture", JSONObject().put("original", (doctor?.get("profilePic") as Map<*, *>?)?.get("original") ?: ""))
    return mapOf("data" to JSONObject().put("flag", flag).put("message", message).put("data", data).toString(), "message" to message)
}

private fun ApiStandIn.consult(id: String) = store.list("consults").first { it["_id"] == id }

/** The doctor takes the queued consult: it is accepted (status 2). */
fun ApiStandIn.doctorAccepts(consultId: String, doctorId: String = "doc-1") = synchronized(store) {
    val consult = consult(consultId)
    val doctor = store.list("doctors").first { it["_id"] == doctorId }
    consult["doctorId"] = doctor
    consult["status"] = 2.0
    push(consult, 15, "Dr ${doctor["firstName"]} ${doctor["lastName"]} has accepted your Consult Request")
}

/** The doctor calls the patient: a new call session. */
fun ApiStandIn.doctorCalls(consultId: String) = synchronized(store) {
    val consult = consult(consultId)
    consult["sessionId"] = store.newId()
    consult["callRejected"] = false
    push(consult, 1, "Incoming Video Call from Dr ${(consult["doctorId"] as Map<*, *>)["firstName"]}")
}

/** The call rang out unanswered. */
fun ApiStandIn.callMissed(consultId: String) = synchronized(store) {
    val consult = consult(consultId)
    consult["sessionId"] = null
    push(consult, 6, "You missed a call from your practitioner.")
}

/** The video connection was lost during the call. */
fun ApiStandIn.videoDropped(consultId: String) = synchronized(store) {
    push(consult(consultId), 32, "Your video call was disconnected.")
}

/** The doctor finishes the consult: completed (status 4), with its receipt, and its item number if bulk-billed. */
fun ApiStandIn.doctorEndsConsult(consultId: String, durationMs: Long = 305_000, mbsItemNo: String = "91800") = synchronized(store) {
    val consult = consult(consultId)
    consult["status"] = 4.0
    consult["consultDuration"] = durationMs.toDouble()
    consult["callMadeAt"] = isoNow()
    consult["updatedAt"] = consult["callMadeAt"]
    if (consult["isBulkBilled"] == true) consult["consultDetailMedicareId"] = mapOf("mbsItemNo" to mbsItemNo)
    consult["receiptNo"] = "R" + consult["appointmentId"]
    consult["totalPaidPrice"] = consult["appointmentPrice"]
    push(consult, 5, "Your consult is complete.")
}

/** The doctor signs in to the doctors' app, or out of it. */
fun ApiStandIn.doctorOnline(doctorId: String, online: Boolean) = synchronized(store) {
    store.list("doctors").first { it["_id"] == doctorId }["online"] = online
    socket.update()
}

/** A booking's time has come: the patient is told to open it. */
fun ApiStandIn.bookingDue(consultId: String) = synchronized(store) {
    push(consult(consultId), 35, "Your booked consult is about to start.")
}
