/*
 * Tests Home's inbox and the notifications screen against records seeded in api.store. openInbox
 * opens the inbox page and waits for its rows. waitForRows needs both the adapter count and a
 * laid-out child, and names reads the doctor names of the laid-out rows in screen order. The tests
 * cover paging ten at a time, search, retrying a failed page, the favourites filter and a
 * message's documents. They also cover the unread counter, marking notifications read, clearing
 * them, and where a notification tap leads.
 */
package com.garvirio

import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.new_card.AddNewCardActivity
import com.garvirio.activity.notification.NotificationActivity
import com.garvirio.activity.show_pdf.PdfActivity
import com.garvirio.fragment.nav_items.InboxFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MessagesTest : HomePageTest() {
    private val janeId = "5f1a0c2e9d3b4a0012ab34cd"

    /** A message from Dr [doctor] about consult [appointmentId], sent on day [day] of March 2024. */
    private fun message(appointmentId: String, doctor: String, day: Int, starred: Boolean = false, files: List<Map<String, String>> = emptyList()) =
        mutableMapOf<String, Any?>("_id" to "msg-$appointmentId", "patientId" to janeId, "appointmentId" to appointmentId,
            "doctorId" to mapOf("_id" to "doc-$doctor", "firstName" to "Sam", "lastName" to doctor),
            "createdAt" to "2024-03-%02dT09:00:00.000Z".format(day), "isFavourite" to starred, "files" to files)

    /**
     * Each notification starts unread and not deleted, and the later tests watch those two flags
     * change.
     */
    private fun notification(id: String, flag: String, text: String, day: Int) =
        mutableMapOf<String, Any?>("_id" to id, "patientId" to janeId, "flag" to flag, "notificationMsg" to text,
            "notificationDate" to "2024-03-%02dT10:15:00.000Z".format(day), "createdAt" to "2024-03-%02dT10:15:00.000Z".format(day),
            "isRead" to false, "isDeleted" to false)

    private fun HomeActivity.openInbox(rows: Int): RecyclerView {
        openPage(this, R.id.tv_nav_inbox)
        return findViewById<RecyclerView>(R.id.rv_inbox).also { it.waitForRows(rows) }
    }

    /**
     * itemCount alone can match before any rows are drawn, so at least one child must also be laid
     * out, with settle run between checks.
     */
    private fun RecyclerView.waitForRows(rows: Int) = waitFor("$rows messages") { settle(); adapter?.itemCount == rows && childCount > 0 }

    /**
     * Only laid-out children are read, in their child order.
     */
    private fun RecyclerView.names() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_doc_name).text.toString() }

    @Test
    fun theInboxListsTenAtATimeAndASearchShowsOnlyTheMatches() {
        // Twelve messages fall on days 1 to 12, with Nguyen on day 4. The first page holds 10, and
        // the newest, a Smith message, comes first.
        api.store.list("messages").addAll((1..12).map { message("IC$it", if (it == 4) "Nguyen" else "Smith", it) })
        val home = logIn()
        val list = home.openInbox(10)
        assertEquals("Dr Sam Smith", list.names().first())

        list.scrollBy(0, 5000) // to the end: the next page comes
        list.waitForRows(12)
        list.scrollBy(0, 5000)
        // The last row must be the day-1 message, the oldest of the twelve.
        waitFor("the oldest message") { settle(); list.getChildAt(list.childCount - 1).findViewById<TextView>(R.id.tv_date)?.text?.startsWith("01 Mar 2024") == true }

        // The lower-case query still matches the doctor's name.
        home.type(R.id.et_search, "nguyen")
        list.waitForRows(1)
        assertEquals(listOf("Dr Sam Nguyen"), list.names())

        home.type(R.id.et_search, "Jones")
        val noMatch = home.findViewById<View>(R.id.tv_no_search)
        waitFor("no match") { noMatch.visibility == View.VISIBLE }
        assertEquals("No messages match your search.", home.text(R.id.tv_no_search))
        settle() // the message covers the old rows
        // The two visible rectangles must be identical, not merely overlapping.
        assertEquals(Rect().also { list.getGlobalVisibleRect(it) }, Rect().also { noMatch.getGlobalVisibleRect(it) })
    }

    @Test
    fun aPageThatFailsToLoadIsAskedForAgainOnTheNextScroll() {
        // There are fifteen messages. The first page holds 10, and the second page of 5 is the one
        // made to fail.
        api.store.list("messages").addAll((1..15).map { message("IC$it", "Smith", it) })
        val home = logIn()
        val list = home.openInbox(10)
        System.setProperty("instantconsult.api.url", "http://127.0.0.1:1/") // the network is gone
        try {
            list.scrollBy(0, 5000)
            dialogMessage() // the failed call's message
            ShadowDialog.getLatestDialog().dismiss()
        } finally {
            // The property is restored in finally, so later calls reach the server again even if
            // the dialog check throws.
            System.setProperty("instantconsult.api.url", api.url("/")) // and back
        }
        list.waitForRows(10) // no loading row left
        // Scrolling up and back down to the end asks for the failed page again, which brings the
        // count to 15.
        list.scrollBy(0, -5000)
        list.scrollBy(0, 5000)
        list.waitForRows(15)
        list.scrollBy(0, 5000)
        waitFor("the oldest message") { settle(); list.getChildAt(list.childCount - 1).findViewById<TextView>(R.id.tv_date)?.text?.startsWith("01 Mar 2024") == true }
    }

    @Test
    fun theFavouritesShowOnlyStarredMessagesAndAStarredMessageJoinsThem() {
        // Only IC1 is starred, so the filter shows one row. Starring IC3 later gives two rows,
        // with Jones on day 3 above Smith on day 1, newest first.
        api.store.list("messages").addAll(listOf(message("IC1", "Smith", 1, starred = true), message("IC2", "Nguyen", 2), message("IC3", "Jones", 3)))
        val home = logIn()
        val list = home.openInbox(3)

        home.click(R.id.iv_fav_only)
        list.waitForRows(1)
        assertEquals(listOf("Dr Sam Smith"), list.names())

        home.click(R.id.iv_fav_only)
        list.waitForRows(3)
        // indexOf on names gives a child position, because names reads the children in order.
        list.getChildAt(list.names().indexOf("Dr Sam Jones")).findViewById<View>(R.id.iv_mark_fav).performClick()
        // Starring changes the server record, whose id is msg- plus the appointment id. That
        // record is polled until isFavourite is true.
        waitFor("the star") { api.store.list("messages").single { it["_id"] == "msg-IC3" }["isFavourite"] == true }

        home.click(R.id.iv_fav_only)
        list.waitForRows(2)
        assertEquals(listOf("Dr Sam Jones", "Dr Sam Smith"), list.names())
    }

    @Test
    fun aMessagesDocumentOpensInTheViewer() {
        // The stored file's bytes begin with the PDF header. The message lists that file first and
        // a photo second.
        api.store.list("files").add(mutableMapOf("_id" to "note-1.pdf", "bytes" to "%PDF-1.4".toByteArray()))
        api.store.list("messages").add(message("IC1", "Smith", 1, files = listOf(mapOf("url" to api.url("/files/note-1.pdf"), "type" to "Consult Note"),
            mapOf("url" to api.url("/files/rash.jpg"), "type" to "Photo"))))
        val home = logIn()
        val docs = home.openInbox(1).getChildAt(0).findViewById<RecyclerView>(R.id.rv_docs)
        assertEquals("Consult Note", docs.getChildAt(0).findViewById<TextView>(R.id.tv_doc).text.toString())
        assertEquals("Photo", docs.getChildAt(1).findViewById<TextView>(R.id.tv_doc).text.toString()) // drawn last

        docs.getChildAt(0).performClick()
        val viewer = follow(home, PdfActivity::class.java)
        // The viewer loads an address whose url parameter is the tapped file's address.
        assertEquals(api.url("/files/note-1.pdf"), Uri.parse(shadowOf(viewer.findViewById<WebView>(R.id.wv_doc)).lastLoadedUrl).getQueryParameter("url"))
    }

    @Test
    fun theBellCountsTheUnreadAndLeavingTheScreenMarksThemRead() {
        api.store.list("notifications").addAll(listOf(notification("n1", "CONSULT_NOTE", "Dr Smith sent you a note", 1),
            notification("n2", "ADMIN_NOTIFICATION", "Welcome to Instant Consult", 2)))
        val home = logIn()
        // Two unread notifications make the counter read 2.
        waitFor("the unread count") { home.text(R.id.tv_notif_counter) == "2" }
        assertShown(home.findViewById(R.id.tv_notif_counter))

        home.click(R.id.iv_notification)
        val screen = follow(home, NotificationActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_notif)
        waitFor("the notifications") { settle(); list.childCount == 2 }
        assertEquals("2 new", screen.text(R.id.tv_notif_count))
        // Row 0 is the day-2 notification, which is newer than the day-1 one.
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_info).text.startsWith("Welcome to Instant Consult"))

        screen.click(R.id.iv_tb_back)
        // Backing out marks every notification read on the server and finishes the screen.
        waitFor("the notifications read") { api.store.list("notifications").all { it["isRead"] == true } }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun clearingAfterConfirmingEmptiesTheNotifications() {
        api.store.list("notifications").add(notification("n1", "CONSULT_NOTE", "Dr Smith sent you a note", 1))
        val home = logIn()
        home.click(R.id.iv_notification)
        val screen = follow(home, NotificationActivity::class.java)
        waitFor("the notification") { settle(); screen.findViewById<RecyclerView>(R.id.rv_notif).childCount == 1 }

        screen.click(R.id.tv_clear)
        assertEquals("Are you sure you want to clear all your notifications?", dialogMessage())
        // Confirming with yes swaps the data view for the cleared notice. The single stored
        // notification is flagged as deleted rather than removed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        waitFor("the cleared notice") { screen.findViewById<View>(R.id.ll_notif_cleared).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_notif_data).visibility)
        assertEquals(true, api.store.list("notifications").single()["isDeleted"])
    }

    @Test
    fun aCardNotificationOpensAddingACardAndAnotherOpensTheInbox() {
        // The card notification is on day 2, so it is row 0, above the day-1 consult note.
        api.store.list("notifications").addAll(listOf(notification("n1", "ADD_FIRST_CARD", "Add your first card", 2),
            notification("n2", "CONSULT_NOTE", "Dr Smith sent you a note", 1)))
        api.store.list("messages").add(message("IC1", "Smith", 1))
        val home = logIn()
        home.click(R.id.iv_notification)
        val screen = follow(home, NotificationActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_notif)
        waitFor("the notifications") { settle(); list.childCount == 2 }

        list.getChildAt(0).performClick()
        follow(screen, AddNewCardActivity::class.java)

        list.getChildAt(1).performClick()
        // The consult note's tap shows the inbox inside this screen's own container, not on Home,
        // and the toolbar is titled Inbox.
        waitFor("the inbox") { screen.supportFragmentManager.findFragmentById(R.id.container) is InboxFragment }
        assertShown(screen.findViewById(R.id.container))
        screen.findViewById<RecyclerView>(R.id.rv_inbox).waitForRows(1)
        assertEquals("Inbox", screen.text(R.id.tv_tb_name))
    }
}
