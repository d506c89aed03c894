/*
 * Shows one card-entry fragment in fragment_container_view and swaps it for Stripe's scan fragment
 * when showCardScanFragment runs. When the scan ends, onScanFinished puts back a new entry
 * fragment that carries the scanned number. cardDetails always points at the newest entry
 * fragment, so the add button's addCard call reaches the form that is currently shown.
 */
package com.garvirio.activity.new_card

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.stripe.android.stripecardscan.cardscan.CardScanSheet
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult

/** Adds a card: the entry form, or the card scan step that fills its number, in fragment_container_view. */
class AddNewCardActivity : BaseActivity() {
    /**
     * This starts with an empty number and is replaced after every scan, so any form state held
     * only in the old fragment is lost.
     */
    private var cardDetails = CardDetailsEntryFragment.newInstance("")
    private lateinit var cardScanSheet: CardScanSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_card)
        cardScanSheet = CardScanSheet.create(this, getString(R.string.stripe_key), ::onScanFinished)
        findViewById<TextView>(R.id.tv_tb_name).text = getString(R.string.activity_name_add_new_card)
        for (id in intArrayOf(R.id.iv_tb_back, R.id.tv_tb_name, R.id.iv_tb_logo, R.id.btn_add_card)) findViewById<View>(id).setOnClickListener(this)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container_view, cardDetails).commit()
    }

    fun showCardScanFragment() {
        cardScanSheet.attachCardScanFragment(this, supportFragmentManager, R.id.fragment_container_view, ::onScanFinished)
    }

    private fun onScanFinished(result: CardScanSheetResult) {
        // Any result other than Completed, such as a cancel or a failure, gives a null pan, so the
        // new form starts without a number.
        val pan = (result as? CardScanSheetResult.Completed)?.scannedCard?.pan
        // The number goes in twice: as the fragment's argument and through setCardNumber on the
        // new instance.
        cardDetails = CardDetailsEntryFragment.newInstance(pan).apply { setCardNumber(pan) }
        // There is no back stack here, so back from the form leaves the activity instead of
        // reopening the scanner.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container_view, cardDetails).commit()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_add_card -> cardDetails.addCard()
            R.id.iv_tb_back, R.id.tv_tb_name -> onBackPressed()
            // Tapping the logo clears the task and leaves a fresh Home as the only screen.
            R.id.iv_tb_logo -> startActivity(Intent(this, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
