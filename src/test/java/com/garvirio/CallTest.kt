/*
 * Drives a consult requested now from step three to the queue, the call and what follows, checking
 * screen text and the consult records in api.store. requestNow seeds a card, fills step three,
 * waits until CommonData holds the wait time the socket sent, confirms, and follows into
 * QueuingActivity, returning it with the new consult's _id. Doctor events come from api helpers
 * such as doctorAccepts and doctorCalls; the map each returns is handed to FcmStandIn.deliver to
 * arrive as a push, and calling a helper without deliver changes the record with no push. Screens
 * the push service opens are taken from the application's shadow by startedByApp; those a screen
 * opens are taken through follow.
 */
package com.garvirio

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.garvirio.activity.consult_history_detail.ConsultHistoryDetailActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.login.LoginActivity
import com.garvirio.activity.request_consult.BookingActivity
import com.garvirio.activity.request_consult.ConsultSummaryActivity
import com.garvirio.activity.request_consult.QueuingActivity
import com.garvirio.activity.request_consult.QueuingActivityStatic
import com.garvirio.activity.request_consult.RateConsultActivity
import com.garvirio.activity.video_call.WebRTCVideoCall
import com.garvirio.database.CommonData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.FcmStandIn
import standin.asPatient
import standin.callMissed
import standin.bookingDue
import standin.doctorAccepts
import standin.doctorCalls
import standin.doctorEndsConsult
import standin.doctorOnline
import standin.videoDropped

/** After Request a Consult Now: the queue, the doctor's pushes, the call, and after it. */
class CallTest : ConsultSteps() {
    /**
     * The application, whose shadow records activities started outside any Activity; startedByApp
     * looks for them there.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Requests a private consult now, with a card saved, and opens the queue; the consult's id comes second. */
    private fun requestNow(waitMessage: String = "The average wait time for a consult now is 5 mins", bulkBilled: Boolean = false): Pair<QueuingActivity, String> {
        // Seeding a card for the seeded user lets the private path reach the request without
        // adding a card first.
        api.store.list("cards").add(mutableMapOf("_id" to "card-1", "patientId" to janeId))
        val stepThree = if (bulkBilled) stepThreeBulkBilled() else stepThreePrivate()
        stepThree.type(R.id.et_additional_information, "Rash on my arm")
        stepThree.addDocument("rash.jpg")
        // The wait is the number before " mins" in the expected message: "...is 15 mins" gives
        // "15". A message with no number, such as "Doctors currently offline", gives "N/A".
        val wait = Regex("(\\d+) mins").find(waitMessage)?.groupValues?.get(1) ?: "N/A"
        // Confirming only after CommonData holds that value means the dialog checked next reflects
        // the socket's wait rather than an earlier one.
        waitFor("the socket's wait time") { CommonData.getAvgWaitTime() == wait }
        stepThree.click(R.id.btn_confirm)
        assertEquals(waitMessage, dialogWith(R.id.btn_second).findViewById<TextView>(R.id.tv_message).text.toString())
        clickInDialog(R.id.btn_second) // Request a Consult Now
        val queuing = follow(stepThree, QueuingActivity::class.java)
        // The consult just created is the last one in the store, so its _id is read from there.
        return queuing to (api.store.list("consults").last()["_id"] as String)
    }

