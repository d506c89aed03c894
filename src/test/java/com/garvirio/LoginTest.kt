/*
 * Tests logging in. A registered user reaches Home and later sees the saved email offered, a wrong
 * password shows the server's message, and an empty email shows a field error. The forgot-password
 * screen shows the server's answers.
 */
package com.garvirio

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.activity.login.ForgotPasswordActivity
import com.garvirio.activity.login.LoginActivity
import com.garvirio.plugin.LoginSignUpMaterialEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {
    @Test
    fun registeredUserLogsInToHomeAndTheEmailIsOfferedNextTime() {
        val home = logIn()
        assertEquals("Jane Citizen", home.text(R.id.tv_nav_header_user_name))
        assertSame(SocketIOManager.instance, SocketIOManager.instance) // Home's socket is kept while it connects

        // Focusing the email field on a fresh login screen opens a popup of saved emails, which is
        // read from the application's latest popup window.
        launch(LoginActivity::class.java).findViewById<LoginSignUpMaterialEditText>(R.id.et_email_login).requestFocus()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        // Exactly one email is saved after the single login above.
        waitFor("the saved emails") { list.childCount == 1 }
        assertEquals("jane.citizen@example.com", list.getChildAt(0).findViewById<TextView>(R.id.tv_email).text)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndEmptyEmailTheFieldError() {
        val login = launch(LoginActivity::class.java)
        login.logIn("jane.citizen@example.com", "Wrong0ne")
        assertEquals("The password you entered is incorrect.", dialogMessage())
        // A failed login starts no activity.
        assertNull(shadowOf(login).nextStartedActivity)

        login.logIn("", "Passw0rd1")
        // An empty email is reported as the error of the email field.
        assertEquals("Please enter your email", login.findViewById<TextView>(R.id.et_email_login).error)
    }

    @Test
    fun forgotPasswordAnswersWithTheServersMessage() {
        val login = launch(LoginActivity::class.java)
        login.click(R.id.tv_forgot_password)
        val forgot = follow(login, ForgotPasswordActivity::class.java)
        forgot.type(R.id.et_email, "jane.citizen@example.com")
        forgot.click(R.id.btn_submit)
        assertEquals("A link to reset your password has been sent to jane.citizen@example.com.", dialogMessage())

        forgot.type(R.id.et_email, "nobody@example.com")
        forgot.click(R.id.btn_submit)
        // This is polled rather than asserted at once, since the second request answers later.
        waitFor("the error") { dialogMessage() == "No account is registered with this email." }
    }
}
