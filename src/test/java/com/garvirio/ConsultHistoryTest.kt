/*
 * Checks the consult history list and its paging, and the detail screen's dates, costs, durations
 * and files. finished builds a completed consult for the seeded user from fixed defaults plus any
 * overriding fields, and adds it to api.store. file stores bytes under an id and returns the
 * original and thumb URLs the app loads them from. openDetail logs in, opens the detail directly
 * by booking_id and waits until its content is visible. Durations are in milliseconds: 605_000
 * shows as 10 mins 5 secs.
 */
package com.garvirio

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.activity.consult_history_detail.ConsultHistoryDetailActivity
import com.garvirio.activity.show_pdf.PdfActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.Record
import standin.asPatient

class ConsultHistoryTest : HomePageTest() {
    /** A consult the seeded user finished on day [day] of May 2024 (a standard 10-minute GP consult). */
    private fun finished(day: Int, vararg fields: Pair<String, Any?>): Record {
        val jane = api.store.list("users").first { it["email"] == "jane.citizen@example.com" }
        // appointmentId is "IC10" plus the unpadded day, so day 12 gives IC1012 and day 1 gives
        // IC101. The extra fields are put last and override any default.
        return mutableMapOf<String, Any?>("_id" to "consult-$day", "appointmentId" to "IC10$day", "status" to 4, "requestedBy" to jane["_id"],
            "patientId" to jane.asPatient(), "consultId" to mapOf("_id" to "kind-gp", "consultName" to "General consult"),
            "consultDetailId" to api.store.list("consultCosts")[0], "doctorId" to api.store.list("doctors")[0], "rating" to 4,
            "consultDuration" to 605_000, "appointmentPrice" to 39.0, "totalPaidPrice" to 39.0, "isBulkBilled" to false,
            "consultInfo" to "", "consultImgs" to listOf<Any>(), "consultDocs" to listOf<Any>(),
            "createdAt" to "2024-05-%02dT09:50:00.000Z".format(day), "updatedAt" to "2024-05-%02dT10:00:00.000Z".format(day)
        ).apply { putAll(fields) }.also { api.store.list("consults").add(it) }
    }

    /** A file the stand-in holds, as the app's uploads are kept. */
    private fun file(id: String, content: String): Map<String, String> {
        api.store.list("files").add(mutableMapOf("_id" to id, "bytes" to content.toByteArray()))
        // Both URLs point at the same stored file.
        return mapOf("_id" to id, "original" to api.url("/files/$id"), "thumb" to api.url("/files/$id"))
    }

    private fun openDetail(id: String): ConsultHistoryDetailActivity {
        logIn()
        // The detail is opened straight from an intent carrying booking_id, skipping the list.
        val detail = Robolectric.buildActivity(ConsultHistoryDetailActivity::class.java, Intent().putExtra("booking_id", id)).setup().get()
        waitFor("the consult") { detail.findViewById<View>(R.id.ll_ch_detail).visibility == View.VISIBLE }
        return detail
    }

    @Test
    fun historyListsTenAtATimeLoadsMoreOnScrollAndARowOpensTheDetail() {
        for (day in 1..11) finished(day)
        // Only day 12's consult lasts 3_725_000 ms, which is 1 hr 2 mins 5 secs.
        finished(12, "consultDuration" to 3_725_000)
        val home = logIn()
        openPage(home, R.id.tv_nav_consult_history)
        val list = home.findViewById<RecyclerView>(R.id.rv_consult_history)
        waitFor("the first page") { list.adapter!!.itemCount > 0 }
        // The first page holds ten of the twelve consults.
        assertEquals(10, list.adapter!!.itemCount)
        // Row 0 is the most recent consult, day 12.
        assertEquals(listOf("Jane Citizen", "12 May 2024  08:00 PM", "Consult ID: IC1012", "$39.00", "1 hr 2 mins 5 secs"), row(list, 0))

        list.scrollToPosition(9)
        // Both the count and the view type at position 11 are checked, so reaching the count with
        // a different kind of row at the end does not pass.
        waitFor("the next page") { settle(); list.adapter!!.itemCount == 12 && list.adapter!!.getItemViewType(11) == 1 }
        list.scrollToPosition(11)
        // The oldest consult, day 1, is listed last.
        assertEquals("Consult ID: IC101", row(list, 11)[2])

        list.scrollToPosition(0)
        row(list, 0)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = follow(home, ConsultHistoryDetailActivity::class.java)
        // The detail opened from row 0 is titled with that consult's appointment id.
        waitFor("the consult") { detail.text(R.id.tv_tb_name) == "CID IC1012" }
    }

