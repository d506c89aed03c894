/*
 * Loads the user's inbox from the REST API in pages of `limit` messages and shows it in a
 * RecyclerView, with a search box and a favourites-only toggle. `init` queues the first page; its
 * success builds the list and adapter and, when the page is full, registers a load-more listener
 * that appends a null placeholder and requests the next page at offset `skip`. Later pages replace
 * the placeholder with the new messages. Search and favourites swap the adapter's contents.
 * `showInbox` clears `inboxList` and `skip`, so the next reply rebuilds the paged inbox from the
 * start.
 */
package com.garvirio.fragment.nav_items

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.R
import com.garvirio.adapter.InboxAdapter
import com.garvirio.callback.OnLoadMoreListener
import com.garvirio.database.CommonData
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.model.inbox_messages.GetInboxMessages
import com.garvirio.model.inbox_messages.Message
import com.garvirio.plugin.MaterialEditText
import com.garvirio.plugin.ValidateClass
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.RestClient
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.util.CommonUtil
import com.garvirio.util.KeyboardUtil
import kotlin.math.max

class InboxFragment : BaseFragment(), TextWatcher {


    internal var tvNoSearch: TextView? = null
    internal var tvNoInbox: TextView? = null
    private var etSearch: MaterialEditText? = null
    internal var rvInbox: RecyclerView? = null
    internal var ivFavOnly: ImageView? = null
    internal var llSearch: LinearLayout? = null
    /**
     * Elements are nullable because null marks the loading row at the end of the list; the list
     * itself is null until a first page arrives after `init` or `showInbox`.
     */
    internal var inboxList: MutableList<Message?>? = null
    internal var searchList: List<Message>? = null
    internal var favList: List<Message>? = null
    internal var raInbox: InboxAdapter? = null
    /**
     * Page size sent to every endpoint; a reply of exactly this many messages is taken as a sign
     * that more pages exist.
     */
    internal val limit = 10
    private val searchParam = ""
    /**
     * Offset of the next inbox page, which equals the inbox messages received since the last
     * reset.
     */
    internal var skip = 0
    private var skipSearch = 0
    private var searchText: Editable? = null
    private var validateClass: ValidateClass? = null
    /**
     * True only for the request made from `init`; toggling, resetting and scrolling set it false
     * before their requests.
     */
    private var showLoader = true
    var isMarkFavChanged = false
    var showFav = false
    /**
     * Set true when switching to favourites and back to false by any successful inbox page.
     */
    var isFavourite = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_inbox, container, false)
        init(rootView)
        return rootView
    }

    fun init(view: View) {
      CommonUtil.sendFirebaseAndFacebookEvent("InboxScreen", activity)
        validateClass = ValidateClass(requireActivity())
        llSearch = view.findViewById(R.id.ll_search)
        tvNoInbox = view.findViewById(R.id.tv_no_inbox)
        tvNoSearch = view.findViewById(R.id.tv_no_search)
        etSearch = view.findViewById(R.id.et_search)
        ivFavOnly = view.findViewById(R.id.iv_fav_only)

        // The request is only queued, so the adapter built below starts with a null list and is
        // replaced when the first page succeeds.
        apiCallToGetInboxMessages()
        rvInbox = (view.findViewById(R.id.rv_inbox))
        raInbox =
            InboxAdapter((requireActivity()), this@InboxFragment, inboxList, rvInbox!!)
        rvInbox?.adapter = raInbox
        rvInbox?.layoutManager = LinearLayoutManager(context)

        etSearch?.addTextChangedListener(this)
        etSearch?.setOnClickListener(this@InboxFragment)
        ivFavOnly?.setOnClickListener(this@InboxFragment)
    }

    override fun onClick(view: View) {
        val id = view.id
        when (id) {
            R.id.iv_fav_only -> {
                // A toggle in either direction restarts paging from the first page without the
                // loader.
                showLoader = false
                skip = 0
                // The "off" icon means the full inbox is shown, so switch to favourites only
                if (ivFavOnly!!.drawable.constantState == ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.only_off
                    )!!
                        .constantState
                ) {
                    isFavourite = true
                    apiCallToGetfavMessages(true)
                } else {
                    showInbox()
                }
            }

            R.id.et_search -> {
                etSearch?.setCursorVisible(true)
            }
            R.id.iv_tb_back -> requireActivity().onBackPressed()
        }
    }


    private fun apiCallToGetInboxMessages() {
        try {
            val call = RestClient.getApiInterface().getInboxMessages(
                CommonData.getAccessToken(),
                skip.toString(),
                limit.toString()
            )

            // Every reply lands here: a null `inboxList` means a first page, anything else means a
            // page requested by onLoadMore.
            call.enqueue(object : ResponseResolver<GetInboxMessages>(this.activity, showLoader, true) {
                override fun success(response: GetInboxMessages?) {
                    isFavourite = false
                    if (inboxList == null) {
                        inboxList = ArrayList()
                        inboxList!!.addAll(response!!.data!!.messages!!)
                        // An empty first page shows the empty-inbox text and hides the list,
                        // leaving the search bar as it was.
                        if (inboxList!!.size == 0) {
                            tvNoInbox?.visibility = View.VISIBLE
                            rvInbox?.visibility = View.GONE
                        } else {
                            llSearch?.visibility = View.VISIBLE
                            tvNoInbox?.visibility = View.GONE
                            rvInbox?.visibility = View.VISIBLE
                        }

                        try {

                            // A new adapter is installed rather than updating the old one, because
                            // the old one may still hold a null or a previous list.
                            raInbox =
                                InboxAdapter(
                                    (requireActivity()),
                                    this@InboxFragment,
                                    inboxList,
                                    rvInbox!!
                                )
                            rvInbox?.adapter = raInbox
                            // A full page means more messages may follow
                            if (response.data!!.messages!!.size == limit) {
                                setonScrollListener()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                    } else {
                        // Drop the loading placeholder added by onLoadMore
                        if (inboxList!!.size > 0) {
                            inboxList?.removeAt(inboxList!!.size - 1)
                            // After the removal the size equals the placeholder's old position,
                            // e.g. a size of 11 becomes 10 and position 10 is reported removed.
                            raInbox?.notifyItemRemoved(inboxList!!.size)
                        }
                        if (response?.data?.messages!!.isNotEmpty()) {

                            inboxList?.addAll(response.data!!.messages!!)

                            val curSize = inboxList!!.size
                            // Example: 10 loaded, a placeholder removed, then 4 arrive; the size
                            // becomes 14, so positions 14 - 4 = 10 through 13 are reported
                            // inserted.
                            raInbox?.notifyItemRangeInserted(curSize - response.data!!.messages!!.size, response.data!!.messages!!.size)
                            // The adapter's `setLoaded` is called after each further page, whether
                            // it succeeds here or fails in `failure`.
                            raInbox?.setLoaded()

                        }
                    }
                    // Advances by the count just received on first and later pages alike, e.g. 10
                    // after a full first page, then 14 after a page of 4.
                    skip += response!!.data!!.messages!!.size
                }

                override fun failure(error: APIError) {
                    // a further page failed: its loading placeholder goes, and the next scroll asks again
                    if (inboxList?.lastOrNull() == null && !inboxList.isNullOrEmpty()) {
                        inboxList?.removeAt(inboxList!!.size - 1)
                        raInbox?.notifyItemRemoved(inboxList!!.size)
                    }
                    raInbox?.setLoaded()
                }
            })

        } catch (e: Exception) {
        }

    }

    /**
     * Sends the search box's current text with offset `skipSearch`. Its results replace the
     * adapter's contents whole, with no paging or placeholder.
     */
    private fun apiCallToGetInboxMessages(s: CharSequence) {
        try {

            val call = RestClient.getApiInterface().searchMessages(
                CommonData.getAccessToken(),
                skipSearch.toString(),
                limit.toString(), etSearch?.text.toString()
            )

            call.enqueue(object : ResponseResolver<GetInboxMessages>(activity, false, true) {
                override fun success(response: GetInboxMessages?) {
                    try {
                        if (response != null && response.data != null &&
                            response.data.messages != null && !response.data.messages!!.isEmpty()
                        ) {
                            tvNoSearch?.visibility = View.GONE

                            searchList = response.data.messages
                            raInbox?.updateInbox(searchList)
                            rvInbox?.visibility = View.VISIBLE

                        } else if (searchText != null && searchText!!.length > 0) {

                            tvNoSearch?.text = getString(R.string.msg_no_result_for)
                            tvNoSearch?.visibility = View.VISIBLE
                        } else {
                            showInbox()
                        }
                    } catch (e: Exception) {
                    }

                }

                override fun failure(error: APIError) {
                }
            })

        } catch (e: Exception) {
        }
    }

    /**
     * Always asks for offset "0", so the favourites view holds at most one page of `limit`
     * messages.
     */
    fun apiCallToGetfavMessages(isFavouritestatus: Boolean) {
        try {
            val call = RestClient.getApiInterface().favMessages(
                CommonData.getAccessToken(),
                "0",
                limit.toString(),
                isFavouritestatus
            )

            call.enqueue(object : ResponseResolver<GetInboxMessages>(this.activity, false, true) {
                override fun success(response: GetInboxMessages?) {

                    try {
                        // The icon switches to "on" even when no favourites come back, so the next
                        // toggle returns to the full inbox.
                        ivFavOnly?.setImageResource(R.drawable.only_on)
                        if (response != null && response.data != null &&
                            response.data.messages != null && !response.data.messages!!.isEmpty()
                        ) {
                            showFav = true
                            tvNoSearch?.visibility = View.GONE

                            favList = response.data.messages
                            raInbox?.updateInbox(favList)
                            rvInbox?.visibility = View.VISIBLE

                        } else {

                            tvNoSearch?.text = getString(R.string.hint_no_inbox_msgs)
                            tvNoSearch?.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                    }

                }

                override fun failure(error: APIError) {

                }
            })

        } catch (e: Exception) {
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Each keystroke that leaves text passing `checkSearchText` sends a new search. Clearing the
     * box resets to the full inbox.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.length > 0) {

            if (validateSearchText(s.toString())) {
                apiCallToGetInboxMessages(s.toString())
            }
        } else {
            showInbox()
        }
    }

    override fun afterTextChanged(s: Editable) {
        searchText = s

    }

    /**
     * Resets the screen to the unfiltered inbox. Clearing `inboxList` and `skip` makes the pending
     * reply take the first-page branch, which installs a fresh adapter.
     */
    internal fun showInbox() {

        etSearch?.setCursorVisible(false)
        tvNoSearch?.visibility = View.GONE
        showLoader = false
        skip = 0
        inboxList = null
        try {
            apiCallToGetInboxMessages()

            // The request is still pending at this point, so the adapter receives the null list
            // until the first page arrives.
            raInbox?.updateInbox(inboxList)

            rvInbox?.visibility = View.VISIBLE
            KeyboardUtil.hideKeyboard(activity)
            // The drawable's constant state is compared to find out whether the favourites filter
            // was on, so the icon can be turned back off.
            if (ivFavOnly!!.drawable.constantState == ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.only_on
                )!!
                    .constantState
            ) {
                ivFavOnly?.setImageResource(R.drawable.only_off)
            }
        } catch (e: Exception) {
        }

    }

    private fun validateSearchText(s: String): Boolean {
        // Returns false while `validateClass` is unset, which is the case before `init` runs.
        return validateClass != null && validateClass!!.checkSearchText(s)
    }


    /**
     * Called only from a first-page success that returned a full page. Each later page comes from
     * the listener's `onLoadMore`.
     */
    internal fun setonScrollListener() {
        raInbox?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                try {

                    // Append a null item as the loading placeholder unless one is already there
                    if (inboxList != null && inboxList!![max(0, inboxList!!.size - 1)] != null) {
                        inboxList?.add(null)
                        if (raInbox != null) raInbox!!.notifyItemInserted(inboxList!!.size - 1)
                    }

                    // Later pages load with the placeholder row as their only progress sign, not
                    // the loader.
                    showLoader = false
                    apiCallToGetInboxMessages()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

}
