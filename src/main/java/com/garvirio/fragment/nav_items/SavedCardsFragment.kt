/*
 * Shows the user's saved credit cards in a list, lets them remove a card after a confirmation
 * dialog, and lets them set a card as default, with every change sent to the server through
 * RestClient. Server responses become the shared cardData list, which is handed to
 * SavedCardsAdapter. Row positions reported by the adapter callbacks index back into cardData.
 * onAttach must store mContext before any call casts it to HomeActivity. init creates the swipe
 * touch listener that onResume attaches and onPause detaches.
 */
package com.garvirio.fragment.nav_items

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.R
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.new_card.AddNewCardActivity
import com.garvirio.activity.saved_coupons.SavedCoupons
import com.garvirio.adapter.RecyclerTouchListener
import com.garvirio.adapter.SavedCardsAdapter
import com.garvirio.database.CommonData
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.model.get_credit_cards.Datum
import com.garvirio.model.get_credit_cards.GetCreditCards
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.RestClient
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.DoubleBtnDialog

class SavedCardsFragment : BaseFragment(), SavedCardsAdapter.RecyclerViewClickListener {

    var tvNoCard: TextView? = null
    var rvSavedCards: RecyclerView? = null

    var savedCardsAdapter: SavedCardsAdapter? = null
    /**
     * Last card list received from the server, null until the first successful load; adapter
     * positions index into it, so it must stay in step with the adapter's rows.
     */
    var cardData: List<Datum>? = null

    private var btnAddNewCard: Button? = null
    private var btnViewCoupons: Button? = null
    /**
     * Set in onAttach; the API calls and back handling cast it to HomeActivity, so the host
     * activity must be one.
     */
    var mContext: Context? = null
    private var onTouchListener: RecyclerTouchListener? = null
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(
                R.layout.fragment_saved_cards,
                container, false
        )
        init(rootView)