    @Test
    fun aPageThatFailsToLoadIsAskedForAgainOnTheNextScroll() {
        for (day in 1..12) finished(day)
        val home = logIn()
        openPage(home, R.id.tv_nav_consult_history)
        val list = home.findViewById<RecyclerView>(R.id.rv_consult_history)
        waitFor("the first page") { list.adapter!!.itemCount == 10 }
        // Points the API at an unreachable port so the next page's call fails; the finally block
        // restores it so later calls and tests reach api.
        System.setProperty("instantconsult.api.url", "http://127.0.0.1:1/") // the network is gone
        try {
            list.scrollToPosition(9)
            dialogMessage() // the failed call's message
        } finally {
            System.setProperty("instantconsult.api.url", api.url("/")) // and back
        }
        // After the failure the extra loading row is removed and the count is back to ten.
        waitFor("no loading row left") { settle(); list.adapter!!.itemCount == 10 }
        list.scrollToPosition(0)
        settle()
        // Scrolling away and back to row 9 asks for the page again, and this time it loads.
        list.scrollToPosition(9)
        waitFor("the next page") { settle(); list.adapter!!.itemCount == 12 && list.adapter!!.getItemViewType(11) == 1 }
    }

    @Test
    fun noFinishedConsultShowsTheEmptyMessage() {
        val home = logIn()
        openPage(home, R.id.tv_nav_consult_history)
        waitFor("the empty message") { home.findViewById<View>(R.id.tv_no_history).visibility == View.VISIBLE }
        // With no consults the list itself is hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id.rv_consult_history).visibility)
    }

    @Test
    fun detailShowsDateCostDoctorImagesDocumentsAndInformation() {
        // A 10% coupon on 39.00 leaves 35.10. 7_265_000 ms is 2 hrs 1 min 5 secs, with "min"
        // singular for one minute.
        finished(3, "consultInfo" to "Sore throat for three days", "consultDuration" to 7_265_000,
            "patientCouponId" to mapOf("_id" to "coupon-1", "amount" to 10.0, "isPercent" to true),
            "consultImgs" to listOf(file("img-1.jpg", "throat"), file("img-2.jpg", "tonsils")),
            "consultDocs" to listOf(file("doc-1.pdf", "%PDF-1.4 pathology referral")))
        val detail = openDetail("consult-3")
        assertEquals("03 May 2024  08:00 PM", detail.text(R.id.tv_consult_date))
        assertEquals("$35.10", detail.text(R.id.tv_cost))
        assertEquals("2 hrs 1 min 5 secs", detail.text(R.id.tv_duration))
        assertEquals("Dr Catherine Smith", detail.text(R.id.tv_doc_name))
        assertEquals("Sydney NSW 2000", detail.text(R.id.tv_doc_address))
        assertEquals(4f, detail.findViewById<RatingBar>(R.id.rb_doc).rating)
        assertEquals("GENERAL CONSULT", detail.text(R.id.tv_name_of_nature_of_consult))
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rv_add_images).adapter!!.itemCount)
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.rv_add_documents).adapter!!.itemCount)
        // With a document present, the no-document message is hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_no_doc).visibility)
        assertEquals("Sore throat for three days", detail.text(R.id.et_additional_information))
    }

    @Test
    fun costIsBulkBilledWithItsFormBilledToClinicOrThePriceLessAFixedCoupon() {
        // A bulk-billed consult with MBS item 91800 and a DB4 form link stored as a file.
        finished(1, "isBulkBilled" to true, "consultDetailMedicareId" to mapOf("mbsItemNo" to "91800"),
            "bbDB4FormLink" to file("db4-1.pdf", "%PDF-1.4 DB4 form")["original"])
        finished(2, "clinicId" to "clinic-1")
        // A fixed coupon of 5 takes 39.00 to 34.00.
        finished(3, "patientCouponId" to mapOf("_id" to "coupon-2", "amount" to 5.0, "isPercent" to false))

        val bulk = openDetail("consult-1")
        assertEquals("Bulk-Billed", bulk.text(R.id.tv_cost))
        // For bulk billing the duration field shows the item number.
        assertEquals("91800", bulk.text(R.id.tv_duration))
        bulk.click(R.id.tv_view_form)
        val form = follow(bulk, PdfActivity::class.java)
        assertEquals("FORM", form.text(R.id.tv_tb_name))
        // The PDF screen loads a viewer URL whose url query parameter is the form's file URL.
        assertEquals(api.url("/files/db4-1.pdf"),
            Uri.parse(shadowOf(form.findViewById<WebView>(R.id.wv_doc)).lastLoadedUrl).getQueryParameter("url"))

        val clinic = openDetail("consult-2")
        assertEquals("Billed to clinic", clinic.text(R.id.tv_cost))
        // A clinic-billed consult still shows its duration, 605_000 ms.
        assertEquals("10 mins 5 secs", clinic.text(R.id.tv_duration))
        assertEquals("$34.00", openDetail("consult-3").text(R.id.tv_cost))
    }
}
