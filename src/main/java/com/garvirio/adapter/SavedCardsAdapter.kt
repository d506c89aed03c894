/*
 * Lists saved payment cards with a masked number, a card-type logo and a default marker, and sends
 * remove and make-default taps to the hosting SavedCardsFragment after dialogs. onBindViewHolder
 * passes the default card to setPosition as position -1. setPosition uses that marker and whether
 * only one card remains to choose between an info dialog and a call into the fragment. Clicks cast
 * the fragment to SavedCardsFragment, so it must be one. updateAddCards swaps the whole list,
 * while remove deletes one item from the same mutable list and animates only that row.
 */
package com.garvirio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.R
import com.garvirio.fragment.nav_items.SavedCardsFragment
import com.garvirio.model.get_credit_cards.Datum
import com.garvirio.util.dialog.DoubleBtnDialog
import com.garvirio.util.dialog.SingleBtnDialog
import de.hdodenhof.circleimageview.CircleImageView

class SavedCardsAdapter(
    private val activity: Activity,
    val fragment: Fragment,
    private var cardData: MutableList<Datum>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keeps the given reference and redraws all rows; null gives zero rows.
     */
    fun updateAddCards(updatedCards: MutableList<Datum>?){
        cardData = updatedCards
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_saved_cards, parent, false)
        itemView.minimumWidth = parent.measuredWidth
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // True exactly when one card is left; it lets that card be removed even when it is the
        // default.
        val lastCard = cardData!!.size == 1
        (holder as MyViewHolder).tvSavedCard.text = activity.getString(R.string.card_no_hide) + cardData!![position].lastFourDigit
        // The default card is bound with position -1
        if (cardData!![position].defaultStatus!!) {
            // The done icon marks the default card; other cards get the plain shape so a recycled
            // row never keeps a stale marker.
            holder.cvDefaultCard.setImageResource(R.drawable.icon_done)
            setPosition(-1, holder, lastCard)
        } else {
            holder.cvDefaultCard.setImageResource(R.drawable.combined_shape)
            setPosition(position, holder, lastCard)
        }
        // Card type is matched against string resources; any other type sets no logo here.
        if(cardData!![position].cardType == activity.getString(R.string.card_visa)){
            holder.ivCardType.setImageResource(R.drawable.visa_1_copy)
        } else if(cardData!![position].cardType == activity.getString(R.string.master_card)){
            holder.ivCardType.setImageResource(R.drawable.mastercard_1)
        }
    }

    override fun getItemCount(): Int {
        return if (cardData != null) cardData!!.size else 0
    }

    /**
     * Removes from the same list the adapter reads, then notifies only that position so just that
     * row animates out.
     */
    fun remove(position: Int) {
        cardData?.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Declares the remove and make-default callbacks; setPosition calls methods of these names
     * directly on SavedCardsFragment.
     */
    interface RecyclerViewClickListener {
        fun btnRemoveClicked(v: View, position: Int, lastCard: Boolean?)
        fun cvDefaultClicked(v: View, position: Int)
    }

    /**
     * Remove on the default card (-1) with more cards left shows a dialog and stops. Otherwise -1
     * becomes 0 before the fragment call, which is only reached when lastCard is true and index 0
     * is the only card. Example: a single default card gives position -1 and lastCard true, so the
     * fragment gets position 0.
     */
    private fun setPosition(position: Int, holder: MyViewHolder, lastCard: Boolean) {
        holder.tvRemove.setOnClickListener {
            if (position == -1 && !lastCard) {
                SingleBtnDialog.with(activity)
                    .setMessage(activity.getString(R.string.msg_default_card_cannot_be_deleted))
                    .setCallback(object : SingleBtnDialog.OnActionPerformed {
                        override fun positive() {}
                    }).show()
            } else {
                var pos = position
                if (pos == -1) pos = 0
                (fragment as SavedCardsFragment).btnRemoveClicked(holder.tvRemove, pos, lastCard)
            }
        }
        // Only a confirmed positive choice asks the fragment to make this card the default;
        // tapping the current default's marker just shows a message.
        holder.cvDefaultCard.setOnClickListener {
            if (position != -1) {
                DoubleBtnDialog.with(activity)
                    .setHeading(activity.getString(R.string.heading_default_card))
                    .setMessage(activity.getString(R.string.msg_default_card_change))
                    .setOptionPositive(activity.getString(R.string.btn_okay))
                    .setOptionNegative(activity.getString(R.string.btn_cancel))
                    .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                        override fun positive() {
                            (fragment as SavedCardsFragment).cvDefaultClicked(
                                holder.cvDefaultCard, position
                            )
                        }

                        override fun negative() {

                        }
                    }).show()
            } else {
                SingleBtnDialog.with(activity)
                    .setMessage(activity.getString(R.string.msg_already_a_default_card))
                    .setCallback(object : SingleBtnDialog.OnActionPerformed {
                        override fun positive() {}
                    }).show()
            }
        }
    }

    /**
     * Finds the four views once when the row is created.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSavedCard: TextView = itemView.findViewById(R.id.tv_saved_card)
        val tvRemove: TextView = itemView.findViewById(R.id.tv_remove)
        val cvDefaultCard: CircleImageView = itemView.findViewById(R.id.cv_default_card)
        val ivCardType: ImageView = itemView.findViewById(R.id.iv_card_type)
    }
}
