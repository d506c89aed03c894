// The API stand-in's profile and family: the profile's edit, the account's deletion, the emergency contacts, the
// password change, the home page's consult count, the IHI search for a known patient, and the dependents (new,
// an existing account, edit), which are "users" records whose "parentId" is the parent's _id.
package standin

import standin.ApiStandIn.Companion.error
import standin.ApiStandIn.Companion.ok

/** The fields of a person the app sends under the names the records keep. */
private val personKeys = arrayOf("firstName", "middleName", "lastName", "dateOfBirth", "gender", "medicareNumber", "refNumerOnMedicareCard", "IHINumber")

private fun Record.update(call: Call) {
    for (key in personKeys) call.param(key)?.let { put(key, it) }
}

fun ApiStandIn.profileRoutes() = listOf(
    Route("PUT", "/api/v4/patient/editProfile") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        // the app leaves out what is empty: a name or address sent is the whole of it
        call.param("firstName")?.let { user["middleName"] = "" }
        user.update(call)
        call.param("phoneNumber")?.let { user["mobileNo"] = it }
        val addressKeys = listOf("unitNumber", "streetNumber", "streetName", "suburb", "state", "postCode")
        if (addressKeys.any { call.param(it) != null }) user["address"] = addressKeys.associateWith { call.param(it) ?: "" }
        ok("Your profile has been updated successfully.", user.asPatient())
    },
    Route("POST", "/api/v4/patient/delete") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        call.store.list("users").remove(user)
        ok("Your account has been deleted.")
    },
    Route("PUT", "/api/v4/patient/updateKins") { call ->
        // each contact comes as a JSON string {"name", "contact"}
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        for (kin in listOf("kin1", "kin2")) call.param(kin)?.let { user[kin] = ApiStandIn.gson.fromJson(it, Map::class.java) }
        ok("Your emergency contacts have been updated.")
    },
    Route("PUT", "/api/v4/patient/changePassword") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        if (user["password"] != call.param("oldPassword")) return@Route error(400, "The old password you entered is incorrect.")
        user["password"] = call.param("newPassword")
        ok("Your password has been changed successfully.", user.asPatient())
    },
    Route("GET", "/api/v4/patient/getHomePageData") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        ok("Success", mapOf("totalConsultsByPatient" to call.store.list("consults").count { it["requestedBy"] == user["_id"] }))
    },
    Route("GET", "/api/v4/patient/checkPatientHadAConsultByPatientID") { call ->
        if (call.user == null) return@Route ApiStandIn.unauthorized
        ok("Success", mapOf("count" to call.store.list("consults").count { (it["patientId"] as Map<*, *>?)?.get("_id") == call.param("patientId") }))
    },
    Route("POST", "/api/v4/patient/requestHIServiceSearchIHI") { call ->
        if (call.user == null) return@Route ApiStandIn.unauthorized
        // the same HI Service search as the public one, answered in this endpoint's shape
        val search = accountRoutes().first { it.path == "/api/v4/patient/ihi/check/withoutid" }.handle(call)
        val number = (ApiStandIn.gson.fromJson(search.getBody()!!.readUtf8(), Map::class.java)["data"] as Map<*, *>?)?.get("IHINumber")
        if (number == null) ok("No IHI was found for these details.", null)
        else ok("IHI found.", mapOf("searchIHIResult" to mapOf("ihiNumber" to number)))
    },
    // the dependents' calls answer with the parent, whose access token the app keeps
    Route("POST", "/api/v4/patient/dependent/register") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val dependent: Record = linkedMapOf("_id" to call.store.newId(), "parentId" to user["_id"])
        dependent.update(call)
        call.param("ihiInfo")?.let { dependent["ihiInfo"] = it } // the HI Service's answer the app found
        call.store.list("users").add(dependent)
        ok("Your dependent has been added.", user.asPatient())
    },
    Route("PUT", "/api/v4/patient/dependent/editProfile") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val dependent = call.store.list("users").firstOrNull { it["_id"] == call.param("dependentId") && it["parentId"] == user["_id"] }
            ?: return@Route error(404, "No such dependent.")
        // the app sends the whole form and leaves out what is empty: a field not sent is an emptied one
        for (key in personKeys) dependent[key] = call.param(key) ?: ""
        ok("Your dependent's profile has been updated.", user.asPatient())
    },
    Route("POST", "/api/v4/patient/dependent/existing") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val account = call.store.list("users").firstOrNull { it["email"] == call.param("email")?.trim()?.lowercase() }
        if (account == null || account["password"] != call.param("password")) return@Route error(400, "Incorrect email or password.")
        account["parentId"] = user["_id"]
        ok("Your dependent has been added.", mapOf("updateParentData" to user.asPatient()))
    },
)
