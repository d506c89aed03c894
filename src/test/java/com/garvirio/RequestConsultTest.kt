/*
 * Builds on ConsultSteps, whose helpers bring each test to a given screen of the request flow:
 * step one, PartialMedicare, or step three on the bulk-billed or private path. Each test then goes
 * on by clicks and dialog buttons, following every screen that starts and checking it and the
 * records left in api.store. Records added to or removed from the store before a screen opens set
 * up the case, such as a redirecting kind, an unverified patient, a duplicate card or a dependent.
 * Some results are read from RequestStepThreeActivity's static fields, which earlier screens set
 * before step three opens. Dialog helpers work on the latest dialog, so each click must come after
 * the dialog it is meant for has shown.
 */
package com.garvirio

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.activity.PrivateConsult.PrivateConsultActivity
import com.garvirio.activity.family_profile.EditProfileActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.new_card.AddNewCardActivity
import com.garvirio.activity.partial_medicare.PartialMedicare
import com.garvirio.activity.request_consult.BookingActivity
import com.garvirio.activity.request_consult.ConsentForValidatedMC
import com.garvirio.activity.request_consult.QueuingActivity
import com.garvirio.activity.request_consult.RequestStepThreeActivity
import com.garvirio.fragment.nav_items.SavedCardsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** Request a Consult, from Home's button: the kind, who for, the Medicare checks, and the request or booking. */
class RequestConsultTest : ConsultSteps() {
    @Test
    fun kindsAreListedAndOneWithADescriptionShowsItFirst() {
        val stepOne = stepOne()
        val list = stepOne.findViewById<RecyclerView>(R.id.rv_request_consult)
        assertEquals("General Consult", list.row(0).findViewById<TextView>(R.id.tv_nature_of_consult).text.toString())
        assertEquals("Medical Certificate", list.row(1).findViewById<TextView>(R.id.tv_nature_of_consult).text.toString())
        assertShown(list)

        // Waits until no shown dialog holds a progress view, so the row click and the dialog
        // lookups that follow meet the information box and not a loading one.
        waitFor("the loading boxes to go") { ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.tvProgress) != null } }

        list.row(1).performClick()
        // dialogWith finds the dialog holding the given view; here it is the information box with
        // the Accept button.
        val info = dialogWith(R.id.btn_yes)
        assertEquals("IMPORTANT INFORMATION", info.findViewById<TextView>(R.id.tv_heading).text.toString())
        assertTrue(info.findViewById<TextView>(R.id.tv_message).text.startsWith("A medical certificate can only cover"))
        info.findViewById<View>(R.id.btn_yes).performClick() // Accept
        assertEquals("Is this consult for Jane Citizen or someone else?", dialogMessage())
        // The chosen kind is kept in a static field of step three, which is already set while the
        // who-for question is showing.
        assertEquals("Medical Certificate", RequestStepThreeActivity.natureOfConsult)

        // For this kind, choosing someone else is refused with the personal-consult error.
        clickInDialog(R.id.btn_second) // someone else
        assertEquals(stepOne.getString(R.string.error_personal_consult), dialogMessage())
    }

    @Test
    fun aKindThatRedirectsOpensItsSiteWithTheUsersSignIn() {
        // Added after the two kinds listed above, so it shows as row 2.
        api.store.list("consultKinds").add(mutableMapOf("_id" to "kind-scripts", "consultName" to "Repeat Scripts",
            "description" to "Repeat scripts are ordered on our partner's site.", "isRedirect" to true, "redirectURL" to "https://scripts.example/#/auto/"))
        val stepOne = stepOne()
        stepOne.findViewById<RecyclerView>(R.id.rv_request_consult).row(2).performClick()
        clickInDialog(R.id.btn_yes) // Accept
        // The access token the store holds for this user; the started URL is the redirect URL
        // followed by the token and then the user's id, each after a slash.
        val token = api.store.list("users").first { it["_id"] == janeId }["accessToken"]
        assertEquals("https://scripts.example/#/auto/$token/$janeId", shadowOf(stepOne).nextStartedActivity.dataString)
    }

    @Test
    fun verifiedPatientChoosesAHotspotThenPaysPrivatelyOrSignsTheConsent() {
        val partial = forMe(stepOne(), PartialMedicare::class.java)
        assertEquals(View.GONE, partial.findViewById<View>(R.id.checkbox_none).visibility) // the hot spot decides alone

        partial.submitHotspot(1) // a hot spot of another type: a private fee
        val private = follow(partial, PrivateConsultActivity::class.java)
        val costs = private.findViewById<RecyclerView>(R.id.rv_consult_cost)
        // The costs arrive after the screen opens, so the rows are read only once both are bound.
        waitFor("the costs") { costs.adapter!!.itemCount == 2 }
        assertEquals("$39.00", costs.row(0).findViewById<TextView>(R.id.tv_cost).text.toString())
        assertEquals("Long 20 mins", costs.row(1).findViewById<TextView>(R.id.tv_duration).text.toString())
        private.click(R.id.btn_submit)
        follow(private, RequestStepThreeActivity::class.java)

        partial.submitHotspot(0) // a medicare hot spot: bulk-billed, after the consent
        val consent = follow(partial, ConsentForValidatedMC::class.java)
        assertEquals("Jane Citizen", consent.text(R.id.tv_name))
        // Each press reports the first missing item: the claimant box first, then, once both boxes
        // are ticked, the signature.
        consent.click(R.id.btn_submit_consent)
        assertShown(consent.findViewById(R.id.claimant_err))
        consent.findViewById<CheckBox>(R.id.checkbox_claimant).isChecked = true
        consent.findViewById<CheckBox>(R.id.checkbox_accept).isChecked = true
        consent.click(R.id.btn_submit_consent)
        assertShown(consent.findViewById(R.id.signature_err))
        consent.sign()
        consent.click(R.id.btn_submit_consent)
        follow(consent, RequestStepThreeActivity::class.java)
        // Step three is told through its static fields that the request came from the consent, and
        // why it is bulk-billed.
        assertTrue(RequestStepThreeActivity.isFromConsent)
        assertEquals("Patient declared they are living in a COVID-19 impacted area: Melbourne (Greater Metropolitan)", RequestStepThreeActivity.bulkBilledReason)
    }

    @Test
    fun medicareChecksRefuseAnUnverifiedOrDuplicateCard() {
        // With this user's IHI record removed, her details cannot be verified.
        api.store.list("ihiRecords").removeIf { it["firstName"] == "Jane" }
        val stepOne = stepOne()
        stepOne.findViewById<RecyclerView>(R.id.rv_request_consult).row(0).performClick()
        // The first answer, for the user herself.
        clickInDialog(R.id.btn_first)
        val unverified = dialogWith(R.id.btn_third)
        assertEquals("Patient Details", unverified.findViewById<TextView>(R.id.tv_heading).text.toString())
        assertTrue(unverified.findViewById<TextView>(R.id.tv_message).text.contains("could not be verified"))
        assertEquals("Edit Patient Details", unverified.findViewById<Button>(R.id.btn_first).text.toString())
        assertEquals("Call 1300 555 010", unverified.findViewById<Button>(R.id.btn_second).text.toString())
        unverified.findViewById<View>(R.id.btn_first).performClick() // Edit Patient Details: the profile, and its link to the saved cards
        // Edit Patient Details opens EditProfileActivity, and its saved cards link leads to Home
        // with SavedCardsFragment in frame_container.
        val edit = follow(stepOne, EditProfileActivity::class.java)
        edit.click(R.id.rel_saved_cards)
        val home = follow(edit, HomeActivity::class.java)
        waitFor("the saved cards") { home.supportFragmentManager.findFragmentById(R.id.frame_container) is SavedCardsFragment }

        // Step one is still open, so the same row is used again; the unverified box's third button
        // is the no-card path, which leads to a private consult.
        stepOne.findViewById<RecyclerView>(R.id.rv_request_consult).row(0).performClick()
        clickInDialog(R.id.btn_first)
        dialogWith(R.id.btn_third).findViewById<View>(R.id.btn_third).performClick() // no Medicare card
        follow(stepOne, PrivateConsultActivity::class.java)

        // With another user holding this card number and reference, the same request must now be
        // refused as already registered.
        api.store.list("users").add(mutableMapOf("_id" to "other", "firstName" to "Jo", "medicareNumber" to "2123 456701", "refNumerOnMedicareCard" to "1"))
        stepOne.findViewById<RecyclerView>(R.id.rv_request_consult).row(0).performClick()
        clickInDialog(R.id.btn_first)
        assertTrue(dialogMessage().startsWith("This Medicare card and reference number are already registered"))
    }

    @Test
    fun forADependentTheSheetListsThemAndTheChecksRunForThem() {
        // Three months before the run date, formatted dd-MM-yyyy like the other stored dates, so
        // the dependent is under 12 months old whenever the test runs.
        val born = Calendar.getInstance().apply { add(Calendar.MONTH, -3) }.time
        val dob = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(born)
        api.store.list("users").add(mutableMapOf("_id" to "baby", "parentId" to janeId, "firstName" to "Mia", "lastName" to "Citizen",
            "dateOfBirth" to dob, "gender" to "Female", "medicareNumber" to "2123456701", "refNumerOnMedicareCard" to "3"))
        // An IHI record with the same name, birth date, gender and card, so the dependent's
        // details can be matched.
        api.store.list("ihiRecords").add(mutableMapOf("firstName" to "Mia", "lastName" to "Citizen", "dateOfBirth" to dob, "gender" to "Female",
            "medicareNumber" to "2123456701", "medicareReferenceNumber" to "3"))
        val stepOne = stepOne()
        // The dependents load after step one opens, so the test waits for them before the sheet is
        // built.
        waitFor("the dependents") { stepOne.dependentsList.size == 1 }
        stepOne.findViewById<RecyclerView>(R.id.rv_request_consult).row(0).performClick()
        clickInDialog(R.id.btn_third) // my dependent
        val sheet = ShadowAlertDialog.getLatestAlertDialog()
        // The sheet lists each dependent and then an Add New entry.
        assertEquals(listOf("Mia Citizen", "Add New"), (0 until sheet.listView.adapter.count).map { sheet.listView.adapter.getItem(it).toString() })
        shadowOf(sheet).clickOnItem(0)

        // under 12 months old: straight to the consent, for the dependent
        val consent = follow(stepOne, ConsentForValidatedMC::class.java)
        assertEquals("Mia Citizen", consent.text(R.id.tv_name))
        // For a dependent, the consent shows the guardian section.
        assertShown(consent.findViewById(R.id.ll_guardian))
    }

    @Test
    fun stepThreeTakesInformationAndFiveFilesThenRequestsNow() {
        val stepThree = stepThreeBulkBilled()
        stepThree.type(R.id.et_additional_information, "Sore throat for three days")
        // Four photos and a PDF make the five allowed files.
        for (i in 1..4) stepThree.addDocument("photo$i.jpg")
        stepThree.addDocument("referral.pdf")
        stepThree.addDocument("photo6.jpg") // a sixth is refused
        assertEquals(stepThree.getString(R.string.error_max_5), dialogMessage())
        // The refused sixth file is not added, so the adapter holds five files plus the add cell:
        // six items.
        assertEquals(6, stepThree.findViewById<RecyclerView>(R.id.rv_add_documents).adapter!!.itemCount) // five and the add cell

        stepThree.click(R.id.btn_confirm)
        // The second choice, Request a Consult Now.
        clickInDialog(R.id.btn_second) // Request a Consult Now
        follow(stepThree, QueuingActivity::class.java)
        // single() also fails the test unless exactly one consult was stored.
        val consult = api.store.list("consults").single()
        assertEquals(1.0, consult["status"])
        assertEquals("Sore throat for three days", consult["consultInfo"])
        assertEquals(5, (consult["consultDocs"] as List<*>).size)
        // Each stored document is a map whose original entry ends with the file's name.
        assertTrue((consult["consultDocs"] as List<*>).any { (it as Map<*, *>)["original"].toString().endsWith("referral.pdf") })
        assertEquals(true, consult["isBulkBilled"])
    }

    @Test
    fun aBookingForLaterIsShownAndCancelled() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Brisbane")) // the patient's phone is in Australia
        // try/finally puts the JVM's default zone back even when an assertion fails, so later
        // tests do not run on Brisbane time.
        try {
            val stepThree = stepThreeBulkBilled()
            stepThree.click(R.id.btn_confirm)
            clickInDialog(R.id.btn_first) // Make a Booking for Later
            val picker = dialogWith(R.id.picker_container)
            // Counts minutes since midnight in the default zone: 22:45 gives 22*60+45 = 1365,
            // which is at least 22*60+30 = 1350, so late is true; 22:29 gives 1349, so it is
            // false.
            val late = Calendar.getInstance().run { get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE) >= 22 * 60 + 30 }
            assertEquals(late, picker.findViewById<View>(R.id.no_further_bookings).visibility == View.VISIBLE)
            if (late) return // from 22:30 in Brisbane: no further bookings today
            picker.findViewById<View>(R.id.btn_yes).performClick()
            val booking = follow(stepThree, BookingActivity::class.java)
            // The booking text is filled once the booking has loaded, and it ends with the
            // patient's name on its own line.
            waitFor("the booking") { booking.text(R.id.booking_text).startsWith("You have a booking today at") }
            assertTrue(booking.text(R.id.booking_text).endsWith("for\nJane Citizen"))

            booking.click(R.id.tv_cancel_request)
            clickInDialog(R.id.btn_yes)
            follow(booking, HomeActivity::class.java)
            // Cancelling must change the one stored consult's status to 5.0.
            assertEquals(5.0, api.store.list("consults").single()["status"])
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aRequestRefusedForTheCardLeadsToAddingACard() {
        // On the private path, asking for a consult now is met by the add-payment message, and no
        // consult is stored.
        val stepThree = stepThreePrivate()
        stepThree.click(R.id.btn_confirm)
        clickInDialog(R.id.btn_second)
        assertTrue(dialogMessage().startsWith("Please add a payment method"))
        clickInDialog(R.id.btn_ok)
        // Only the class of the activity that step three asked to start is checked.
        assertEquals(AddNewCardActivity::class.java.name, shadowOf(stepThree).nextStartedActivity.component?.className)
        assertTrue(api.store.list("consults").isEmpty())
    }
}
