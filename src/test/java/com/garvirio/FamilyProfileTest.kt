/*
 * Exercises the family profile through four flows: creating a dependent through the form with an
 * IHI lookup, linking an existing account by email and password, re-expanding a card after it
 * scrolls away and back, and editing a dependent. Each test seeds api.store and reaches the list
 * through openProfile and openFamily. It then checks both the records the server stored and the
 * cards the list shows. addDependent answers the add dialog, and its yes or no button decides
 * whether the form or the existing-account screen follows.
 */
package com.garvirio

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.activity.family_profile.AddEditDependent
import com.garvirio.activity.family_profile.AddExistingDependent
import com.garvirio.activity.family_profile.FamilyProfileActivity
import com.garvirio.activity.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class FamilyProfileTest : AppTest() {
    /**
     * Seeded and created dependents are tied to the parent by comparing their parentId with this
     * id.
     */
    private val janeId = "5f1a0c2e9d3b4a0012ab34cd"

    /** Opens the family profile from the profile page, as the user does. */
    private fun HomeActivity.openFamily(): FamilyProfileActivity {
        click(R.id.rel_family_profile)
        return follow(this, FamilyProfileActivity::class.java)
    }

    private fun openProfile() = logIn().apply {
        click(R.id.tv_nav_profile)
        // The profile page builds its views after the click, so the family row is waited for
        // before openFamily clicks it.
        waitFor("the profile") { findViewById<View>(R.id.rel_family_profile) != null }
    }

    /** The names on the listed dependents' cards. */
    private fun FamilyProfileActivity.names(count: Int): List<String> {
        val list = findViewById<RecyclerView>(R.id.rv_dependents)
        // settle runs inside the condition so that each check sees a fresh layout. Only laid-out
        // children are counted, so count cards must fit on screen.
        waitFor("$count dependents") { settle(); list.childCount == count }
        return (0 until count).map { list.getChildAt(it).findViewById<TextView>(R.id.et_name).text.toString() }
    }

    private fun addDependent(family: FamilyProfileActivity, newAccount: Boolean) {
        family.click(R.id.btn_add_new_dependent)
        ShadowDialog.getLatestDialog().findViewById<View>(if (newAccount) R.id.btn_yes else R.id.btn_no).performClick()
    }

    @Test
    fun aNewDependentUnder18IsAddedAndListed() {
        // The IHI record holds the same name, birth date, gender and Medicare details that the
        // form enters, so the lookup at refreshIHI can find it.
        api.store.list("ihiRecords").add(mutableMapOf("firstName" to "Leo", "lastName" to "Citizen", "dateOfBirth" to "20-06-2015", "gender" to "Male",
            "medicareNumber" to "2987654322", "medicareReferenceNumber" to "3", "IHINumber" to "8003608166690521"))
        val home = openProfile()
        val family = home.openFamily()
        waitFor("no dependents") { family.findViewById<View>(R.id.tv_no_dependents).visibility == View.VISIBLE }

        addDependent(family, newAccount = true)
        val add = follow(family, AddEditDependent::class.java)
        add.type(R.id.et_first_name, "Leo")
        add.type(R.id.et_last_name, "Citizen")
        add.click(R.id.et_calendar_date_of_birth)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months count from 0, so (2015, 5, 20) is the twentieth of June, which is
            // stored as 20-06-2015 as checked below.
            updateDate(2015, 5, 20)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
        add.click(R.id.gender_drop_down)
        // Item 0 of the gender list is the value later asserted as Male.
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.dlg_priority_lvw).performItemClick(null, 0, 0)
        add.type(R.id.et_medicare_number, "2987654322")
        add.type(R.id.et_ref_number, "3")
        add.click(R.id.refreshIHI) // the HI Service's public search finds Leo's IHI
        // Spaces are stripped so that a grouped display of the number still matches.
        waitFor("the IHI") { add.text(R.id.et_ihi_number).replace(" ", "") == "8003608166690521" }
        add.click(R.id.btn_add)
        assertEquals("Your dependent has been successfully added to your Family Profile", dialogMessage())

        // The new dependent is the stored user whose parentId is the logged-in user's id.
        val leo = api.store.list("users").first { it["parentId"] == janeId }
        assertEquals(listOf("Leo", "20-06-2015", "Male", "2987654322"), listOf("firstName", "dateOfBirth", "gender", "medicareNumber").map { leo[it] })
        assertTrue(leo["ihiInfo"].toString().contains("8003608166690521")) // the verified IHI, sent with the new dependent
        // Opening the family page again makes it load anew, so the single card must come from the
        // stored record.
        assertEquals(listOf("Leo Citizen"), home.openFamily().names(1))
    }

    @Test
    fun anExistingAccountIsAddedByItsEmailAndPassword() {
        val home = openProfile()
        val family = home.openFamily()
        addDependent(family, newAccount = false)
        val add = follow(family, AddExistingDependent::class.java)
        add.type(R.id.et_email, "mia.citizen@example.com")
        add.type(R.id.et_password, "Wrong0ne")
        add.click(R.id.btn_add)
        assertEquals("Email Address / Password Incorrect", dialogMessage())

        add.type(R.id.et_password, "Harbour2012")
        add.click(R.id.btn_add)
        // This is polled because the success dialog appears only once the second request answers.
        waitFor("the added message") { dialogMessage() == "Your dependent has been successfully added to your Family Profile" }
        assertEquals(listOf("Mia Citizen"), home.openFamily().names(1))
    }

    @Test
    fun aCardScrolledAwayAndBackExpandsAtOneTap() {
        // Twelve dependents make the list longer than the screen. Scrolling to position 11
        // therefore takes card 0 off screen, and scrolling back binds it afresh.
        for (i in 1..12) api.store.list("users").add(mutableMapOf("_id" to "d$i", "parentId" to janeId, "firstName" to "Kid$i",
            "lastName" to "Citizen", "dateOfBirth" to "20-06-2015", "gender" to "Male"))
        val list = openProfile().openFamily().findViewById<RecyclerView>(R.id.rv_dependents)
        waitFor("the dependents") { settle(); list.childCount > 0 }
        // This is a lambda rather than a stored view, because after scrolling the holder at
        // position 0 may be a different view.
        val details = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_details) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_expand).performClick()
        assertShown(details())
        list.scrollToPosition(11)
        settle()
        list.scrollToPosition(0)
        settle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_expand).performClick()
        assertShown(details())
    }

    @Test
    fun editingADependentChangesItsRecord() {
        // The middle name is seeded so that clearing it can be checked as an empty string in the
        // record.
        api.store.list("users").add(mutableMapOf("_id" to "d1", "parentId" to janeId, "firstName" to "Leo", "middleName" to "Max",
            "lastName" to "Citizen", "dateOfBirth" to "20-06-2015", "gender" to "Male"))
        val home = openProfile()
        val family = home.openFamily()
        // This call only waits until the single card is laid out.
        family.names(1)
        val card = family.findViewById<RecyclerView>(R.id.rv_dependents).getChildAt(0)
        card.findViewById<View>(R.id.iv_expand).performClick()
        card.findViewById<View>(R.id.iv_edit).performClick()
        val edit = follow(family, AddEditDependent::class.java)
        assertEquals("Leo", edit.text(R.id.et_first_name))
        waitFor("the names to open (no consults)") { edit.findViewById<View>(R.id.et_first_name).isEnabled }
        edit.type(R.id.et_first_name, "Leon")
        edit.type(R.id.et_middle_name, "")
        edit.click(R.id.btn_add)
        assertEquals("Your dependent's profile has been updated.", dialogMessage())
        assertEquals(listOf("Leon", ""), listOf("firstName", "middleName").map { api.store.list("users").first { it["_id"] == "d1" }[it] })
        assertEquals(listOf("Leon Citizen"), home.openFamily().names(1))
    }
}
