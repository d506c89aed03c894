/*
 * Runs a new user from the welcome screen through the six sign-up steps to Home, then checks the
 * user record the fake API stored. The next helper presses continue, lets pending work settle and
 * waits for the step label to show the wanted step. That way each group of fields is typed only
 * once its step is on screen. On step four, the IHI is fetched from the details entered up to
 * then. The stored record must hold that IHI and the date of birth joined as dd-MM-yyyy.
 */
package com.garvirio

import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.sign_up.SignUpActivity
import com.garvirio.activity.welcome.WelcomeActivity
import com.garvirio.util.IHIStates
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SignUpTest : AppTest() {
    /**
     * The wait is on the label text, so a continue press that leaves the step unchanged is caught
     * by waitFor.
     */
    private fun SignUpActivity.next(step: Int) {
        click(R.id.continue_button)
        settle()
        waitFor("step $step") { text(R.id.step_text) == "Step $step of 6" }
    }

    @Test
    fun newUserSignsUpThroughTheSixStepsToHome() {
        val welcome = launch(WelcomeActivity::class.java)
        welcome.click(R.id.btn_sign_up)
        dialogMessage()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_no).performClick() // "Continue, I am a new user"
        val signUp = follow(welcome, SignUpActivity::class.java)

        signUp.click(R.id.continue_button) // nothing entered: the step stays
        assertEquals("Step 1 of 6", signUp.text(R.id.step_text))
        // The refused step sets the error on the first name field itself.
        assertEquals("Please enter a valid first name", signUp.findViewById<TextView>(R.id.et_first_name).error)

        signUp.type(R.id.et_first_name, "Sam")
        signUp.type(R.id.et_last_name, "Taylor")
        signUp.next(2)
        signUp.type(R.id.et_email, "sam.taylor@example.com")
        signUp.type(R.id.et_mobile, "0498765432")
        signUp.type(R.id.et_street_number, "5")
        signUp.type(R.id.et_street_name, "Harbour Road")
        signUp.type(R.id.et_suburb, "Manly")
        signUp.type(R.id.et_state, "NSW")
        signUp.type(R.id.et_postcode, "2095")
        signUp.next(3)
        // Day, month and year go into three fields, which the record must hold as "02-07-1990".
        signUp.type(R.id.dd, "02")
        signUp.type(R.id.mm, "07")
        signUp.type(R.id.yyyy, "1990")
        signUp.findViewById<Spinner>(R.id.gender_drop_down).setSelection(1)
        signUp.next(4)
        signUp.type(R.id.et_medicare_number, "2987654321")
        signUp.type(R.id.et_ref_number, "2")
        signUp.click(R.id.refreshIHI) // the IHI is looked up from the details given so far
        waitFor("the IHI") { signUp.text(R.id.et_ihi_number) == "8003608166690503" }
        assertEquals(IHIStates.SUCCESS.state, signUp.text(R.id.ihiStateText))
        signUp.next(5)
        signUp.type(R.id.et_where_did_you_hear_about_us, "A friend")
        signUp.next(6)
        signUp.type(R.id.et_new_password, "Harbour2095")
        signUp.findViewById<CheckBox>(R.id.cb_terms_condition).isChecked = true
        // Continue on the last step, with the terms ticked, finishes sign-up and starts Home.
        signUp.click(R.id.continue_button)

        // The drawer header shows the first and last names joined by a space.
        assertEquals("Sam Taylor", follow(signUp, HomeActivity::class.java).text(R.id.tv_nav_header_user_name))
        val user = api.store.list("users").first { it["email"] == "sam.taylor@example.com" }
        assertEquals("02-07-1990", user["dateOfBirth"])
        assertEquals("8003608166690503", user["IHINumber"])
    }
}
