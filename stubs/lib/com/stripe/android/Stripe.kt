// Stand-in for Stripe's Android SDK (com.stripe:stripe-android, payments-core 20: a billing service whose server
// can't be had here, and whose dependencies don't resolve). It answers as for an unpaid account: every card is
// declined, unless a test's own call has set issuesTokens. A token it issues names the card's brand and last
// four digits (tok_<brand>_<last4>_<n>), which the API stand-in reads in place of asking Stripe.
package com.stripe.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.android.core.model.StripeModel
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token

interface ApiResultCallback<in ResultType : StripeModel> {
    fun onSuccess(result: ResultType)
    fun onError(e: Exception)
}

@Suppress("UNUSED_PARAMETER")
class Stripe(context: Context, publishableKey: String) {
    fun createCardToken(cardParams: CardParams, idempotencyKey: String? = null, stripeAccountId: String? = null, callback: ApiResultCallback<Token>) {
        Handler(Looper.getMainLooper()).post {
            if (!issuesTokens) callback.onError(Exception("Your card was declined."))
            else {
                val brand = when (cardParams.number.firstOrNull()) { '4' -> "Visa"; '5' -> "MasterCard"; else -> "Unknown" }
                callback.onSuccess(Token("tok_${brand}_${cardParams.number.takeLast(4)}_${++issued}"))
            }
        }
    }

    companion object {
        /** Set only by a test's own call: then cards are tokenised as for a paying account. */
        @JvmStatic
        var issuesTokens = false
        private var issued = 0
    }
}
