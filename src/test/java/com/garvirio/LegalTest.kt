/*
 * Tests the legal page's documents. Terms and privacy open in PdfActivity, whose WebView gets a
 * viewer address that carries the document's address in its url query parameter. Share and save
 * pass that document to the DownloadManager. openDocument logs in, waits for the constants, opens
 * the page and follows the tapped item.
 */
package com.garvirio

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.garvirio.activity.show_pdf.PdfActivity
import com.garvirio.database.CommonData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

class LegalTest : HomePageTest() {
    private fun openDocument(item: Int): PdfActivity {
        val home = logIn()
        waitFor("the constants") { CommonData.getFaqAndLegal() != null }
        openPage(home, R.id.tv_nav_legal)
        home.click(item)
        return follow(home, PdfActivity::class.java)
    }

    /**
     * getQueryParameter decodes the parameter, so the result compares directly with api.url.
     */
    private fun PdfActivity.shownUrl() = Uri.parse(shadowOf(findViewById<WebView>(R.id.wv_doc)).lastLoadedUrl).getQueryParameter("url")

    @Test
    fun termsAndPrivacyOpenTheConstantsDocumentsInTheViewer() {
        val terms = openDocument(R.id.ll_terms)
        assertEquals("Terms and Conditions", terms.text(R.id.tv_tb_name))
        assertEquals(api.url("/docs/terms.pdf"), terms.shownUrl())
        // The document is read back from that address and must begin with the PDF header.
        assertTrue(String(URL(terms.shownUrl()).readBytes()).startsWith("%PDF"))

        val privacy = openDocument(R.id.ll_policy)
        assertEquals("Privacy Policy", privacy.text(R.id.tv_tb_name))
        assertEquals(api.url("/docs/privacy.pdf"), privacy.shownUrl())
    }

    @Test
    fun shareAndSaveHandTheDocumentToTheDownloadManager() {
        // This privacy link has two query parameters, and the last check makes sure both reach the
        // save request whole.
        api.store.constants["privacyPolicy"] = "/docs/privacy.pdf?version=2&lang=en"
        val terms = openDocument(R.id.ll_terms)
        val downloads = shadowOf(terms.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

        terms.click(R.id.btnShare)
        // The newest request's id is taken as requestCount - 1, which is also the id broadcast
        // below.
        val shared = shadowOf(downloads.getRequest(downloads.requestCount - 1L))
        assertEquals(api.url("/docs/terms.pdf"), shared.uri.toString())
        assertTrue(shared.destination.toString().endsWith("/InstantConsult/terms.pdf"))
        settle()
        assertNull(shadowOf(terms).nextStartedActivity) // not before the file is there
        // The chooser starts only after this completion broadcast, which carries the share
        // request's id.
        terms.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloads.requestCount - 1L))
        settle() // the download manager has it
        val chooser = shadowOf(terms).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content://com.myfileprovider/downloads/InstantConsult/terms.pdf",
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())

        terms.click(R.id.btnSave)
        // One request from sharing and one from saving make two.
        assertEquals(2, downloads.requestCount)
        assertEquals(api.url("/docs/terms.pdf"), shadowOf(downloads.getRequest(downloads.requestCount - 1L)).uri.toString())
        assertEquals("File saved in \"Downloads/InstantConsult/\"", ShadowToast.getTextOfLatestToast())

        // Each openDocument call logs in again and opens a new viewer.
        val privacy = openDocument(R.id.ll_policy) // a link with several parameters
        privacy.click(R.id.btnSave)
        assertEquals(api.url("/docs/privacy.pdf?version=2&lang=en"), shadowOf(downloads.getRequest(downloads.requestCount - 1L)).uri.toString())
    }
}
