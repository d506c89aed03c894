package com.garvirio

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.login.LoginActivity
import com.stripe.android.Stripe
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ApiStandIn
import standin.FcmStandIn
import java.time.Duration

/**
 * The host's part for the tests: the API stand-in answers on 127.0.0.1, FCM has handed the app its token,
 * and screens are started from the intents the app sends, as Android would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Set anew in startHost for every test and shut down in stopHost.
     */
    lateinit var api: ApiStandIn

    /**
     * Runs before each test, so no test sees another's stored books, call state or Stripe setting.
     */
    @Before
    fun startHost() {
        // a fresh install: Paper keeps its books (and their folders) from one test to the next
        for (book in listOf(Paper.book(), Paper.book("device"), Paper.book("saved_emails"))) book.destroy()
        SocketIOManager.setCallAccepted(false) // and a new process: no call taken in the last test
        Stripe.issuesTokens = false // nor a token from Stripe
        api = ApiStandIn()
        api.start()
        // Each test starts with a token already handed over, as on a device where FCM has run.
        FcmStandIn.deliverToken()
    }

    @After
    fun stopHost() {
        SocketIOManager.instance?.close() // the app's process ends, and its socket with it
        api.shutdown()
    }

    fun grant(vararg permissions: String) =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    fun grantAll() = grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /**
     * setup() takes the activity through create, start and resume, so its views are ready to use.
     */
    fun <T : Activity> launch(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

    /** Idles the main looper until [done] holds (the stand-in answers on its own threads). */
    fun waitFor(what: String = "the screen", done: () -> Boolean) {
        // Ten seconds in all before the wait fails.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Lets the main looper's clock run on (animations, smooth scrolls). */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    fun LoginActivity.logIn(email: String, password: String) {
        findViewById<View>(R.id.et_email_login).requestFocus()
        type(R.id.et_email_login, email)
        type(R.id.et_password_login, password)
        click(R.id.btn_login)
    }

    /** Logs the seeded user in through the log-in screen. */
    fun logIn(): HomeActivity = follow(launch(LoginActivity::class.java).apply { logIn("jane.citizen@example.com", "Passw0rd1") }, HomeActivity::class.java)

    /** Starts the activity [from] asked for, once it asked, and checks it is a [cls]. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // Seeded with whatever is already queued; the wait below replaces it each time it polls.
        var intent = shadowOf(from).peekNextStartedActivity()
        waitFor(cls.simpleName) { shadowOf(from).peekNextStartedActivity().also { intent = it } != null }
        // Taking the intent off the queue means the next follow from the same screen waits for a
        // new one.
        shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        // Built from the intent itself, so the screen gets its extras.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The message of the dialog shown last, once one is showing. */
    fun dialogMessage(): String {
        var dialog: Dialog? = null
        waitFor("a dialog") {
            // Only a showing dialog with a message view counts, so a dismissed dialog or one of
            // another layout is skipped.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.tv_message) != null }.also { dialog = it } != null
        }
        // Not null here, because waitFor returns only once the block has stored a dialog.
        return dialog!!.findViewById<TextView>(R.id.tv_message).text.toString()
    }

    fun assertShown(view: View?) {
        // Fails with an assertion before the !! below could throw.
        assertNotNull(view)
        assertEquals(View.VISIBLE, view!!.visibility)
    }
}
