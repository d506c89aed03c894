/*
 * Hosts the drawer pages as fragments in frame_container. Each page goes on the back stack, so
 * back returns to Home's own content. A back-stack listener shows the back arrow and hides the
 * consult button whenever a page is showing. Each resume refreshes the header name and the unread
 * count and touches SocketIOManager. Logout waits for the server's success before it wipes the
 * default Paper book and restarts at Welcome in a fresh task.
 */
package com.garvirio.activity.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.notification.NotificationActivity
import com.garvirio.activity.request_consult.RequestStepOneActivity
import com.garvirio.activity.show_pdf.PdfActivity
import com.garvirio.activity.welcome.WelcomeActivity
import com.garvirio.database.CommonData
import com.garvirio.fragment.nav_items.ConsultCostFragment
import com.garvirio.fragment.nav_items.ConsultHistoryFragment
import com.garvirio.fragment.nav_items.HelpFragment
import com.garvirio.fragment.nav_items.InboxFragment
import com.garvirio.fragment.nav_items.LegalFragment
import com.garvirio.fragment.nav_items.SavedCardsFragment
import com.garvirio.fragment.nav_items.ProfileFragment
import com.garvirio.model.notifications.Notifications
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import io.paperdb.Paper

/** The logged-in user's home: the drawer with the user's name and the app's pages. */
class HomeActivity : BaseActivity() {
    private lateinit var drawer: DrawerLayout
    /**
     * This is the last unread count from the server, passed on to NotificationActivity. It starts
     * at 0 and keeps its old value when a fetch fails.
     */
    private var unReadCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        CommonUtil.sendFirebaseAndFacebookEvent("HomeScreen", this)
        drawer = findViewById(R.id.layout_drawer)
        // Every id listed must exist in activity_home; if one were missing, findViewById would
        // return null and this call would throw.
        for (id in intArrayOf(R.id.iv_tb_drawer_menu, R.id.iv_tb_back, R.id.tv_nav_logout, R.id.tv_nav_saved_cards, R.id.tv_nav_profile, R.id.btn_request_a_consult,
                R.id.tv_nav_consult_history, R.id.tv_nav_consult_cost, R.id.tv_nav_help, R.id.tv_nav_legal,
                R.id.tv_nav_inbox, R.id.iv_notification))
            findViewById<View>(id).setOnClickListener(this)
        // This runs after every back-stack change. With one page open the count is 1: the back
        // views show and the consult button hides. Going back to 0 reverses this.
        supportFragmentManager.addOnBackStackChangedListener {
            val paged = supportFragmentManager.backStackEntryCount > 0
            for (id in intArrayOf(R.id.iv_tb_back, R.id.tv_tb_back)) findViewById<View>(id).visibility = if (paged) View.VISIBLE else View.GONE
            findViewById<View>(R.id.btn_request_a_consult).visibility = if (paged) View.GONE else View.VISIBLE // a page covers Home's own button
        }
        // No callback is given here, so until the constants arrive getFaqAndLegal may be null and
        // goToTerms or goToPrivacy would pass a null link.
        getConstants()
        // On re-creation the fragment manager restores the open page itself, so opening it again
        // here would stack a duplicate.
        if (savedInstanceState == null && intent.getBooleanExtra("saved_cards", false)) openPage(SavedCardsFragment()) // from a profile outside Home
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume makes name changes made on other screens show when the user
        // comes back.
        updateData()
        getNotificationCount()
        // Only reading the instance matters here; the value itself is not used.
        SocketIOManager.instance // the patients' channel: doctors online and the wait
    }

    /** The bell's count of unread notifications (GET getNotifications). */
    private fun getNotificationCount() {
        RestClient.getApiInterface().getNotifications(CommonData.getAccessToken())
            .enqueue(object : ResponseResolver<Notifications>(this, false, false) {
                override fun success(response: Notifications?) {
                    // A missing body or count counts as 0, which hides the badge.
                    unReadCount = response?.data?.unReadCount ?: 0
                    val counter = findViewById<TextView>(R.id.tv_notif_counter)
                    counter.text = unReadCount.toString()
                    counter.visibility = if (unReadCount > 0) View.VISIBLE else View.GONE
                }

                override fun failure(error: APIError) {}
            })
    }

    /** Shows the stored user in the drawer's header. */
    fun updateData() {
        // listOfNotNull skips missing parts. A first name "Ann" with no last name gives "Ann", and
        // no stored user gives an empty header.
        val user = CommonData.getUserData()
        findViewById<TextView>(R.id.tv_nav_header_user_name).text =
            listOfNotNull(user?.firstName, user?.lastName).joinToString(" ")
    }

    fun goToTerms() {
        startActivity(Intent(this, PdfActivity::class.java)
            .putExtra(getString(R.string.extra_terms_link), CommonData.getFaqAndLegal()?.terms)
            .putExtra(getString(R.string.extra_file_extension), getString(R.string.label_pdf)))
    }

    fun goToPrivacy() {
        startActivity(Intent(this, PdfActivity::class.java)
            .putExtra(getString(R.string.extra_privacy_link), CommonData.getFaqAndLegal()?.privacyPolicy)
            .putExtra(getString(R.string.extra_file_extension), getString(R.string.label_pdf)))
    }

    /** Shows a drawer page over Home's own content. */
    fun openPage(page: Fragment) {
        drawer.closeDrawer(GravityCompat.START)
        // replace plus addToBackStack keeps the earlier pages. After Profile then Help, back shows
        // Profile, then Home.
        supportFragmentManager.beginTransaction().replace(R.id.frame_container, page).addToBackStack(null).commit()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_drawer_menu -> drawer.openDrawer(GravityCompat.START)
            // the pages handle the toolbar's back themselves
            R.id.iv_tb_back -> (supportFragmentManager.findFragmentById(R.id.frame_container) as? View.OnClickListener)?.onClick(view)
            R.id.tv_nav_logout -> logout()
            R.id.tv_nav_saved_cards -> openPage(SavedCardsFragment())
            R.id.tv_nav_profile -> openPage(ProfileFragment())
            R.id.tv_nav_consult_history -> openPage(ConsultHistoryFragment())
            R.id.tv_nav_consult_cost -> openPage(ConsultCostFragment())
            R.id.tv_nav_help -> openPage(HelpFragment())
            R.id.tv_nav_legal -> openPage(LegalFragment())
            R.id.btn_request_a_consult -> startActivity(Intent(this, RequestStepOneActivity::class.java))
            R.id.tv_nav_inbox -> openPage(InboxFragment())
            // This passes the count from the last successful fetch, which can be out of date.
            R.id.iv_notification -> startActivity(Intent(this, NotificationActivity::class.java)
                .putExtra(getString(R.string.extra_new_notification), unReadCount))
        }
    }

    private fun logout() {
        RestClient.getApiInterface().logout(CommonData.getAccessToken())
            .enqueue(object : ResponseResolver<CommonResponse>(this, true, true) {
                override fun success(response: CommonResponse?) {
                    // Only the default book is destroyed. Named books, such as the saved emails,
                    // survive logout.
                    Paper.book().destroy()
                    startActivity(Intent(this@HomeActivity, WelcomeActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    finish()
                }

                // If the server call fails, the user stays logged in and on Home.
                override fun failure(error: APIError) {}
            })
    }
}
