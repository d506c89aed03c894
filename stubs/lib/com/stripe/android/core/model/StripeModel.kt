// Stand-in for Stripe's Android SDK (com.stripe:stripe-core, see com/stripe/android/Stripe.kt): what its answers are.
package com.stripe.android.core.model

/**
 * Not Parcelable here, unlike Stripe's.
 */
interface StripeModel
