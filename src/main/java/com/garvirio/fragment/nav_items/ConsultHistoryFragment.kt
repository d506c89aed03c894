/*
 * Shows the consult history for the stored access token as a list that is fetched from the server
 * one page at a time. init builds an empty adapter and requests the first page. The response
 * callback fills the list, switches between the list and the "no history" text, and attaches a
 * load-more listener only when that page came back full. Each later page is requested by that
 * listener, which first appends a null placeholder row that the success or failure callback
 * removes again. skip and historyList are shared by the callback and the listener and carry the
 * paging position between requests.
 */
package com.garvirio.fragment.nav_items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.R
import com.garvirio.adapter.ConsultHistoryAdapter
import com.garvirio.callback.OnLoadMoreListener
import com.garvirio.database.CommonData
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.model.consult_history.ConsultHistory
import com.garvirio.model.consult_history.Datum
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import retrofit2.Call

class ConsultHistoryFragment : BaseFragment() {

    var rvConsultHistory: RecyclerView?= null
    var tvNoHistory: TextView?= null
    var raConsultHistory: ConsultHistoryAdapter?= null

    /**
     * Stays null until the first page arrives, so a null list is how the success callback tells
     * the first page from later ones. A trailing null entry is the loading placeholder.
     */
    var historyList:  MutableList<Datum?>?= null
    /**
     * Server offset of the next page, advanced by each successful response. With limit 10 and full
     * pages, requests go out at skip 0, 10, 20.
     */
    var skip: Int= 0
    val limit: Int= 10
    private var showLoader: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_consult_history, container, false)
        init(view)
        return view
    }

    fun init(view: View) {
        tvNoHistory= view.findViewById(R.id.tv_no_history)
        rvConsultHistory = view.findViewById(R.id.rv_consult_history)

       // Built on the still-null list so the RecyclerView has an adapter at once. The first
       // successful response replaces it with one backed by the filled list.
       raConsultHistory= ConsultHistoryAdapter(requireActivity(), historyList, rvConsultHistory!!)
        rvConsultHistory?.adapter = raConsultHistory
        rvConsultHistory?.layoutManager = LinearLayoutManager(context)

        apiCallToGetConsultHistory()

        CommonUtil.sendFirebaseAndFacebookEvent("ConsultHistoryListScreen", activity)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_back -> {
                requireActivity().onBackPressed()
            }
            else -> {}
        }
    }

    private fun apiCallToGetConsultHistory() {
            // skip and limit are sent as strings, and skip is read when the call is built, so each
            // request uses the offset reached so far.
            val call: Call<ConsultHistory> = RestClient.getApiInterface().consultHistory(CommonData.getAccessToken(), skip.toString(), limit.toString())
            call.enqueue(object : ResponseResolver<ConsultHistory?>(requireActivity(), false, true) {
                override fun success(consultHistory: ConsultHistory?) {
                    if (historyList == null) {
                        historyList= ArrayList()

                        historyList?.addAll(consultHistory?.data!!)
                        if (historyList!!.size == 0) {
                            tvNoHistory?.visibility = View.VISIBLE
                            rvConsultHistory?.visibility = View.GONE
                        } else {
                            tvNoHistory?.visibility = View.GONE
                            rvConsultHistory?.visibility = View.VISIBLE
                        }
                        try {
                            raConsultHistory= ConsultHistoryAdapter(requireActivity(), historyList, rvConsultHistory!!)
                            rvConsultHistory?.adapter = raConsultHistory

                            // A page shorter than limit means nothing further exists, so the
                            // load-more listener is attached only after a full first page, such as
                            // 10 of 10 items.
                            if (consultHistory!= null && consultHistory.data!= null && consultHistory.data?.size == limit) {
                                setonScrollListener()
                            }
                        } catch (e: Exception) {
                        }
                    } else {

                        // On this path the last row is the null placeholder appended by
                        // onLoadMore. Its position equals the new size after removal.
                        if (historyList!!.size > 0) {
                            historyList?.removeAt(historyList!!.size - 1)
                            raConsultHistory?.notifyItemRemoved(historyList!!.size)
                        }
                        if (consultHistory?.data!!.isNotEmpty()) {
                            historyList?.addAll(consultHistory.data)
                            // The new items start at the old end. With 10 rows before and 4 new
                            // ones, 14 - 4 = 10, so positions 10 to 13 are inserted.
                            raConsultHistory?.notifyItemRangeInserted(historyList!!.size - consultHistory.data.size, consultHistory.data.size)
                            raConsultHistory?.setLoaded()
                        }
                    }
                    // Advancing by the returned count keeps the offset in step with what the
                    // server sent, for example 10 and then 14 after a 4-item page.
                    skip += consultHistory?.data?.size!!
                }

                override fun failure(error: APIError) {
                    // a further page failed: its loading placeholder goes, and the next scroll asks again
                    if (historyList?.lastOrNull() == null && !historyList.isNullOrEmpty()) {
                        historyList?.removeAt(historyList!!.size - 1)
                        raConsultHistory?.notifyItemRemoved(historyList!!.size)
                    }
                    raConsultHistory?.setLoaded()
                }
            })
    }

    fun setonScrollListener() {
        // The adapter holds this listener, and each time it fires, another request starts from the
        // current skip.
        raConsultHistory?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                try {
                    // The placeholder is appended only when the last row is real, so a second
                    // trigger before a response does not stack null rows.
                    if (historyList!= null && historyList!= null && historyList!![historyList!!.size-1]!= null) {
                        historyList?.add(null)
                        raConsultHistory?.notifyItemInserted(historyList!!.size-1)
                    }

                    showLoader= false
                    // A page that arrives from here takes the else branch of success, because
                    // historyList is no longer null.
                    apiCallToGetConsultHistory()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
