/*
 * Tests the help page opened from Home's drawer. It covers the request button hiding and
 * returning, the FAQ list toggling an answer, and calling support after the phone permission. It
 * also covers mailing support through a chooser and the connection test's result dialog. openHelp
 * logs in and waits for the FAQ and legal constants before opening the page. The class extends
 * HomePageTest, so Glide is torn down after each test.
 */
package com.garvirio

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.activity.faq.FaqActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.database.CommonData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

class HelpTest : HomePageTest() {
    private fun openHelp(): HomeActivity {
        val home = logIn()
        waitFor("the constants") { CommonData.getFaqAndLegal() != null }
        openPage(home, R.id.tv_nav_help)
        return home
    }

    @Test
    fun homesRequestButtonHidesUnderThePageAndReturnsOnBack() {
        val home = openHelp()
        assertEquals(View.GONE, home.findViewById<View>(R.id.btn_request_a_consult).visibility)
        home.click(R.id.iv_tb_back)
        settle()
        assertShown(home.findViewById(R.id.btn_request_a_consult))
    }

    @Test
    fun faqListsTheQuestionsAndATapShowsTheAnswer() {
        val home = openHelp()
        home.click(R.id.ll_faq)
        val faq = follow(home, FaqActivity::class.java)
        val list = faq.findViewById<RecyclerView>(R.id.rv_faq)
        assertEquals("How long is a consult?", row(list, 0)[0])
        assertEquals(3, list.adapter!!.itemCount)
        // The view is found again on every call, since the click and settle may rebind row 0's
        // holder.
        val answer = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_ans) }
        assertEquals(View.GONE, answer().visibility)
        // A tap on the row shows its answer, and a second tap hides it again.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        assertShown(answer())
        assertEquals("Most consults take between 5 and 15 minutes.", answer().text.toString())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        assertEquals(View.GONE, answer().visibility)
    }

    @Test
    fun callAsksForThePhonePermissionThenDialsTheSupportNumber() {
        val home = openHelp()
        assertEquals("1300 555 010", home.text(R.id.tv_no))
        home.click(R.id.ll_call)
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), asked.requestedPermissions.toList())
        grant(Manifest.permission.CALL_PHONE)
        // The permission request is only recorded, so the grant and the result, with the asked
        // request code, are delivered by hand. Only after that is the call started.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val call = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The dialled URI is the shown number with its spaces removed.
        assertEquals("tel:1300555010", call.dataString)
    }

    @Test
    fun emailOpensAMailChooserToTheSupportAddress() {
        val home = openHelp()
        assertEquals("support@instantconsult.example", home.text(R.id.tv_email))
        home.click(R.id.ll_email)
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // The address sits in the scheme-specific part of the mailto URI.
        assertEquals("support@instantconsult.example", mail.data!!.schemeSpecificPart)
    }

    @Test
    fun testConnectionDownloadsAndUploadsThenShowsTheSpeeds() {
        val locale = Locale.getDefault()
        // Default formatting in the German locale uses a decimal comma, which the [0-9.] patterns
        // below reject. The speeds must therefore be written with a dot whatever the default
        // locale is. finally restores the default for the other tests.
        Locale.setDefault(Locale.GERMANY) // a decimal comma
        try { testConnection() } finally { Locale.setDefault(locale) }
    }

    private fun testConnection() {
        val home = openHelp()
        home.click(R.id.ll_test_connection)
        var result: android.app.Dialog? = null
        // The latest dialog counts only while it is showing and holds the download message view,
        // and the condition keeps it in result for the checks below.
        waitFor("the speeds") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.tv_download_message) != null }.also { result = it } != null }
        val download = result!!.findViewById<TextView>(R.id.tv_download_message)
        val upload = result!!.findViewById<TextView>(R.id.tv_upload_message)
        assertTrue(download.text.toString(), download.text.matches(Regex("[0-9.]+mbps DL")))
        assertTrue(upload.text.toString(), upload.text.matches(Regex("[0-9.]+mbps UL")))
        // a fast line on this machine: the green result, no warning, no figure in red
        assertShown(result!!.findViewById(R.id.iv_check_internet))
        assertEquals(View.GONE, result!!.findViewById<View>(R.id.tv_message_description).visibility)
        assertNotEquals(ContextCompat.getColor(home, R.color.red), download.currentTextColor)
        // the stand-in got the image the app downloaded from it
        assertEquals(2_900_000.0, (api.store.list("connectionTests").single()["size"] as Number).toDouble(), 0.0)
    }
}
