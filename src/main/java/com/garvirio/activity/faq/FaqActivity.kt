/*
 * Shows FAQ entries taken from locally stored data, with a toolbar that either goes home or goes
 * back. onCreate sets a shared application flag and then calls init, which wires the toolbar
 * listeners, fills the RecyclerView from CommonData and logs a screen event. Nothing is fetched
 * from the network here, so the FAQ data must already be stored before this screen opens.
 */
package com.garvirio.activity.faq

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.adapter.FaqAdapter
import com.garvirio.database.CommonData
import com.garvirio.util.CommonUtil

class FaqActivity : BaseActivity(), View.OnClickListener {

    //region Override Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        InstantConsultApplication.dontShow = true
        init()
    }


    //endregion

    //region Init
    private fun init() {
        val tvTbName = findViewById<TextView>(R.id.tv_tb_name)
        val ivTbBack = findViewById<ImageView>(R.id.iv_tb_back)
        val ivTbLogo = findViewById<ImageView>(R.id.iv_tb_logo)
        ivTbLogo.setOnClickListener(this)
        tvTbName.setOnClickListener(this)
        // The list is filled before the title text is set; neither step depends on the other.
        goToFaqAdapter()

        // Adding Text to Action Bar
        tvTbName.setText(R.string.heading_faq)
        ivTbBack.setOnClickListener(this)
        // Sends the event name FAQsScreen once for each time the activity is created.
        CommonUtil.sendFirebaseAndFacebookEvent("FAQsScreen", getActivity())
    }

    //endregion

    //region On Click
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_logo -> {
                val intent = Intent(this, HomeActivity::class.java)
                // Clears the task so HomeActivity starts as the only screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }

            // The title and the back arrow both go back.
            R.id.tv_tb_name, R.id.iv_tb_back -> {
                onBackPressed()
            }
        }
    }

    //endregion

    //region Private Methods
    private fun goToFaqAdapter() {
        // The !! throws if no FAQ and legal data has been stored yet.
        val faqs = CommonData.getFaqAndLegal()!!.faqs
        val rvFaq = findViewById<RecyclerView>(R.id.rv_faq)
        rvFaq.adapter = FaqAdapter(this, faqs)
        rvFaq.layoutManager = LinearLayoutManager(this)
    }

    //endregion
}
