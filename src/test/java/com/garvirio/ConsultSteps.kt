/*
 * Drives the app from Home's request button to step three of a consult request, for the test
 * classes that extend it. stepOne logs in and follows Home to step one, and forMe picks a consult
 * kind and answers the patient dialog before following to the screen the test expects. From
 * PartialMedicare, submitHotspot picks a hot spot, and the path splits there. One route goes
 * through the consent ticks and signature, the other through the private fee. The RecyclerView.row
 * helper lays a list out at a fixed size so that its rows exist as views to click.
 */
package com.garvirio

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.activity.PrivateConsult.PrivateConsultActivity
import com.garvirio.activity.partial_medicare.PartialMedicare
import com.garvirio.activity.request_consult.ConsentForValidatedMC
import com.garvirio.activity.request_consult.RequestStepOneActivity
import com.garvirio.activity.request_consult.RequestStepThreeActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The steps of requesting a consult, from Home's button, for the tests that take them. */
abstract class ConsultSteps : AppTest() {
    val janeId = "5f1a0c2e9d3b4a0012ab34cd"

    /** The dialog shown last that has [id], once it shows. */
    fun dialogWith(id: Int): Dialog {
        var found: Dialog? = null
        // The condition keeps its match in found, so the dialog returned is the one its last check
        // saw. lastOrNull prefers the most recently shown of several open dialogs.
        waitFor("a dialog") { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }.also { found = it } != null }
        return found!!
    }

    fun clickInDialog(id: Int) = dialogWith(id).findViewById<View>(id).performClick()

    fun RecyclerView.row(position: Int): View {
        waitFor("row $position") { adapter!!.itemCount > position }
        // A view holder exists only for laid-out items, so the list is measured and laid out at
        // 1080 by 1920 before the row is looked up. The wait on itemCount > position first makes
        // sure the adapter has the row at all; row 1, for example, needs at least two items.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun stepOne(): RequestStepOneActivity {
        val home = logIn()
        home.click(R.id.btn_request_a_consult)
        return follow(home, RequestStepOneActivity::class.java)
    }

    /** Picks the kind at [position], says it is for the user, and follows the Medicare checks' answer. */
    fun <T : Activity> forMe(stepOne: RequestStepOneActivity, cls: Class<T>, position: Int = 0): T {
        stepOne.findViewById<RecyclerView>(R.id.rv_request_consult).row(position).performClick()
        clickInDialog(R.id.btn_first) // "Jane Citizen"
        return follow(stepOne, cls)
    }

    fun PartialMedicare.submitHotspot(position: Int) {
        // Both hot spots must be loaded, because stepThreeBulkBilled picks position 0 and
        // stepThreePrivate picks position 1.
        waitFor("the hot spots") { hotspotArr.size == 2 }
        click(R.id.et_hotspot)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view).row(position).performClick()
        click(R.id.btn_submit)
    }

    fun ConsentForValidatedMC.sign() {
        val pad = findViewById<View>(R.id.signature_pad)
        val t = SystemClock.uptimeMillis()
        // Four touch events draw one stroke. i = 0 is DOWN at (10, 10) at time t, then MOVE events
        // come at (40, 30) and (70, 50), 20 ms apart, and UP comes at (100, 70), 60 ms after t.
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex())
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, 10f + 30 * i, 10f + 20 * i, 0))
    }

    /** From Home to step three through the hot spot, the consent and the signature (a bulk-billed consult). */
    fun stepThreeBulkBilled(): RequestStepThreeActivity {
        val partial = forMe(stepOne(), PartialMedicare::class.java)
        partial.submitHotspot(0) // a hot spot of type medicare
        val consent = follow(partial, ConsentForValidatedMC::class.java)
        consent.findViewById<CheckBox>(R.id.checkbox_claimant).isChecked = true
        consent.findViewById<CheckBox>(R.id.checkbox_accept).isChecked = true
        consent.sign()
        consent.click(R.id.btn_submit_consent)
        return follow(consent, RequestStepThreeActivity::class.java)
    }

    fun RequestStepThreeActivity.addDocument(name: String) {
        if (name.endsWith(".pdf")) click(R.id.tv_add_pdf)
        else findViewById<RecyclerView>(R.id.rv_add_documents).let { it.row(it.adapter!!.itemCount - 1).performClick() }
        // If the click started no activity for a result, there is nothing to answer, so the step
        // ends here.
        val request = shadowOf(this).nextStartedActivityForResult ?: return
        shadowOf(this).nextStartedActivity // the picker
        // A 64-byte file holding the bytes 0 to 63 is written to the cache directory, and its file
        // Uri is returned as a successful result for the recorded request.
        val file = File(cacheDir, name).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** From Home to step three through the hot spot of another type and the private fee. */
    fun stepThreePrivate(): RequestStepThreeActivity {
        val partial = forMe(stepOne(), PartialMedicare::class.java)
        partial.submitHotspot(1)
        val private = follow(partial, PrivateConsultActivity::class.java)
        private.click(R.id.btn_submit)
        return follow(private, RequestStepThreeActivity::class.java)
    }
}
