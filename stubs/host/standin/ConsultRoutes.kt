// The API stand-in's consults. A record of the "consults" collection is kept in the JSON shape the app reads
// from getBookingDetails (model.get_booking_details.Data): "_id", "appointmentId", "status", "patientId" (the
// patient or dependent record, as PatientDetails), "consultId" (the kind: a "consultKinds" record),
// "consultDetailId" (mode, duration and price: a "consultCosts" record), "doctorId", "consultInfo",
// "consultImgs", "consultDocs", "isBooking", "bookingTime", "createdAt", ...; plus "requestedBy" (the _id of
// the user who asked for it). Status: 0 booked for later, 1 in the queue, 2 accepted by a doctor, 3 in the
// call, 4 completed, 5 cancelled, 6 missed. A completed consult is in the user's history, which reads (and needs)
// "consultDuration" (ms) and "updatedAt", and shows "doctorId", "totalPaidPrice" / "appointmentPrice", "patientCouponId",
// "isBulkBilled" with "consultDetailMedicareId" {"mbsItemNo"} and "bbDB4FormLink", "clinicId", "rating".
package standin

import standin.ApiStandIn.Companion.error
import standin.ApiStandIn.Companion.ok

fun ApiStandIn.consultRoutes() = listOf(
    Route("GET", "/api/v4/patient/getBookingDetails") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val id = call.param("booking_id")
        val consult = call.store.list("consults").firstOrNull { (it["_id"] == id || it["appointmentId"] == id) && it["requestedBy"] == user["_id"] }
        if (consult == null) error(404, "No such consult.") else ok("Success", consult)
    },
    Route("GET", "/api/v4/patient/booking/getConsultHistory") { call ->
        // the user's completed consults (for the user or a dependent), latest first, a page at a time
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val done = call.store.list("consults").filter { it["requestedBy"] == user["_id"] && (it["status"] as? Number)?.toInt() == 4 }
        ok("Success", done.sortedByDescending { it["updatedAt"] as String? }
            .drop(call.param("skip")?.toIntOrNull() ?: 0).take(call.param("limit")?.toIntOrNull() ?: 10))
    },
    Route("GET", "/api/v4/patient/getConsultCost") { call ->
        if (call.user == null) return@Route ApiStandIn.unauthorized
        ok("Success", call.store.list("consultCosts"))
    },
)
