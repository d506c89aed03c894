// Stand-in for Stripe's card scanner (com.stripe:stripecardscan, see cardscan/CardScanSheet.kt): a recognised card.
package com.stripe.android.stripecardscan.payment.card

data class ScannedCard(val pan: String)
