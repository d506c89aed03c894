// The API stand-in's consult requests: the kinds of consult, the Medicare checks (the Department of Human Services'
// records are the "ihiRecords" of the HI Service search), the COVID-19 hot spots, and requesting, booking, finding
// and cancelling a consult. Consults are "consults" records (see ConsultRoutes.kt). A private consult is charged to
// a card the patient holds ("cards" records with "patientId"); a bulk-billed one is not.
package standin

import standin.ApiStandIn.Companion.error
import standin.ApiStandIn.Companion.ok
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private fun medicare(number: Any?) = number?.toString()?.replace(" ", "")

fun isoNow(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

/** The user's consults, newest last. */
fun Call.consultsOf(user: Record) = store.list("consults").filter { it["requestedBy"] == user["_id"] }

fun ApiStandIn.requestRoutes() = listOf(
    Route("GET", "/api/v4/patient/getConsults") { call ->
        if (call.user == null) return@Route ApiStandIn.unauthorized
        ok("Success", call.store.list("consultKinds"))
    },
    Route("GET", "/api/v4/admin/getInstantSwitchConsultDetails") { call ->
        if (call.user == null) return@Route ApiStandIn.unauthorized
        ok("Success", mapOf("consultDetailData" to call.store.list("instantSwitchPrices").filter { it["kind"] == "instantSwitch" }))
    },
    Route("GET", "/api/v4/is/getInstantSwitchConsultDetailsMedicinalCannabis") { call ->
        if (call.user == null) return@Route ApiStandIn.unauthorized
        ok("Success", mapOf("consultDetailData" to call.store.list("instantSwitchPrices").filter { it["kind"] == "medicinalCannabis" }))
    },
    Route("POST", "/api/v4/patient/checkIfMedicareCardDuplicateExists") { call ->
        if (call.user == null) return@Route ApiStandIn.unauthorized
        val number = medicare(call.param("medicareNumber"))
        val holder = call.store.list("users").firstOrNull {
            number != null && it["_id"] != call.param("patientId") && medicare(it["medicareNumber"]) == number
                    && it["refNumerOnMedicareCard"]?.toString() == call.param("refNumerOnMedicareCard")
        }
        if (holder != null) ok("This Medicare card and reference number are already registered to another patient. Please call support on 1300 555 010.")
        else ok("No duplicate found")
    },
    Route("POST", "/api/v4/patient/verifyPatientMedicareForIC") { call ->
        if (call.user == null) return@Route ApiStandIn.unauthorized
        val patient = call.store.list("users").firstOrNull { it["_id"] == call.param("_id") }
            ?: return@Route error(400, "No such patient.")
        val verified = call.store.list("ihiRecords").any { r ->
            r["firstName"].toString().equals(call.param("firstName"), true) && r["lastName"].toString().equals(call.param("lastName"), true)
                    && r["dateOfBirth"] == call.param("dateOfBirth") && r["gender"].toString().equals(call.param("gender"), true)
                    && r["medicareNumber"] == medicare(call.param("medicareNumber")) && r["medicareReferenceNumber"] == call.param("refNumerOnMedicareCard")
        }
        @Suppress("UNCHECKED_CAST")
        val ihiValid = (patient["IHIInfo"] as Map<String, Any?>?)?.get("IHIRecordStatus") == "Verified"
        ok("Success", mapOf("isMedicareVerified" to verified, "isPatientHasValidIHI" to ihiValid))
    },
    Route("GET", "/api/v4/patient/getCovidHotSpots") { call ->
        if (call.user == null) return@Route ApiStandIn.unauthorized
        ok("Success", call.store.list("hotspots"))
    },
    Route("POST", "/api/v4/patient/requestConsult") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val patientId = call.param("patientId") ?: user["_id"]
        val patient = call.store.list("users").firstOrNull { it["_id"] == patientId && (it == user || it["parentId"] == user["_id"]) }
            ?: return@Route error(400, "No such patient.")
        val kind = call.store.list("consultKinds").firstOrNull { it["_id"] == call.param("consultId") }
            ?: return@Route error(400, "Please choose the kind of consult.")
        val bulkBilled = call.param("isBulkBilled") == "true"
        val booking = call.param("isBooking") == "true"
        if (!bulkBilled && call.store.list("cards").none { it["patientId"] == user["_id"] })
            return@Route error(400, "Please add a payment method: no card is saved to pay for your consult.")
        if (call.consultsOf(user).any { it["status"] in listOf(0.0, 1.0, 2.0, 3.0) })
            return@Route error(400, "You already have a consult requested.")
        val cost = call.store.list("consultCosts").let { costs -> costs.firstOrNull { it["_id"] == call.param("consultDetailId") } ?: costs.first() }
        val id = call.store.newId()
        val files = call.fileList.mapIndexed { i, (part, name, bytes) ->
            call.store.list("files").add(mutableMapOf("_id" to "$id-$i-$name", "bytes" to bytes))
            part to mapOf("_id" to "$id-$i", "thumb" to url("/files/$id-$i-$name"), "original" to url("/files/$id-$i-$name"))
        }
        val consult: Record = linkedMapOf(
            "_id" to id, "appointmentId" to (100000 + call.store.list("consults").size).toString(),
            "status" to if (booking) 0.0 else 1.0, "requestedBy" to user["_id"], "patientId" to patient.asPatient(),
            "consultId" to kind, "consultDetailId" to cost, "consultInfo" to call.param("consultInfo"),
            "consultImgs" to files.filter { it.first == "images" }.map { it.second },
            "consultDocs" to files.filter { it.first == "docs" }.map { it.second },
            "isBooking" to booking, "bookingTime" to call.param("bookingTime"), "isBulkBilled" to bulkBilled,
            "appointmentPrice" to if (bulkBilled) 0.0 else cost["consultPrice"], "selectedCovidSituation" to call.param("selectedCovidSituation"),
            "patientSignature" to call.param("patientSignature"), "createdAt" to isoNow(), "doctorId" to null, "nurseId" to null)
        call.store.list("consults").add(consult)
        ok(if (booking) "Your consult is booked." else "Your consult is requested.", consult.filterKeys { it != "patientId" && it != "consultId" && it != "consultDetailId" })
    },
    Route("GET", "/api/v4/patient/checkBooking") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val open = call.consultsOf(user).lastOrNull { it["status"] in listOf(0.0, 1.0, 2.0, 3.0) }
        ok("Success", mapOf("appointmentData" to listOfNotNull(open?.let { mapOf("status" to it["status"]) }),
            "appointmentId" to open?.get("_id"), "bookingStatus" to (open != null && open["status"] != 0.0)))
    },
    Route("PUT", "/api/v4/patient/cancelConsultRequest") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val consult = call.consultsOf(user).firstOrNull { it["_id"] == call.param("appointmentId") }
            ?: return@Route error(404, "No such consult.")
        if (consult["status"] !in listOf(0.0, 1.0, 2.0)) return@Route error(400, "This consult can no longer be cancelled.")
        consult["status"] = 5.0
        ok("Your consult request is cancelled.")
    },
)
