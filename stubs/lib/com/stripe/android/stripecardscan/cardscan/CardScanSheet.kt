// Stand-in for Stripe's card scanner (com.stripe:stripecardscan; its dependencies don't resolve here): the camera
// and the card recognition are a device. The scan step is a blank CardScanFragment; what the camera would have
// recognised is handed to it by recognise(pan), which finishes the scan with that number.
package com.stripe.android.stripecardscan.cardscan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.stripe.android.stripecardscan.payment.card.ScannedCard

sealed interface CardScanSheetResult {
    data class Completed(val scannedCard: ScannedCard) : CardScanSheetResult
}

fun interface CardScanSheetResultCallback {
    fun onCardScanSheetResult(cardScanSheetResult: CardScanSheetResult)
}

class CardScanSheet private constructor() {
    fun attachCardScanFragment(lifecycleOwner: LifecycleOwner, supportFragmentManager: FragmentManager, fragmentContainer: Int, onFinished: (cardScanSheetResult: CardScanSheetResult) -> Unit) {
        supportFragmentManager.setFragmentResultListener(RESULT, lifecycleOwner) { _, result ->
            onFinished(CardScanSheetResult.Completed(ScannedCard(result.getString(RESULT)!!)))
        }
        supportFragmentManager.beginTransaction().replace(fragmentContainer, CardScanFragment()).commit()
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun create(from: ComponentActivity, stripePublishableKey: String, cardScanSheetResultCallback: CardScanSheetResultCallback) = CardScanSheet()
    }
}

private const val RESULT = "cardScanResult"

class CardScanFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)

    /** The camera recognised a card with this number. */
    fun recognise(pan: String) = parentFragmentManager.setFragmentResult(RESULT, Bundle().apply { putString(RESULT, pan) })
}
