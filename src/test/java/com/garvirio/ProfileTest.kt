/*
 * Tests the profile screen opened from Home's drawer against the fake API's in-memory store. It
 * covers showing and saving the user's fields, address suggestions, the IHI lookup, emergency
 * contacts, the password change and account deletion. The jane getter reads the logged-in user's
 * record straight from api.store, so a test can change it before the profile opens or check it
 * after a save. openProfile logs in, opens the profile, waits for its form and then idles, so
 * answers that arrive later have landed. Dialogs are read and confirmed as the latest one shown,
 * so each step must act on the dialog it has just caused.
 */
package com.garvirio

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.activity.change_password.ChangePasswordActivity
import com.garvirio.activity.emergency_contacts.EmergencyContacts
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.welcome.WelcomeActivity
import com.garvirio.database.CommonData
import com.garvirio.util.IHIStates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ProfileTest : AppTest() {
    /**
     * A getter, so each use finds the record again in the users list, and first() throws if no
     * record has that id. Writes made through it go into the store's record itself.
     */
    private val jane get() = api.store.list("users").first { it["_id"] == "5f1a0c2e9d3b4a0012ab34cd" }

    /** Logs in and opens the profile from the drawer, once its first answers have come. */
    private fun openProfile(): HomeActivity = logIn().apply {
        click(R.id.tv_nav_profile)
        // The email field being found shows that the profile's form is on screen.
        waitFor("the profile") { findViewById<View>(R.id.et_email) != null }
        // A further second lets answers that arrive after the form is shown come in before the
        // test acts.
        idle(1000)
    }

    /** Idles the main looper for a while: for answers that change nothing visible. */
    private fun idle(millis: Long) {
        // Waits on the wall clock rather than on a view, with waitFor running until the time has
        // passed. For example, idle(1500) returns after at least one and a half seconds.
        val end = System.currentTimeMillis() + millis
        waitFor { System.currentTimeMillis() > end }
    }

    private fun HomeActivity.enabled(id: Int) = findViewById<View>(id).isEnabled

    /**
     * Presses OK on whichever dialog showed last, so it must follow the dialog it is meant to
     * close.
     */
    private fun okDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()

    @Test
    fun profileShowsTheUserSavesAnEditAndOpensTheNamesOnlyWithoutConsults() {
        // Set before the profile opens, so the form loads with a middle name, which the edit then
        // clears to an empty string.
        jane["middleName"] = "Ann"
        val home = openProfile()
        assertEquals("jane.citizen@example.com", home.text(R.id.et_email))
        assertEquals("Example Street", home.text(R.id.et_street_name))
        // The mobile field stays locked until edit mode is entered.
        assertFalse(home.enabled(R.id.et_mobile))

        // The same button opens the form and, when pressed again, saves it.
        home.click(R.id.btn_edit)
        waitFor("the names to open") { home.enabled(R.id.et_first_name) }
        home.type(R.id.et_first_name, "Janet")
        home.type(R.id.et_middle_name, "")
        home.type(R.id.et_mobile, "0498765432")
        home.click(R.id.btn_edit)
        assertEquals("Your profile has been updated successfully.", dialogMessage())
        assertEquals("Janet", jane["firstName"])
        assertEquals("", jane["middleName"])
        assertEquals("0498765432", jane["mobileNo"])
        // The drawer header takes the new first name at once and leaves out the now empty middle
        // name.
        assertEquals("Janet Citizen", home.text(R.id.tv_nav_header_user_name))
        okDialog()
        waitFor("the form to close") { !home.enabled(R.id.et_mobile) && !home.enabled(R.id.et_first_name) }

        // once the user has had a consult, editing leaves the names closed
        api.store.list("consults").add(mutableMapOf("_id" to "c1", "requestedBy" to jane["_id"], "status" to 4.0))
        // Edits again now that the consult record above exists. No view change signals the consult
        // check, so the test idles instead of waiting on a condition.
        home.click(R.id.btn_edit)
        idle(1500)
        assertTrue(home.enabled(R.id.et_mobile))
        assertFalse(home.enabled(R.id.et_first_name))
    }

    @Test
    fun typingAnAddressOffersTheServicesSuggestionsAndPickingOneFillsTheAddress() {
        val home = openProfile()
        home.click(R.id.btn_edit)
        // Types into the suggestion field, waits until the latest popup is a showing
        // SuggestionsDropdownMenu whose list has exactly the given number of rows, then clicks the
        // first row.
        fun pickFirst(typed: String, rows: Int) {
            home.type(R.id.et_suggestion, typed)
            var list: RecyclerView? = null
            waitFor("$rows suggestions") {
                // as? and takeIf give null while the latest popup is another kind or is hidden, so
                // the wait goes on.
                list = (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as? SuggestionsDropdownMenu)
                    ?.takeIf { it.isShowing }?.contentView?.findViewById(R.id.recycler_view_suggestion)
                list?.childCount == rows
            }
            // list holds the view from the wait pass that met the row count.
            list!!.getChildAt(0).performClick()
        }
        fun save() {
            home.click(R.id.btn_edit)
            assertEquals("Your profile has been updated successfully.", dialogMessage())
            okDialog()
        }
        // Typing "harb" gives two suggestions; the first one has a unit, which is split off into
        // the unit field.
        pickFirst("harb", 2)
        assertEquals("3/45 Harbour Road", home.text(R.id.et_suggestion))
        // The pick fills the six address fields from one suggestion: unit, street number, street
        // name, suburb, state and postcode.
        assertEquals(listOf("3", "45", "Harbour Road", "Manly", "NSW", "2095"),
            listOf(R.id.et_unit_no_optional, R.id.et_street_number, R.id.et_street_name, R.id.et_suburb, R.id.et_state, R.id.et_postcode).map { home.text(it) })
        save()
        home.click(R.id.btn_edit)
        idle(600) // the user reads the address filled in
        pickFirst("pyrmont", 1) // the only match, with no unit
        assertEquals("7 Harbour View Street", home.text(R.id.et_suggestion))
        save()
        // Opening the profile again reloads the saved address; the unit must now be empty, because
        // the second pick had none.
        home.click(R.id.tv_nav_profile)
        waitFor("the profile shown again") { home.text(R.id.et_street_name) == "Harbour View Street" }
        assertEquals("", home.text(R.id.et_unit_no_optional))
    }

    @Test
    fun refreshingTheIhiShowsTheNumberFoundOrTheFailedState() {
        val home = openProfile()
        home.click(R.id.refreshIHI)
        // The number found for this user's stored details; the state text must then read the
        // SUCCESS state.
        waitFor("the IHI") { home.text(R.id.et_ihi_number) == "8003608000012345" }
        assertEquals(IHIStates.SUCCESS.state, home.text(R.id.ihiStateText))

        // With this Medicare number the refresh must end in the FAILED state and show the message
        // view.
        home.type(R.id.et_medicare_number, "2999999999")
        home.click(R.id.refreshIHI)
        waitFor("the failed state") { home.text(R.id.ihiStateText) == IHIStates.FAILED.state }
        assertShown(home.findViewById(R.id.ihiMessage))
    }

    @Test
    fun emergencyContactsAreSavedButNotTwiceTheSameNumber() {
        val home = openProfile()
        home.click(R.id.btn_emergency_contacts)
        val contacts = follow(home, EmergencyContacts::class.java)
        contacts.click(R.id.btn_edit)
        contacts.type(R.id.et_contact_name_1, "John Citizen")
        contacts.type(R.id.et_contact_no_1, "0411111111")
        contacts.type(R.id.et_contact_name_2, "Ann Citizen")
        contacts.type(R.id.et_contact_no_2, "0411111111")
        contacts.click(R.id.btn_edit)
        // The same number in both contacts is refused before anything is saved, so kin1 stays
        // null.
        assertEquals("The two emergency contacts cannot have the same number.", dialogMessage())
        assertNull(jane["kin1"])

        contacts.type(R.id.et_contact_no_2, "0422222222")
        contacts.click(R.id.btn_edit)
        waitFor("the saved message") { dialogMessage() == "Your emergency contacts have been saved." }
        // Each contact is stored as a map of name and contact.
        assertEquals(mapOf("name" to "John Citizen", "contact" to "0411111111"), jane["kin1"])
        assertEquals(mapOf("name" to "Ann Citizen", "contact" to "0422222222"), jane["kin2"])
    }

    @Test
    fun changingThePasswordNeedsTheOldOne() {
        val home = openProfile()
        home.click(R.id.tv_reset_password)
        val change = follow(home, ChangePasswordActivity::class.java)
        // A wrong old password is refused with a dialog, and the same screen is used for the
        // retry, with the new password fields still filled.
        change.type(R.id.et_old_password, "Wrong0ne")
        change.type(R.id.et_new_password, "Harbour2024")
        change.type(R.id.et_confirm_password, "Harbour2024")
        change.click(R.id.btn_change_pass)
        assertEquals("The old password you entered is incorrect.", dialogMessage())

        // The right old password; the change then goes through.
        change.type(R.id.et_old_password, "Passw0rd1")
        change.click(R.id.btn_change_pass)
        waitFor("the changed message") { dialogMessage() == "Your password has been changed successfully." }
        okDialog()
        // Pressing OK on the success dialog closes the change screen.
        assertTrue(change.isFinishing)
        assertEquals("Harbour2024", jane["password"])
    }

    @Test
    fun deletingTheAccountLeadsToWelcomeWithTheStoreCleared() {
        val home = openProfile()
        home.click(R.id.delete_account)
        // Waits for the confirmation dialog; its wording is not checked.
        dialogMessage()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        follow(home, WelcomeActivity::class.java)
        // Deletion must clear both the locally saved user and the server's record.
        assertNull(CommonData.getUserData())
        assertTrue(api.store.list("users").none { it["email"] == "jane.citizen@example.com" })
    }
}
