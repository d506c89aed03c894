// The API stand-in's inbox and notifications. A "messages" record is a message from a doctor after a consult, in the
// shape the app reads (model.inbox_messages.Message: "_id", "appointmentId", "doctorId" {_id, firstName, lastName},
// "createdAt", "isFavourite", "files" [{url, type}]) plus "patientId", its owner's _id. A "notifications" record is a
// model.notifications.NotificationData ("_id", "flag", "notificationMsg", "notificationDate", "isRead", "isDeleted")
// plus "patientId"; a cleared one is kept with "isDeleted" true and no longer listed.
package standin

import standin.ApiStandIn.Companion.error
import standin.ApiStandIn.Companion.ok

private fun Call.mine(collection: String, user: Record) =
    store.list(collection).filter { it["patientId"] == user["_id"] }.sortedByDescending { it["createdAt"] as String? }

/** The words a search finds a message by: its doctor's names, its consult's id and its files' names. */
@Suppress("UNCHECKED_CAST")
private fun Record.words(): List<String?> {
    val doctor = get("doctorId") as Map<String, Any?>? ?: emptyMap()
    val files = get("files") as List<Map<String, Any?>>? ?: emptyList()
    return listOf(doctor["firstName"], doctor["lastName"], get("appointmentId")).map { it as String? } + files.map { it["type"] as String? }
}

fun ApiStandIn.messageRoutes() = listOf(
    Route("GET", "/api/v4/patient/getMessagesPMS") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val search = call.param("searchParam") ?: ""
        val found = call.mine("messages", user)
            .filter { call.param("isFavourite") != "true" || it["isFavourite"] == true }
            .filter { m -> m.words().any { it != null && it.contains(search, ignoreCase = true) } }
        val skip = call.param("skip")?.toInt() ?: 0
        val limit = call.param("limit")?.toInt() ?: found.size
        ok("Success", mapOf("messages" to found.drop(skip).take(limit), "count" to found.size))
    },
    Route("PUT", "/api/v4/patient/favouritePMS/{appointmentId}") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val messages = call.mine("messages", user).filter { it["appointmentId"] == call.param("appointmentId") }
        if (messages.isEmpty()) return@Route error(400, "No such message.")
        messages.forEach { it["isFavourite"] = call.param("isFavourite") == "true" }
        ok("Success")
    },
    Route("GET", "/api/v4/patient/getNotifications") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val listed = call.mine("notifications", user).filter { it["isDeleted"] != true }
        ok("Success", mapOf("notifications" to listed, "unReadCount" to listed.count { it["isRead"] != true }, "totalCount" to listed.size))
    },
    Route("PUT", "/api/v4/patient/updateNotifications") { call ->
        // status 1: all read; 2: all cleared
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val key = when (call.param("status")) { "1" -> "isRead"; "2" -> "isDeleted"; else -> return@Route error(400, "Invalid status.") }
        call.mine("notifications", user).forEach { it[key] = true }
        ok("Success")
    },
)
