/*
 * Exercises saved cards and coupons through real view events, checking listed texts, dialogs and
 * the records in api.store. openSavedCards opens the page from Home's menu and waits, settling on
 * each pass, until the list has exactly the given number of rows; texts reads one field from each
 * row on screen. touch replays a finger's path as MotionEvents through the window's decor view,
 * and swipeLeft and tap build on it so swipe-to-reveal rows behave as on a device.
 * Stripe.issuesTokens stays false from AppTest's setup until a test sets it, so adding a card is
 * declined unless it does.
 */
package com.garvirio

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.activity.add_coupon.AddCoupon
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.new_card.AddNewCardActivity
import com.garvirio.activity.saved_coupons.SavedCoupons
import com.garvirio.fragment.nav_items.SavedCardsFragment
import com.stripe.android.Stripe
import com.stripe.android.stripecardscan.cardscan.CardScanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

class CardsTest : AppTest() {
    /**
     * The seeded user's id; cards seeded with it belong to whoever logs in through logIn.
     */
    private val janeId = "5f1a0c2e9d3b4a0012ab34cd"

    private fun HomeActivity.openSavedCards(rows: Int): RecyclerView {
        click(R.id.tv_nav_saved_cards)
        waitFor("the saved cards") { supportFragmentManager.findFragmentById(R.id.frame_container) is SavedCardsFragment }
        val list = findViewById<RecyclerView>(R.id.rv_saved_cards)
        // settle runs inside the poll so pending layout and animations happen. With rows 0 the
        // wait can end before the list loads, which is why callers wait for the empty message
        // separately.
        waitFor("$rows cards") { settle(); list.childCount == rows }
        return list
    }

    /**
     * Reads visible children only, not the adapter's items, so off-screen rows are left out.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Clicks in the latest dialog, whether or not it is still showing.
     */
    private fun answer(button: Int) = ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()

