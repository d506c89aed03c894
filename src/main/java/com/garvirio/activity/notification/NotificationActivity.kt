/*
 * Shows the user's notifications fetched from the server, lets them clear them, and can swap the
 * list for an inbox fragment inside the same screen. onCreate registers the activity as its own
 * NotificationInterface and calls init, which starts the fetch and binds the views. The fetch
 * callback fills the RecyclerView through NotificationAdapter and switches between the data layout
 * and the "cleared" layout. setFragment shows the container and hides the list, and onBackPressed
 * reverses that before it lets the activity close. Status updates go through
 * apiCallToUpdateNotifications: "2" after the clear dialog is confirmed, and "1" on leaving when
 * the intent reported new notifications.
 */
package com.garvirio.activity.notification

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.new_card.AddNewCardActivity
import com.garvirio.adapter.NotificationAdapter
import com.garvirio.database.CommonData
import com.garvirio.fragment.nav_items.InboxFragment
import com.garvirio.model.notifications.Data
import com.garvirio.model.notifications.Notifications
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.RestClient
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.DoubleBtnDialog

class NotificationActivity : BaseActivity(), NotificationInterface {

    private var tvToolbarName: TextView? = null
    private var ivToolbarBack: ImageView? = null
    private var ivTbLogo: ImageView? = null
    var llContainerLayout: LinearLayout? = null
        private set
    private var ft: FragmentTransaction? = null
    private var tvClear: TextView? = null
    /**
     * Count taken from the intent extra. It is only read in onBackPressed to decide whether to
     * send the "1" update, and the server's unread count never changes it.
     */
    private var notifCount = 0
    var llNotifCleared: LinearLayout? = null
    var llNotifData: LinearLayout? = null
    /**
     * Set to this in onCreate. The adapter is only built when this is non-null, so it must be
     * assigned before the fetch callback runs.
     */
    var notification: NotificationInterface? = null
    var mNotificationAdapter: NotificationAdapter? = null
    var tvNotifCount: TextView? = null
    var rvNotif: RecyclerView? = null
    var notificationData: Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        notification = this
        InstantConsultApplication.dontShow = true
        init()
    }

    fun init() {
        // The fetch starts before the view lookups below. Its callback reaches the views only
        // through these fields, using safe calls.
        apiCallToGetNotification()
        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivToolbarBack = findViewById(R.id.iv_tb_back)

        ivTbLogo = findViewById(R.id.iv_tb_logo)
        ivTbLogo?.setOnClickListener(this@NotificationActivity)

        llNotifCleared = findViewById(R.id.ll_notif_cleared)
        llNotifData = findViewById(R.id.ll_notif_data)
        llContainerLayout = findViewById(R.id.container)
        tvNotifCount = findViewById(R.id.tv_notif_count)
        tvClear = findViewById(R.id.tv_clear)
        rvNotif = findViewById(R.id.rv_notif)

        tvToolbarName?.setText(R.string.label_notification)
        tvClear?.setOnClickListener(this@NotificationActivity)
        tvToolbarName?.setOnClickListener(this@NotificationActivity)
        ivToolbarBack?.setOnClickListener(this@NotificationActivity)
        // The container starts hidden, so the list layouts are what the user sees until
        // setFragment runs.
        llContainerLayout?.visibility = View.GONE

        // An extra of 3 shows "3" followed by label_new, and no extra shows 0. A successful fetch
        // with a non-empty list later overwrites this with the server's unread count.
        if (intent.hasExtra(getString(R.string.extra_new_notification))) {
            notifCount = intent.getIntExtra(getString(R.string.extra_new_notification), 0)
            tvNotifCount?.text = "$notifCount ${getString(R.string.label_new)}"
        } else {
            tvNotifCount?.text = "0 ${getString(R.string.label_new)}"
        }

        CommonUtil.sendFirebaseAndFacebookEvent("NotificationsScreen", activity)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_logo -> {
                val intent = Intent(this@NotificationActivity, HomeActivity::class.java)
                // Clearing the task makes HomeActivity the new root, so this screen does not stay
                // on the back stack.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            // The title and back arrow both go through onBackPressed, so an open inbox view is
            // closed before the activity is.
            R.id.tv_tb_name, R.id.iv_tb_back -> {
                onBackPressed()
            }
            R.id.tv_clear -> {
                confirmDialog()
            }
            else -> {}
        }
    }

    private fun confirmDialog() {
        DoubleBtnDialog.with(this)
            .setHeading(getString(R.string.heading_clear_notifications))
            .setMessage(getString(R.string.msg_clear_notifications))
            .setOptionPositive(getString(R.string.YES))
            .setOptionNegative(getString(R.string.btn_no))
            .setCancelable(true)
            .setCancelableOnTouchOutside(true)
            .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                override fun positive() {
                    // Status "2" is sent on confirm. On success the list is hidden and the cleared
                    // layout is shown.
                    apiCallToUpdateNotifications("2")
                }

                override fun negative() {

                }
            })
            .show()
    }

    private fun apiCallToGetNotification() {
        RestClient.getApiInterface().getNotifications(CommonData.accessToken)
            .enqueue(object : ResponseResolver<Notifications>(this, true, true) {
                override fun success(response: Notifications?) {
                    // The !! throws if the response, its data or the notifications list is null.
                    // An empty list shows the cleared layout instead.
                    if (response?.data?.notifications!!.isNotEmpty()) {
                        llNotifCleared?.visibility = View.GONE
                        llNotifData?.visibility = View.VISIBLE
                        notificationData = response.data
                        // The adapter gets this activity both as its context and as the
                        // NotificationInterface it is handed.
                        mNotificationAdapter = notification?.let { NotificationAdapter(this@NotificationActivity, notificationData?.notifications, it) }
                        rvNotif?.layoutManager = LinearLayoutManager(this@NotificationActivity, LinearLayoutManager.VERTICAL, false)
                        rvNotif?.adapter = mNotificationAdapter
                        // The unread count is shown only when both counts are non-zero. For
                        // example, total 5 and unread 2 shows "2", while a total of 0 or unread of
                        // 0 shows "0". The !! holds because notificationData was just set from
                        // data that was dereferenced above.
                        if (notificationData?.totalCount != 0 && notificationData!!.unReadCount != 0) {
                            tvNotifCount?.text = ("${notificationData?.unReadCount} ${getString(R.string.label_new)}")
                        } else {
                            tvNotifCount?.text = ("0 ${getString(R.string.label_new)}")
                        }
                    } else {
                        llNotifCleared?.visibility = View.VISIBLE
                        llNotifData?.visibility = View.GONE
                    }
                }

                override fun failure(error: APIError) {
                }
            })
    }

    /**
     * Success switches to the cleared layout for any status value, and failures are ignored. The
     * same method serves both the clear dialog and leaving the screen.
     */
    fun apiCallToUpdateNotifications(status: String) {
        RestClient.getApiInterface().updateNotifications(CommonData.accessToken, status)
                .enqueue(object : ResponseResolver<CommonResponse?>(this, false, true) {
                    public override fun success(response: CommonResponse?) {
                            llNotifCleared?.visibility = View.VISIBLE
                            llNotifData?.visibility = View.GONE
                    }

                    public override fun failure(error: APIError) {
                    }
                })
    }

    /**
     * Reached through NotificationInterface. Each call shows a new InboxFragment in the container.
     */
    override fun notificationFragmentSwitch() {
        setFragment(InboxFragment())
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While the inbox container is showing, back only restores the list and the title, and the
        // activity stays open.
        if (llContainerLayout?.visibility == View.VISIBLE && llContainerLayout != null) {
            llContainerLayout?.visibility = View.GONE
            llNotifData?.visibility = View.VISIBLE
            tvToolbarName?.setText(R.string.label_notification)
        } else {
            if (notifCount != 0) {
                // Sent only when the intent carried a non-zero count. The request is enqueued just
                // before the activity finishes, and its success callback sets this activity's
                // views.
                apiCallToUpdateNotifications("1")
            }
            super.onBackPressed()
        }
    }

    private fun setFragment(mFragment: Fragment) {
        llContainerLayout?.visibility = View.VISIBLE
        llNotifData?.visibility = View.GONE
        tvToolbarName?.setText(R.string.btn_label_inbox)
        // replace swaps out whatever fragment is in the container. Nothing is added to the back
        // stack, so back is handled by hiding the container in onBackPressed.
        ft = supportFragmentManager.beginTransaction()
        ft?.replace(R.id.container, mFragment)
        ft?.commit()
    }

    fun goToCard() {
        // Started without flags, so this screen stays beneath AddNewCardActivity.
        val intent = Intent(this@NotificationActivity, AddNewCardActivity::class.java)
        startActivity(intent)
    }
}
