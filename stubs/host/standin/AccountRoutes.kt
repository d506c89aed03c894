// The API stand-in's accounts: constants, log-in, registration, password reset, log-out and the IHI search.
package standin

import standin.ApiStandIn.Companion.error
import standin.ApiStandIn.Companion.ok
import java.util.UUID

private fun newToken() = UUID.randomUUID().toString()

/** A user record as the app reads it (PatientDetails): everything but the password. */
fun Record.asPatient(): Record = filterKeys { it != "password" }.toMutableMap()

fun ApiStandIn.accountRoutes() = listOf(
    Route("GET", "/api/v4/constants") { call ->
        // the documents the constants link to are served by the stand-in itself
        ok("Success", call.store.constants.mapValues { (_, v) -> if (v is String && v.startsWith("/")) url(v) else v })
    },
    Route("POST", "/api/v4/patient/login") { call ->
        val user = call.store.list("users").firstOrNull { it["email"] == call.param("email")?.trim()?.lowercase() }
        when {
            user == null -> error(400, "No account is registered with this email.")
            user["password"] != call.param("password") -> error(400, "The password you entered is incorrect.")
            else -> {
                user["accessToken"] = newToken()
                user["deviceDetails"] = mapOf("deviceToken" to call.param("deviceToken"), "deviceType" to call.param("deviceType"))
                ok("Logged in successfully.", user.asPatient())
            }
        }
    },
    Route("POST", "/api/v4/patient/register") { call ->
        val email = call.param("email")?.trim()?.lowercase()
        val missing = listOf("firstName", "lastName", "email", "password", "dateOfBirth", "gender").filter { call.param(it).isNullOrBlank() }
        when {
            missing.isNotEmpty() -> error(400, "Missing: ${missing.joinToString()}")
            call.store.list("users").any { it["email"] == email } -> error(400, "An account is already registered with this email.")
            else -> {
                val id = call.store.newId()
                val user: Record = linkedMapOf("_id" to id, "email" to email, "accessToken" to newToken())
                for (key in listOf("firstName", "middleName", "lastName", "dateOfBirth", "gender", "password", "medicareNumber",
                        "refNumerOnMedicareCard", "medicalInfo", "whereDidYouHearAboutUs", "IHINumber")) user[key] = call.param(key)
                user["mobileNo"] = call.param("phoneNumber")?.replace(" ", "")
                user["address"] = listOf("unitNumber", "streetNumber", "streetName", "suburb", "state", "postCode")
                    .associateWith { call.param(it) }
                call.files["profilePic"]?.let { (name, bytes) ->
                    call.store.list("files").add(mutableMapOf("_id" to "$id-$name", "bytes" to bytes))
                    user["profilePic"] = mapOf("original" to url("/files/$id-$name"), "thumb" to url("/files/$id-$name"))
                }
                call.store.list("users").add(user)
                ok("Registered successfully.", user.asPatient())
            }
        }
    },
    Route("GET", "/api/v4/patient/dependent/getProfile") { call ->
        // the user's profile with the dependents: "users" records whose "parentId" is the user's _id
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val dependents = call.store.list("users").filter { it["parentId"] == user["_id"] }.map { it.asPatient() }
        ok("Success", user.asPatient().apply { put("dependents", dependents) })
    },
    Route("PUT", "/api/v4/patient/forgotPassword") { call ->
        val email = call.param("email")?.trim()?.lowercase()
        if (call.store.list("users").none { it["email"] == email }) error(400, "No account is registered with this email.")
        else ok("A link to reset your password has been sent to $email.")
    },
    Route("PUT", "/api/v4/patient/logout") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        user["accessToken"] = null
        ok("Logged out successfully.")
    },
    Route("POST", "/api/v4/patient/ihi/check/withoutid") { call ->
        // the HI Service's search: by Medicare card, or by IHI number, with the person's name, birth date and gender
        val medicare = call.param("medicareNumber")
        val found = call.store.list("ihiRecords").firstOrNull { r ->
            r["firstName"].toString().equals(call.param("firstName"), true) && r["lastName"].toString().equals(call.param("lastName"), true)
                    && r["dateOfBirth"] == call.param("DOB") && r["gender"].toString().equals(call.param("gender"), true)
                    && (if (medicare != null) r["medicareNumber"] == medicare && r["medicareReferenceNumber"] == call.param("medicareReferenceNumber")
                        else r["IHINumber"] == call.param("IHINumber"))
        }
        if (found == null) ok("No IHI was found for these details.", null)
        else ok("IHI found.", mapOf("IHINumber" to found["IHINumber"], "IHINumberStatus" to "Active", "IHIRecordStatus" to "Verified"))
    },
)