        return rootView
    }

    fun init(view: View) {
        CommonUtil.sendFirebaseAndFacebookEvent("SavedCardsScreen", activity)

        tvNoCard = view.findViewById(R.id.tv_no_card)
        rvSavedCards = view.findViewById(R.id.rv_saved_cards)

        // On a first view creation cardData is still null, so the adapter starts without data; the
        // real list arrives from the fetch in onResume.
        savedCardsAdapter = SavedCardsAdapter(requireActivity(), this, cardData as MutableList<Datum>?)
        rvSavedCards?.adapter = savedCardsAdapter
        rvSavedCards?.layoutManager = LinearLayoutManager(context)

        btnAddNewCard = view.findViewById(R.id.btn_add_new_card)
        btnViewCoupons = view.findViewById(R.id.btn_saved_coupons)

        btnAddNewCard?.setOnClickListener(this)
        btnViewCoupons?.setOnClickListener(this)

        swipe()
    }

    /**
     * Builds the listener that slides rowFG aside to reveal tv_remove. It is kept in a field so
     * onResume and onPause add and remove the same instance. The swipe option callback does
     * nothing; removal goes through btnRemoveClicked from the adapter.
     */
    private fun swipe() {
        // rvSavedCards must already be looked up, so this runs only from init after findViewById.
        val touchListener = RecyclerTouchListener(requireActivity(), rvSavedCards!!)
        onTouchListener = touchListener
        touchListener.setSwipeOptionViews(R.id.tv_remove)
                ?.setSwipeable(R.id.rowFG, R.id.tv_remove, object : RecyclerTouchListener.OnSwipeOptionsClickListener {
                    override fun onSwipeOptionClicked(viewID: Int, position: Int) {
                    }
                })
    }

    override fun onClick(view: View) {

        when (view.id) {
            R.id.btn_add_new_card -> {
                // Both screens share request code 7; onActivityResult ignores the code and reloads
                // on any RESULT_OK.
                startActivityForResult(Intent(mContext, AddNewCardActivity::class.java), 7)
            }
            R.id.btn_saved_coupons -> {
                startActivityForResult(Intent(mContext, SavedCoupons::class.java), 7)
            }
            R.id.iv_tb_back -> (mContext as HomeActivity).onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so the listener is registered once per visible
        // period.
        rvSavedCards?.addOnItemTouchListener(onTouchListener!!)
        // Refetches on every resume, so the list is current whenever the screen returns to the
        // foreground.
        apiCallToGetSavedCreditCards()
    }

    override fun onPause() {
        super.onPause()
        rvSavedCards?.removeOnItemTouchListener(onTouchListener!!)
    }
    private fun apiCallToGetSavedCreditCards() {
        RestClient.getApiInterface().getCreditCardData(CommonData.getAccessToken()).enqueue(object : ResponseResolver<GetCreditCards>(mContext as HomeActivity, true, true) {
            override fun success(response: GetCreditCards?) {
                val data = response!!.data

                // An empty list only reveals tvNoCard; cardData and the adapter are left as they
                // were in this branch.
                if (data!!.isEmpty()) {
                    tvNoCard!!.visibility = View.VISIBLE
                } else {
                    tvNoCard!!.visibility = View.GONE
                    rvSavedCards!!.visibility = View.VISIBLE
                    cardData = response.data
                    // A fresh adapter is built and swapped in with existing views removed and
                    // recycled, rather than updating the old adapter.
                    savedCardsAdapter = SavedCardsAdapter(mContext as HomeActivity, this@SavedCardsFragment, cardData as MutableList<Datum>?)
                    rvSavedCards!!.swapAdapter(savedCardsAdapter, true)
                }
            }

            override fun failure(error: APIError) {
                //empty
            }

        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            apiCallToGetSavedCreditCards()
        }
    }

    override fun btnRemoveClicked(v: View, position: Int, lastCard: Boolean?) {
        DoubleBtnDialog.with(requireActivity())
                .setHeading(getString(R.string.label_remove))
                .setMessage(getString(R.string.msg_delete))
                .setOptionPositive(getString(R.string.label_okay))
                .setOptionNegative(getString(R.string.label_cancel))
                .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                    override fun positive() {
                        // tvNoCard is shown right away, before the server answers; the failure
                        // handler in apiCallToRemoveCard hides it again.
                        apiCallToRemoveCard(cardData!![position].id, position, lastCard)
                        if (lastCard!!) tvNoCard!!.visibility = View.VISIBLE
                    }

                    override fun negative() {
                        //empty
                    }
                }).show()
    }

    fun apiCallToRemoveCard(cardId: String, position: Int, lastCard: Boolean?) {
        RestClient.getApiInterface().deleteCard(CommonData.getAccessToken(), cardId, lastCard).enqueue(
                object : ResponseResolver<GetCreditCards>(mContext as HomeActivity, true, true) {
                            override fun success(response: GetCreditCards?) {
                                // The row is dropped locally first. Then the list returned by the
                                // server replaces cardData and is pushed into the same adapter, so
                                // later positions match the server's order.
                                savedCardsAdapter?.remove(position)
                                cardData = response?.data
                                savedCardsAdapter?.updateAddCards(cardData as MutableList<Datum>?)
                            }

                            override fun failure(error: APIError) {
                                // Undoes the early "no card" label set in the dialog's positive
                                // handler.
                                if (lastCard == true) tvNoCard?.visibility = View.GONE // the card is still there
                            }

                        })
    }

    override fun cvDefaultClicked(v: View, position: Int) {
        // The card id comes from cardData at the tapped row, so the two must be aligned.
        apiCallToChangeDefaultCard(cardData!![position].id)
    }

    private fun apiCallToChangeDefaultCard(cardId: String) {
        RestClient.getApiInterface().changeDefaultCard(CommonData.getAccessToken(), cardId)
                .enqueue(object : ResponseResolver<GetCreditCards>(activity, true, true) {
                    override fun success(response: GetCreditCards?) {
                        // The response carries the whole updated list, which refreshes the
                        // existing adapter in place.
                        cardData = response!!.data
                        savedCardsAdapter?.updateAddCards(cardData as MutableList<Datum>?)
                    }

                    override fun failure(error: APIError) {
                        //empty
                    }
                })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

}
