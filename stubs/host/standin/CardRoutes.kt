// The API stand-in's cards and coupons. A "cards" record is kept in the shape the app reads
// (model.get_credit_cards.Datum: "_id", "lastFourDigit", "cardType", "defaultStatus") plus "patientId", its owner's
// _id. A card is added from a Stripe token, whose id names the card's brand and last four digits (see the Stripe
// stand-in, stubs/lib/com/stripe/android/Stripe.kt). A "coupons" record is a model.get_coupons.Coupon; its
// "appliedBy" lists the patients who added it ({_id, patientId, addedAt, redeemedDate}).
package standin

import standin.ApiStandIn.Companion.error
import standin.ApiStandIn.Companion.ok
import java.time.Instant

private fun Call.cards(user: Record) = store.list("cards").filter { it["patientId"] == user["_id"] }

@Suppress("UNCHECKED_CAST")
private fun Record.appliedBy() = get("appliedBy") as MutableList<Record>

fun ApiStandIn.cardRoutes() = listOf(
    Route("GET", "/api/v4/patient/card/getCreditCards") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        ok("Success", call.cards(user))
    },
    Route("POST", "/api/v4/patient/card/addCreditCard") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val token = Regex("tok_([A-Za-z]+)_(\\d{4})_\\d+").matchEntire(call.param("stripeToken") ?: "")
            ?: return@Route error(400, "Invalid card: the token is unknown.")
        val cards = call.cards(user)
        // the first card is the default one
        val isDefault = cards.isEmpty() || call.param("defaultStatus") == "1"
        if (isDefault) cards.forEach { it["defaultStatus"] = false }
        call.store.list("cards").add(linkedMapOf("_id" to call.store.newId(), "patientId" to user["_id"],
            "lastFourDigit" to token.groupValues[2], "cardType" to token.groupValues[1], "defaultStatus" to isDefault))
        ok("Card added successfully.")
    },
    Route("PUT", "/api/v4/patient/card/changeDefaultCards") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val cards = call.cards(user)
        if (cards.none { it["_id"] == call.param("cardId") }) return@Route error(400, "No such card.")
        cards.forEach { it["defaultStatus"] = it["_id"] == call.param("cardId") }
        ok("Default card changed.", cards)
    },
    Route("DELETE", "/api/v4/patient/card/deleteCreditCards") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val cards = call.cards(user)
        val card = cards.firstOrNull { it["_id"] == call.param("cardId") } ?: return@Route error(400, "No such card.")
        if (card["defaultStatus"] == true && cards.size > 1) return@Route error(400, "The default card can't be removed while you have other cards.")
        call.store.list("cards").remove(card)
        ok("Card removed.", call.cards(user))
    },
    Route("POST", "/api/v4/patient/addPatientCoupon") { call ->
        if (call.user == null) return@Route ApiStandIn.unauthorized
        val patientId = call.param("patientId")
        val now = Instant.now().toString()
        val coupon = call.store.list("coupons").firstOrNull { it["isActive"] == true && (it["code"] as String).equals(call.param("couponText")?.trim(), true) }
        when {
            coupon == null -> error(400, "Invalid coupon code.")
            (coupon["expiryDate"] as String) < now -> error(400, "This coupon has expired.")
            coupon.appliedBy().any { it["patientId"] == patientId } -> error(400, "You have already added this coupon.")
            else -> {
                coupon.appliedBy().add(linkedMapOf("_id" to call.store.newId(), "patientId" to patientId, "addedAt" to now, "redeemedDate" to null))
                ok("Coupon Added Successfully")
            }
        }
    },
    Route("GET", "/api/v4/patient/getPatientCouponList") { call ->
        if (call.user == null) return@Route ApiStandIn.unauthorized
        val patientId = call.param("patientId")
        // the patient's coupons not yet redeemed, each with only the patient's own entry in appliedBy
        ok("Success", call.store.list("coupons").mapNotNull { coupon ->
            coupon.appliedBy().filter { it["patientId"] == patientId && it["redeemedDate"] == null }
                .takeIf { it.isNotEmpty() }?.let { coupon + ("appliedBy" to it) }
        })
    },
)