    /** The screen the app started from outside a screen (the push service), once it asked. */
    private fun <T : Activity> startedByApp(cls: Class<T>): T {
        // Only the application's shadow is polled, so an activity started by a screen does not end
        // this wait. The intent is then consumed and built into a running activity.
        waitFor(cls.simpleName) { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The doctor accepts the requested consult and calls; the patient takes the call from the queue. Returns the consult's id. */
    private fun takeTheCall(request: Pair<QueuingActivity, String>): String {
        val (queuing, id) = request
        // The doctor accepts and then calls, and both arrive as pushes; ll_accept is the accept
        // button of the incoming-call dialog.
        FcmStandIn.deliver(api.doctorAccepts(id))
        FcmStandIn.deliver(api.doctorCalls(id))
        clickInDialog(R.id.ll_accept)
        follow(queuing, WebRTCVideoCall::class.java)
        return id
    }

    /**
     * Polls until tv_status equals the text exactly, so a status with extra words never matches.
     */
    private fun QueuingActivity.statusIs(text: String) = waitFor("the status $text") { text(R.id.tv_status) == text }

    @Test
    fun queueShowsTheConsultAndTheWaitThenRefreshesAndCancels() {
        // Two other patients' waiting consults (status 1.0) sit ahead of the new one, which the
        // test then expects to show as Consult ID 100002.
        for (i in 1..2) api.store.list("consults").add(mutableMapOf("_id" to "other$i", "status" to 1.0, "requestedBy" to "p$i", "patientId" to mapOf("_id" to "p$i")))
        val (queuing, id) = requestNow("The average wait time for a consult now is 15 mins")
        waitFor("the consult " + queuing.text(R.id.tv_consult_id)) { queuing.text(R.id.tv_consult_id) == "Consult ID: 100002" }
        assertEquals("GENERAL CONSULT", queuing.text(R.id.tv_name_of_nature_of_consult))
        assertEquals("Rash on my arm", queuing.text(R.id.et_additional_information))
        assertEquals(1, queuing.findViewById<RecyclerView>(R.id.rv_add_documents).adapter!!.itemCount)
        // The status shows Please Wait before the socket's wait time arrives.
        queuing.statusIs("Please Wait")
        queuing.statusIs("Average Wait Time: 15 mins")
        api.doctorAccepts("other1") // the two ahead are taken: the socket sends the new wait
        api.doctorAccepts("other2")
        queuing.statusIs("Average Wait Time: 5 mins")

        api.doctorAccepts(id) // its push is lost: a pull to refresh shows it
        // settle lets the refresh run on the main looper's clock before the status is checked.
        queuing.onRefresh()
        settle()
        queuing.statusIs("Consult Request Accepted")
        // The logo goes home; the same queue screen object is used afterwards to cancel.
        queuing.click(R.id.iv_tb_logo)
        follow(queuing, HomeActivity::class.java)

        queuing.click(R.id.tv_cancel_request)
        clickInDialog(R.id.btn_yes)
        follow(queuing, HomeActivity::class.java)
        // Status values are compared as doubles, the form the store holds them in; cancelling
        // leaves 5.0.
        assertEquals(5.0, api.store.list("consults").last()["status"])
    }

    @Test
    fun doctorAcceptsAndCallsThePatientDeclinesThenTakesTheCallAndEndsIt() {
        val (queuing, id) = requestNow()
        FcmStandIn.deliver(api.doctorAccepts(id))
        queuing.statusIs("Consult Request Accepted")
        // The countdown text is two digits, a colon and two digits, whatever the remaining time.
        waitFor("the countdown") { Regex("\\d\\d:\\d\\d").matches(queuing.text(R.id.timer)) }

        FcmStandIn.deliver(api.doctorCalls(id))
        val call = dialogWith(R.id.ll_decline)
        assertEquals("Dr Catherine Smith", call.findViewById<TextView>(R.id.tv_doc_name).text.toString())
        call.findViewById<android.view.View>(R.id.ll_decline).performClick()
        // Declining is recorded on the consult as callRejected, not as a status change.
        waitFor("the call declined") { api.store.list("consults").last()["callRejected"] == true }

        // A second call push shows the dialog again, and accepting it opens the video screen.
        FcmStandIn.deliver(api.doctorCalls(id))
        clickInDialog(R.id.ll_accept)
        val video = follow(queuing, WebRTCVideoCall::class.java)
        // Taking the call sets status 3.0. callConnectedAt is set only once the connection is
        // made, hence the wait.
        assertEquals(3.0, api.store.list("consults").last()["status"])
        waitFor("the call connected") { api.store.list("consults").last()["callConnectedAt"] != null }
        assertEquals("Dr Catherine Smith", video.text(R.id.tv_doc_name))
        video.click(R.id.iv_disconnect)
        waitFor("the call ended") { video.isFinishing }
        // Hanging up from the video screen finishes it and records the patient as the one who
        // ended the call.
        assertEquals("patient", api.store.list("consults").last()["callEndedBy"])
    }

    @Test
    fun aCallArrivingOnHomeIsTakenThere() {
        val (queuing, id) = requestNow()
        FcmStandIn.deliver(api.doctorAccepts(id))
        // Back from the queue goes home, where the later call dialog must appear.
        queuing.onBackPressed()
        val home = follow(queuing, HomeActivity::class.java)
        FcmStandIn.deliver(api.doctorCalls(id))
        assertEquals("Dr Catherine Smith", dialogWith(R.id.ll_accept).findViewById<TextView>(R.id.tv_doc_name).text.toString())
        clickInDialog(R.id.ll_accept)
        follow(home, WebRTCVideoCall::class.java)
        assertEquals(3.0, api.store.list("consults").last()["status"])
    }

    @Test
    fun theCallsNotificationTappedOpensTheQueueWhereTheCallIsTaken() {
        val (queuing, id) = requestNow()
        FcmStandIn.deliver(api.doctorAccepts(id))
        // Pausing the queue puts the app in the background, so the call push is expected to become
        // notification 1 instead of a dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(queuing) // the user leaves the app
        FcmStandIn.deliver(api.doctorCalls(id))
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification's content PendingIntent keeps the intent a tap would start; a queue
        // built from it shows the call dialog.
        val tapped = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).savedIntents.last()
        val queue = Robolectric.buildActivity(QueuingActivity::class.java, tapped).setup().get()
        clickInDialog(R.id.ll_accept)
        follow(queue, WebRTCVideoCall::class.java)
        assertEquals(3.0, api.store.list("consults").last()["status"])
    }

    @Test
    fun aMissedCallOrADroppedVideoShowsTheStaticQueue() {
        // With the doctor offline the wait message holds no number, so requestNow waits for "N/A".
        api.doctorOnline("doc-1", false)
        val (_, id) = requestNow("Doctors currently offline")
        FcmStandIn.deliver(api.doctorAccepts(id))
        FcmStandIn.deliver(api.doctorCalls(id))
        FcmStandIn.deliver(api.callMissed(id))
        // A missed-call push opens the static queue from the push service, not from a screen.
        val missed = startedByApp(QueuingActivityStatic::class.java)
        assertEquals("Missed Call", missed.text(R.id.tv_status))
        assertEquals("You missed a call from your practitioner.", missed.text(R.id.tv_status_detail))

        // A dropped video opens a second static queue with its own status.
        FcmStandIn.deliver(api.videoDropped(id))
        assertEquals("Call Dropped", startedByApp(QueuingActivityStatic::class.java).text(R.id.tv_status))
    }

    @Test
    fun aFinishedConsultShowsItsSummaryThenTheRating() {
        val id = takeTheCall(requestNow())
        FcmStandIn.deliver(api.doctorEndsConsult(id))

        val summary = startedByApp(ConsultSummaryActivity::class.java)
        // The receipt arrives after the screen starts, hence the poll. The 5 mins 5 secs and
        // $39.00 come from the ended consult.
        waitFor("the receipt") { summary.text(R.id.tv_receipt_no) == "Receipt No. R100000" }
        assertEquals("5 mins 5 secs", summary.text(R.id.tv_consult_duration))
        assertEquals("$39.00", summary.text(R.id.tv_total_cost))
        assertTrue(summary.text(R.id.tv_consult_date).isNotEmpty())
        clickInDialog(R.id.btn_ok) // "Consult Completed"

        summary.click(R.id.btn_okay)
        // No marks the consult unsuccessful and shows support's message instead of the rating.
        clickInDialog(R.id.btn_no) // not successful: support's number
        assertTrue(dialogMessage().startsWith("Consults are considered unsuccessful"))
        summary.click(R.id.btn_okay)
        clickInDialog(R.id.btn_yes)
        val rate = follow(summary, RateConsultActivity::class.java)
        assertEquals("Dr Catherine Smith", rate.text(R.id.tv_name))
        // A rating of 5 is labelled Excellent.
        rate.findViewById<RatingBar>(R.id.rb_consult).rating = 5f
        assertEquals("Excellent", rate.text(R.id.tv_rate))
        rate.type(R.id.tv_comment, "Very helpful")
        rate.click(R.id.btn_submit)
        waitFor("the rating") { shadowOf(rate).peekNextStartedActivity() != null }
        // Submitting opens the consult's history detail and stores the rating as an int, with the
        // comment, on the consult.
        assertEquals(ConsultHistoryDetailActivity::class.java.name, shadowOf(rate).nextStartedActivity.component?.className)
        assertEquals(5, api.store.list("consults").last()["rating"])
        assertEquals("Very helpful", api.store.list("consults").last()["comment"])
    }

    @Test
    fun aBulkBilledConsultEndedByTheDoctorShowsItsItemNumberAndItsDateInTheHistory() {
        // Removing profilePic covers a doctor record with no picture through the whole call and
        // summary.
        api.store.list("doctors").first { it["_id"] == "doc-1" }.remove("profilePic") // a doctor with no picture
        val id = takeTheCall(requestNow(bulkBilled = true))
        FcmStandIn.deliver(api.doctorEndsConsult(id, mbsItemNo = "91801"))
        val summary = startedByApp(ConsultSummaryActivity::class.java)
        // For a bulk-billed consult the duration field shows the MBS item number and the cost
        // field shows Bulk-Billed.
        waitFor("the item number") { summary.text(R.id.tv_consult_duration) == "91801" }
        assertEquals("Bulk-Billed", summary.text(R.id.tv_total_cost))

        val home = launch(HomeActivity::class.java)
        openPage(home, R.id.tv_nav_consult_history)
        val date = row(home.findViewById(R.id.rv_consult_history), 0)[1]
        // The date column reads a two-digit day, the month as a word, a four-digit year, two
        // spaces, then hh:mm with AM or PM.
        assertTrue(date, Regex("\\d\\d \\w+ \\d{4}  \\d\\d:\\d\\d [AP]M").matches(date))
    }

    @Test
    fun aDueBookingsNotificationOpensTheBookingThoughItCameWithoutItsFilesLists() {
        val home = logIn()
        val patient = api.store.list("users").first { it["_id"] == janeId }.asPatient()
        // The booking record carries no consultImgs or consultDocs, so the booking screen must
        // open without those lists.
        api.store.list("consults").add(mutableMapOf("_id" to "b1", "appointmentId" to "100000", "status" to 0.0, "requestedBy" to janeId,
            "patientId" to patient, "consultId" to api.store.list("consultKinds").first(), "isBooking" to true, "bookingTime" to "2026-12-12T09:30:00.000Z"))
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home) // the user leaves the app
        FcmStandIn.deliver(api.bookingDue("b1"))
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tapped = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).savedIntents.last()
        val booking = Robolectric.buildActivity(BookingActivity::class.java, tapped).setup().get()
        waitFor("the booking") { booking.text(R.id.booking_text).startsWith("You have a booking today at") }
        // The booking text ends with the patient's full name on its own line.
        assertTrue(booking.text(R.id.booking_text).endsWith("for\nJane Citizen"))
    }

    @Test
    fun pushesInTheBackgroundBecomeNotificationsAndANewTokenIsSentAtLogIn() {
        // A token delivered before log-in must be sent with the log-in and saved on the user's
        // deviceDetails.
        val token = FcmStandIn.deliverToken()
        val login = launch(LoginActivity::class.java).apply { logIn("jane.citizen@example.com", "Passw0rd1") }
        waitFor("Home") { shadowOf(login).peekNextStartedActivity() != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        assertEquals(token, (api.store.list("users").first { it["_id"] == janeId }["deviceDetails"] as Map<*, *>)["deviceToken"])
        api.store.list("consults").add(mutableMapOf("_id" to "c1", "appointmentId" to "100000", "status" to 1.0, "requestedBy" to janeId))
        // Pausing and stopping Home puts the app in the background, so pushes become
        // notifications.
        home.pause().stop() // the user leaves the app

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Each push reuses notification id 1. tapTarget checks that the notification's text is the
        // push's message and returns the class its tap would open.
        fun tapTarget(push: Map<String, String>): String {
            FcmStandIn.deliver(push)
            val notification = shadowOf(notifications).getNotification(1)
            assertEquals(push["message"], shadowOf(notification).contentText.toString())
            return shadowOf(notification.contentIntent).savedIntents.last().component!!.className
        }
        // Only the accept push's text is checked, not its target.
        tapTarget(api.doctorAccepts("c1"))
        assertEquals(QueuingActivity::class.java.name, tapTarget(api.doctorCalls("c1")))
        assertEquals(BookingActivity::class.java.name, tapTarget(api.bookingDue("c1")))
        assertEquals(ConsultSummaryActivity::class.java.name, tapTarget(api.doctorEndsConsult("c1")))
    }
}
