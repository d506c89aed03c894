// Stand-in for Stripe's Android SDK (com.stripe:payments-core, see com/stripe/android/Stripe.kt): the card to
// tokenise and the token issued for it.
package com.stripe.android.model

import com.stripe.android.core.model.StripeModel

/**
 * Stripe's also takes name, address, currency and metadata.
 */
class CardParams(val number: String, val expMonth: Int, val expYear: Int, val cvc: String? = null)

class Token(val id: String) : StripeModel
