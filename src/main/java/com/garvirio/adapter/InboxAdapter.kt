/*
 * Lists inbox messages, each row with a nested list of its files, and drives paging from
 * scrolling. A scroll listener added in init asks the OnLoadMoreListener for more once the last
 * visible row is within visibleThreshold of the end. It then blocks further requests until
 * setLoaded is called. A null entry in the list is drawn as a spinner row. The star on each row
 * toggles the consult's favourite state through the API and changes the local flag only when the
 * call succeeds.
 */
package com.garvirio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.R
import com.garvirio.callback.OnLoadMoreListener
import com.garvirio.database.CommonData
import com.garvirio.fragment.nav_items.InboxFragment
import com.garvirio.model.inbox_messages.Message
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.date.DateConvertor

/** The inbox's messages from the doctors, each with its files; a null entry is the loading row. */
class InboxAdapter(private val activity: Activity, private val fragment: InboxFragment, private var inboxList: List<Message?>?, recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val visibleThreshold = 5
    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    /**
     * Set to true when a load is requested and cleared only by setLoaded; while it is true,
     * scrolling requests nothing more.
     */
    private var loading: Boolean = false

    fun updateInbox(updatedList: List<Message?>?) {
        inboxList = updatedList
        notifyDataSetChanged()
    }

    init {
        // The scroll listener is added only if the RecyclerView already has a LinearLayoutManager
        // when this adapter is built. Set the layout manager first, or paging never triggers.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // Example: with 20 items and the last visible index at 15, 20 <= 15 + 5, so a
                    // load is requested. loading is set even with no listener registered, so
                    // paging then stays blocked until setLoaded.
                    if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener!!.onLoadMore()
                        }
                        loading = true
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_inbox, parent, false))
        } else {
            ProgressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.progress_bar, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            // Only non-null entries get view type 1 and so a MyViewHolder, which is why the !!
            // holds.
            val message = inboxList!![position]!!
            holder.tvDocName.text = activity.getString(R.string.label_dr) + message.doctorId?.firstName + " " + message.doctorId?.lastName
            holder.tvDate.text = DateConvertor.getLocalDateFromUTC(message.createdAt)
            holder.ivMarkFav.setImageResource(if (message.isFavourite == true) R.drawable.fav_on else R.drawable.fav_off)
            holder.ivMarkFav.setOnClickListener { markFavourite(message, position) }
            // A new DocumentsAdapter is set on every bind, because a recycled holder's nested list
            // may still hold another message's files.
            holder.rvDocs.adapter = DocumentsAdapter(activity, message.files)
        } else {
            (holder as ProgressViewHolder).progressBar.isIndeterminate = true
        }
    }

    /** Stars or unstars the message's consult (PUT favouritePMS); the favourites view is reloaded after. */
    private fun markFavourite(message: Message, position: Int) {
        // Sends the opposite of the current flag, with null counted as not favourite, so a null
        // flag requests true. The star changes only in success below.
        RestClient.getApiInterface().favorite(CommonData.getAccessToken(), message.appointmentId!!, message.isFavourite != true)
            .enqueue(object : ResponseResolver<CommonResponse>(activity, true, true) {
                override fun success(response: CommonResponse?) {
                    message.isFavourite = message.isFavourite != true
                    notifyItemChanged(position)
                    // Only when the fragment is in its favourites view is that list fetched again.
                    if (fragment.isFavourite) fragment.apiCallToGetfavMessages(true)
                }

                // On failure nothing changes locally, so the star keeps its previous state.
                override fun failure(error: APIError) {
                }
            })
    }

    override fun getItemCount(): Int {
        return inboxList?.size ?: 0
    }

    // A null entry in the list is shown as the loading row
    override fun getItemViewType(position: Int): Int {
        return if (inboxList!![position] != null) 1 else 0
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDocName: TextView = itemView.findViewById(R.id.tv_doc_name)
        val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        val ivMarkFav: ImageView = itemView.findViewById(R.id.iv_mark_fav)
        val rvDocs: RecyclerView = itemView.findViewById(R.id.rv_docs)

        init {
            // Each holder's nested list gets its own layout manager once. This is an inner class
            // so that it can reach activity.
            rvDocs.layoutManager = LinearLayoutManager(activity)
        }
    }

    private class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val progressBar: ProgressBar = v.findViewById(R.id.progressBarItem)
    }

    /**
     * Must be called after every load finishes, or no further load is ever requested.
     */
    fun setLoaded() {
        loading = false
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }
}
