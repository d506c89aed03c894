/*
 * Shows notifications in a RecyclerView, one row per NotificationData, with a round image and text
 * made of the message and its local time. updateAdapter swaps in a new list and redraws every row.
 * onBindViewHolder picks the image from the item's flag string, loads it with Glide and formats
 * the date, then setPosition attaches a click handler that routes on the same flag. A null list
 * gives zero rows, and binding then does nothing. ADD_FIRST_CARD clicks cast the activity to
 * NotificationActivity, so the adapter relies on being hosted there.
 */
package com.garvirio.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvirio.R
import com.garvirio.activity.notification.NotificationActivity
import com.garvirio.activity.notification.NotificationInterface
import com.garvirio.model.notifications.NotificationData
import com.garvirio.util.date.DateConvertor
import com.garvirio.util.date.DateHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Date

class NotificationAdapter(
    private val activity: Activity,
    private var notificationList: List<NotificationData>?,
    private val notificationInterface: NotificationInterface
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keeps the given reference rather than a copy; notifyDataSetChanged rebinds all visible rows
     * because no per-item difference is worked out, and null is accepted and shows an empty list.
     */
    fun updateAdapter(updatedList: List<NotificationData>?) {
        notificationList = updatedList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notification, parent, false)
        // Makes the row at least as wide as the list; before the parent is measured this width is
        // 0 and sets no real minimum.
        itemView.minimumWidth = parent.measuredWidth
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(ho: RecyclerView.ViewHolder, position: Int) {
        if (notificationList != null) {
            val holder = ho as MyViewHolder
            // Four known flags each set an image and any other flag clears it, so every bound row
            // ends with a defined image state.
            when (notificationList!![position].flag) {
                "ADMIN_NOTIFICATION" -> {
                    Glide.with(activity).asBitmap()
                        .load(R.drawable.dummyimage).fitCenter().placeholder(R.drawable.dummyimage)
                        .dontAnimate().into(holder.cvImg)
                }
                "ADD_FIRST_CARD" -> {
                    Glide.with(activity).asBitmap()
                        .load(R.drawable.dummyimage).fitCenter().placeholder(R.drawable.dummyimage)
                        .dontAnimate().into(holder.cvImg)
                }
                "CONSULT_NOTE" -> {
                    // Uses the doctor's profile picture only when the whole chain is non-null and
                    // non-empty; a null anywhere gives null, which isEmpty treats as empty, so the
                    // placeholder drawable is loaded instead.
                    if (!TextUtils.isEmpty(notificationList!![position].doctorId?.profilePic?.original)) {
                        Glide.with(activity)
                            .asBitmap()
                            .load(notificationList!![position].doctorId?.profilePic?.original)
                            .fitCenter()
                            .placeholder(R.drawable.dummyimage)
                            .dontAnimate()
                            .into(holder.cvImg) // the row's own request: a recycled row's earlier load is cancelled
                    } else {
                        Glide.with(activity)
                            .asBitmap()
                            .load(R.drawable.dummyimage)
                            .fitCenter()
                            .placeholder(R.drawable.dummyimage)
                            .dontAnimate()
                            .into(holder.cvImg)
                    }
                }
                "RECEIPT" -> Glide.with(activity).asBitmap()
                    .load(R.drawable.dummyimage).fitCenter().placeholder(R.drawable.dummyimage)
                    .dontAnimate().into(holder.cvImg)
                else -> {
                    // Clearing cancels any pending load and empties the view, so a recycled row
                    // does not keep an image from the item it showed before.
                    Glide.with(activity).clear(holder.cvImg)
                }
            }
            val dateFromSever: Date? = DateConvertor.stringToDate(
                notificationList!![position].notificationDate, "yyyy-MM-dd'T'hh:mm:ss.SSS'Z'"
            )
            DateHelper(dateFromSever!!, true)
            // The shown time comes from this separate conversion of the raw date string, not from
            // dateFromSever.
            val localTime =
                DateConvertor.getLocalDateFromUTC(notificationList!![position].notificationDate)
            // trimIndent drops the shared indentation and the blank first and last lines, so a
            // message "Card added" gives "Card added", a line break, then the local time.
            holder.tvInfo.text = ("""
                ${notificationList!![position].notificationMsg}
                $localTime
                """.trimIndent())
            setPosition(position, holder)
        }
    }

    /**
     * The listener keeps the position from bind time and reads the list at click time:
     * ADD_FIRST_CARD opens the card screen, ADMIN_NOTIFICATION does nothing, and any other flag
     * calls notificationFragmentSwitch.
     */
    fun setPosition(position: Int, holder: MyViewHolder) {
        holder.itemView.setOnClickListener {
            if ("ADD_FIRST_CARD" == notificationList!![position].flag) {
                (activity as NotificationActivity).goToCard()
            } else if ("ADMIN_NOTIFICATION" != notificationList!![position].flag) {
                notificationInterface.notificationFragmentSwitch()
            }
        }
    }

    override fun getItemCount(): Int {
        return notificationList?.size ?: 0
    }

    /**
     * Finds the three views once per inflated row so that binding only sets their content.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llNotif: LinearLayout
        val tvInfo: TextView
        val cvImg: CircleImageView

        init {
            llNotif = itemView.findViewById(R.id.ll_notif)
            tvInfo = itemView.findViewById(R.id.tv_info)
            cvImg = itemView.findViewById(R.id.cv_img)
        }
    }
}
