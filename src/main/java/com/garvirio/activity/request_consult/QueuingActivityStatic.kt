/*
 * Reads SocketIOManager's isCallDropped and missedFromQueueMsg once, in onCreate, to pick the
 * status and detail texts. Both the toolbar back and the system back replace the task with a new
 * Home.
 */
package com.garvirio.activity.request_consult

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity

/** Shown after a missed call (the push's message) or a dropped video call; back leads Home. */
class QueuingActivityStatic : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_static_queuing)
        findViewById<TextView>(R.id.tv_tb_name).setText(R.string.request_a_consult)
        findViewById<View>(R.id.iv_tb_back).setOnClickListener { onBackPressed() }
        // When this is true, the screen shows "Missed Call" with the stored push's message, and a
        // null message leaves the detail empty. When it is false, it shows "Call Dropped" with
        // fixed text.
        val missed = SocketIOManager.isCallDropped
        findViewById<TextView>(R.id.tv_status).text = if (missed) "Missed Call" else "Call Dropped"
        findViewById<TextView>(R.id.tv_status_detail).text =
            if (missed) SocketIOManager.missedFromQueueMsg?.get(getString(R.string.key_messsage))
            else "Your video call was dropped. The practitioner will call you again shortly."
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Clearing the task makes Home the only screen, so back cannot return to the queue.
        startActivity(Intent(this, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