    /** A finger's path over the screen: each point (window coordinates) is one event, down first, up last. */
    private fun Activity.touch(vararg points: Pair<Float, Float>) {
        // All events share one down time, and each comes 50 ms after the one before: three points
        // give DOWN at 0, MOVE at 50 and UP at 100 ms. Two points give DOWN and UP; a single point
        // gives only DOWN, because index 0 matches the first branch.
        val down = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50L * i, action, x, y, 0))
        }
        // settle lets the row's swipe animation finish before the next step.
        settle()
    }

    /**
     * The view's centre in window coordinates: a view at (0, 200) sized 1080 × 300 gives (540,
     * 350).
     */
    private fun View.centre() = IntArray(2).also { getLocationInWindow(it) }.let { (x, y) -> x + width / 2f to y + height / 2f }

    private fun Activity.swipeLeft(row: View) {
        val (x, y) = row.centre()
        // Moves from a third of the width right of centre to a third left of it: a width of 1080
        // centred at 540 goes 900, 540, 180.
        touch(x + row.width / 3f to y, x to y, x - row.width / 3f to y)
    }

    /**
     * A tap is DOWN and UP at the same point, the centre.
     */
    private fun Activity.tap(view: View) = view.centre().let { touch(it, it) }

    /** The month-year picker's OK: this month of this year. */
    private fun AddNewCardActivity.pickExpiry() {
        click(R.id.drop_down_month_year)
        waitFor("the month-year picker") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvOk) != null }
        answer(R.id.tvOk)
        val now = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the + 1, and only the year's last two digits show;
        // month index 2 gives "03/" followed by those digits.
        assertEquals("%02d/%d".format(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100), text(R.id.drop_down_month_year))
    }

    @Test
    fun aScannedCardIsSavedAndListed() {
        val home = logIn()
        val noCard = home.openSavedCards(0).rootView.findViewById<View>(R.id.tv_no_card)
        // The empty message is waited for separately because openSavedCards(0) can return before
        // the list has loaded.
        waitFor("the empty list's message") { noCard.visibility == View.VISIBLE }
        home.click(R.id.btn_add_new_card)
        val add = follow(home, AddNewCardActivity::class.java)

        add.click(R.id.btn_scan_card)
        var scan: CardScanFragment? = null
        // The scan step is found in fragment_container_view, and recognise then hands it the
        // number.
        waitFor("the scan step") { (add.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as? CardScanFragment).also { scan = it } != null }
        scan!!.recognise("4242424242424242")
        // The field groups the 16 digits in fours, separated by dashes.
        waitFor("the scanned number") { add.findViewById<TextView>(R.id.et_card_number)?.text.toString() == "4242-4242-4242-4242" }
        add.pickExpiry()
        add.type(R.id.CVC, "123")
        // Only from here will Stripe issue a token, so this card is accepted.
        Stripe.issuesTokens = true
        add.click(R.id.btn_add_card)

        assertEquals("CARD SAVED SUCCESSFULLY", dialogMessage())
        answer(R.id.btn_ok)
        assertTrue(add.isFinishing)
        assertEquals(listOf("**** **** **** 4242"), home.openSavedCards(1).texts(R.id.tv_saved_card))
        // The first card saved becomes the default.
        assertEquals(true, api.store.list("cards").single()["defaultStatus"])
    }

    @Test
    fun aShortNumberIsRefusedAtTheFieldAndADeclinedCardWithTheCardError() {
        val home = logIn()
        home.openSavedCards(0)
        home.click(R.id.btn_add_new_card)
        val add = follow(home, AddNewCardActivity::class.java)

        add.type(R.id.et_card_number, "42424242")
        add.click(R.id.btn_add_card)
        // Eight digits are refused with an error on the field itself, before any request.
        assertEquals("Please enter a valid card number", add.findViewById<TextView>(R.id.et_card_number).error)

        add.type(R.id.et_card_number, "5555555555554444")
        assertEquals("5555-5555-5555-4444", add.text(R.id.et_card_number))
        add.pickExpiry()
        add.type(R.id.CVC, "123")
        // issuesTokens is still false here, so no card is created.
        add.click(R.id.btn_add_card) // Stripe declines: the account is unpaid
        assertEquals("Please update your\nsaved card details", dialogMessage())
        assertTrue(api.store.list("cards").isEmpty())
    }

    @Test
    fun theDefaultCardMovesAndAnotherCardIsRemovedBySwiping() {
        api.store.list("cards").addAll(listOf(
            mutableMapOf("_id" to "card-visa", "patientId" to janeId, "lastFourDigit" to "4242", "cardType" to "Visa", "defaultStatus" to true),
            mutableMapOf("_id" to "card-mc", "patientId" to janeId, "lastFourDigit" to "4444", "cardType" to "MasterCard", "defaultStatus" to false),
            mutableMapOf("_id" to "card-amex", "patientId" to janeId, "lastFourDigit" to "0005", "cardType" to "Amex", "defaultStatus" to false)))
        val home = logIn()
        val list = home.openSavedCards(3)
        assertEquals(listOf("**** **** **** 4242", "**** **** **** 4444", "**** **** **** 0005"), list.texts(R.id.tv_saved_card))

        // Rows follow the seeded order, so row 0 is the default Visa.
        home.swipeLeft(list.getChildAt(0)) // the default card, while there is another
        home.tap(list.getChildAt(0).findViewById(R.id.tv_remove))
        assertEquals("Your default card can't be removed. Make another card your default first.", dialogMessage())
        answer(R.id.btn_ok)

        list.getChildAt(1).findViewById<View>(R.id.cv_default_card).performClick()
        assertEquals("Make this card your default card?", dialogMessage())
        answer(R.id.btn_yes)
        // single also proves that exactly one card is the default after the change.
        waitFor("the new default") { api.store.list("cards").single { it["defaultStatus"] == true }["_id"] == "card-mc" }

        // Rows are rebound after the change, so the wait is for row 0 to exist again.
        waitFor("the list") { settle(); list.getChildAt(0) != null }
        home.swipeLeft(list.getChildAt(0))
        home.tap(list.getChildAt(0).findViewById(R.id.tv_remove))
        assertEquals("Are you sure you want to remove this card?", dialogMessage())
        // Row 0 is no longer the default here, so removal asks for confirmation and the card is
        // deleted.
        answer(R.id.btn_yes)
        waitFor("the card removed") { settle(); list.childCount == 2 }
        home.swipeLeft(list.getChildAt(1)) // the list shown now: another card's id at that row
        home.tap(list.getChildAt(1).findViewById(R.id.tv_remove))
        answer(R.id.btn_yes)
        waitFor("the other card removed") { settle(); list.childCount == 1 }
        assertEquals(listOf("**** **** **** 4444"), list.texts(R.id.tv_saved_card))
        // Only the new default card is left in the store.
        assertEquals(listOf("card-mc"), api.store.list("cards").map { it["_id"] })

        home.click(R.id.iv_tb_back)
        // Back clears the page's fragment from frame_container.
        waitFor("Home") { home.supportFragmentManager.findFragmentById(R.id.frame_container) == null }
    }

    @Test
    fun savedCouponsListAndACouponIsAddedByItsCode() {
        val home = logIn()
        home.openSavedCards(0)
        home.click(R.id.btn_saved_coupons)
        val coupons = follow(home, SavedCoupons::class.java)
        val list = coupons.findViewById<RecyclerView>(R.id.rv_saved_coupons)
        waitFor("the seeded coupon") { settle(); list.childCount == 1 }
        assertEquals(listOf("$15.00 Off"), list.texts(R.id.tv_saved_coupon))
        // Expiry dates show as day-month-year joined by dashes.
        assertEquals(listOf("Exp 31-12-2035"), list.texts(R.id.tv_exp_date))

        coupons.click(R.id.btn_add_new_coupon)
        val add = follow(coupons, AddCoupon::class.java)
        add.click(R.id.btn_submit)
        // An empty code is refused before any request.
        assertEquals("Please enter Coupon", dialogMessage())
        answer(R.id.btn_ok)
        add.type(R.id.et_coupon, "NOSUCHCODE")
        add.click(R.id.btn_submit)
        assertEquals("Invalid coupon code.", dialogMessage())
        answer(R.id.btn_ok)
        // The code is accepted in lower case.
        add.type(R.id.et_coupon, "welcome10")
        add.click(R.id.btn_submit)
        assertEquals("Coupon Added Successfully ", dialogMessage())
        answer(R.id.btn_ok)
        assertTrue(add.isFinishing)

        // The add screen's result is delivered back as cancelled, and the test still expects the
        // coupon list to load again.
        shadowOf(coupons).receiveResult(add.intent, Activity.RESULT_CANCELED, null)
        waitFor("both coupons") { settle(); list.childCount == 2 }
        // The coupon just added is listed first.
        assertEquals(listOf("10% Off", "$15.00 Off"), list.texts(R.id.tv_saved_coupon))
        assertEquals(listOf("Exp 30-06-2035", "Exp 31-12-2035"), list.texts(R.id.tv_exp_date))
    }
}
