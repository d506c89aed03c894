/*
 * Adapter for a RecyclerView of consult history entries, where a non-null entry is drawn as a
 * consult row and a null entry as a progress row. A scroll listener asks the OnLoadMoreListener
 * for more data once the last visible row is within five items of the end. It then stays quiet
 * until the caller invokes setLoaded. onBindViewHolder fills each row with the image, local date,
 * patient name, cost and either an item number or a duration. For the duration it resets the
 * shared time fields and then calls formatTime, which writes its result into consultDuration.
 */
package com.garvirio.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garvirio.R
import com.garvirio.activity.consult_history_detail.ConsultHistoryDetailActivity
import com.garvirio.callback.OnLoadMoreListener
import com.garvirio.database.CommonData
import com.garvirio.model.consult_history.Datum
import com.garvirio.util.date.DateConvertor
import com.garvirio.util.date.DateHelper
import com.garvirio.util.formatter.NumberFormatter
import org.json.JSONObject
import kotlin.math.max

class ConsultHistoryAdapter(private val activity: Activity, private var historyList: List<Datum?>?, recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Number of rows from the end at which loading starts: with 20 items and last visible position
     * 15, 20 <= 15 + 5 triggers a load.
     */
    private val visibleThreshold = 5
    private val bulkBilled = true
    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    private var loading: Boolean = false
    /**
     * Scratch state shared by onBindViewHolder and formatTime; it is valid only during a single
     * bind.
     */
    private var ms = -1
    private var sec = -1
    private var min = -1
    private var hour = -1
    private var updatedAt: String? = null
    private var consultDate: String? = null
    private var consultDuration = ""

    /**
     * Swaps in the new list reference and redraws every row; it leaves the loading flag alone, so
     * setLoaded must still be called to re-arm the scroll trigger.
     */
    fun updateAdapter(updatedList: List<Datum?>?) {
        historyList = updatedList
        notifyDataSetChanged()
    }

    init {
        // The load-more listener is only attached for a LinearLayoutManager; with any other layout
        // manager, onLoadMore is never called.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // The loading flag is set even when no listener is registered, so further
                    // scrolling fires nothing until setLoaded clears it.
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
        val vh: RecyclerView.ViewHolder
        // View type 1 comes from getItemViewType for non-null entries; every other type gets the
        // progress layout.
        if (viewType == 1) {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_consult_history, parent, false)
            vh = MyViewHolder(v)
        } else {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.progress_bar, parent, false)
            vh = ProgressViewHolder(v)
        }
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            if (historyList == null) return
            // formatTime only overwrites sec, min and hour when their thresholds are reached, so
            // the values from the previous row must be cleared first; hour -1 means no hour
            // prefix.
            consultDuration = ""
            ms = 0
            sec = 0
            min = 0
            hour = -1
            // Each missing link in the consultId to consultPic to original chain falls back to the
            // bundled profile drawable.
            if (historyList!![position] != null) {
                if (historyList!![position]!!.consultId != null) {
                    if (historyList!![position]!!.consultId!!.consultPic != null) {
                        if (historyList!![position]!!.consultId!!.consultPic!!.original != null) {
                            Glide.with(activity)
                                .load(historyList!![position]!!.consultId!!.consultPic!!.original)
                                .placeholder(R.drawable.profile)
                                .into(holder.ivNature)
                        } else {
                            Glide.with(activity).load(R.drawable.profile).into(holder.ivNature)
                        }
                    } else {
                        Glide.with(activity).load(R.drawable.profile).into(holder.ivNature)
                    }
                } else {
                    Glide.with(activity).load(R.drawable.profile).into(holder.ivNature)
                }
            } else {
                Glide.with(activity).load(R.drawable.profile).into(holder.ivNature)
            }
            holder.tvConsultDate.text = "" // none for a row without a readable date
            if (historyList!![position]!!.updatedAt != null && historyList!![position]!!.updatedAt!!.isNotEmpty()) {
                updatedAt = historyList!![position]!!.updatedAt
                // The displayed text comes from getLocalDateFromUTC on the raw string, and only
                // when this parse returns a date; otherwise the empty text set above remains.
                val date = DateConvertor.stringToDate(updatedAt, "yyyy-MM-dd'T'hh:mm:ss.SSS'Z'")
                if (date != null) {
                    val helper = DateHelper(date, true)
                    consultDate = helper.intDay.toString() + " " + helper.monthShortName + " " + helper.year + " " + helper.hourWithAMPM
                    val localDateFromUTC = DateConvertor.getLocalDateFromUTC(updatedAt)
                    holder.tvConsultDate.text = localDateFromUTC
                }
            }



            val userData = CommonData.getUserData()!!

            // consultDuration is force-unwrapped, so an entry without it throws during binding.
            val time = historyList!![position]!!.consultDuration!!
            formatTime(time)

            holder.tvPatientName.text = "${historyList!![position]!!.dependentData?.firstName} ${historyList!![position]!!.dependentData?.lastName}"

            // A null isBulkBilled counts as not bulk-billed, and any exception while reading it
            // does as well.
            val bulked = try {
                historyList!![position]!!.isBulkBilled ?: false
            } catch (e: Exception) {
                false
            }
            if (bulked) {
                holder.tvCost.text = "Bulk-Billed"
                // The Medicare object is serialised with Gson and re-parsed only to read
                // mbsItemNo. A missing key gives 0 through optInt, and a parse failure also leaves
                // 0.
                val itemNumberString = Gson().toJson(historyList!![position]!!.consultDetailMedicareId)
                var itemNumber = 0
                try {
                    val json = JSONObject(itemNumberString)
                    itemNumber = json.optInt("mbsItemNo")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                holder.tvConsultDuration.text = "Item No: $itemNumber"
            } else {
                // Priority order: a non-empty clinicId shows the billed-to-clinic text, no coupon
                // shows totalPaidPrice, and otherwise the coupon-discounted price is shown.
                if (!TextUtils.isEmpty(historyList!![position]!!.clinicId)) {
                    holder.tvCost.text = activity.getString(R.string.text_billed_to_clinic)
                } else if (historyList!![position]!!.patientCouponId == null) {
                    holder.tvCost.text = NumberFormatter.getFormattedMoney(historyList!![position]!!.totalPaidPrice)
                } else {
                    val coupon = historyList!![position]!!.patientCouponId
                    if (coupon != null) {
                        // The base price is appointmentPrice, falling back to totalPaidPrice. For
                        // example, a 10 percent coupon on 80 gives a discount of 8 and shows 72,
                        // while a fixed coupon larger than the price is clamped to 0 by max.
                        var discount = if (coupon.isPercent == true) {
                            coupon.amount * (historyList!![position]!!.appointmentPrice ?: historyList!![position]!!.totalPaidPrice) / 100
                        } else {
                            coupon.amount
                        }
                        holder.tvCost.text = NumberFormatter.getFormattedMoney(
                            max((historyList!![position]!!.appointmentPrice ?: historyList!![position]!!.totalPaidPrice) - discount, 0.0)
                        )
                    }
                }
                // Non-bulk-billed rows show the duration built by formatTime; bulk-billed rows
                // show the item number in the same view instead.
                holder.tvConsultDuration.text = consultDuration
            }
            holder.tvConsultId.text = activity.getString(R.string.consult_id) + historyList!![position]!!.appointmentId
            // The click opens the detail screen and passes the entry id under the booking id extra
            // key.
            holder.itemView.setOnClickListener({
                val intent = Intent(activity, ConsultHistoryDetailActivity::class.java)
                intent.putExtra(activity.getString(R.string.extra_booking_id), historyList!![position]!!.id)
                activity.startActivity(intent)
            })
        } else {
            (holder as ProgressViewHolder).progressBar.isIndeterminate = true
        }
    }

    override fun getItemCount(): Int {
        return historyList?.size ?: 0
    }

    /**
     * Caches the row's child views so binding does no repeated findViewById lookups.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val llConsultHistory: LinearLayout
        val tvPatientName: TextView
        val tvConsultDate: TextView
        val tvCost: TextView
        val tvConsultId: TextView
        val tvConsultDuration: TextView
        val ivNature: ImageView

        init {
            llConsultHistory = itemView.findViewById(R.id.ll_ch)
            tvPatientName = itemView.findViewById(R.id.tv_patient_name)
            tvConsultDate = itemView.findViewById(R.id.tv_consult_date)
            tvCost = itemView.findViewById(R.id.tv_cost)
            tvConsultId = itemView.findViewById(R.id.tv_consult_id)
            tvConsultDuration = itemView.findViewById(R.id.tv_consult_duration)
            ivNature = itemView.findViewById(R.id.iv_nature)
        }
    }

    // A null entry in the list is shown as the loading row
    override fun getItemViewType(position: Int): Int {
        // This is only reached while getItemCount is positive, which requires historyList to be
        // non-null.
        return if (historyList!![position] != null) 1 else 0
    }

    /**
     * Holder for the spinner row that stands in for a null list entry.
     */
    private class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val progressBar: ProgressBar = v.findViewById(R.id.progressBarItem)

    }

    /**
     * Re-arms the scroll trigger; call it once a load-more request has finished.
     */
    fun setLoaded() {
        loading = false
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    /**
     * Carries each unit upward. For example, 3,725,000 ms gives sec 3725, then min 62 and sec 5,
     * then hour 1 and min 2. Below 1000 ms, sec keeps the 0 set in onBindViewHolder.
     */
    private fun formatTime(milliSec: Int) {
        ms = milliSec
        if (milliSec >= 1000) {
            sec = milliSec / 1000
        }

        if (sec >= 60) {
            min = sec / 60
            sec %= 60
        }

        if (min >= 60) {
            hour = min / 60
            min %= 60
        }
        // Zero and one both take the singular suffix string, and every other count takes the
        // plural.
        val minSuffix = if (min == 1 || min == 0) activity.getString(R.string.suffixMin) else activity.getString(R.string.suffixMins)
        val secSuffix = if (sec == 0 || sec == 1) activity.getString(R.string.suffixSec) else activity.getString(R.string.suffixSecs)
        consultDuration = "$min $minSuffix$sec $secSuffix"
        // The hour part is prepended only when at least 60 minutes have been reached, because hour
        // otherwise keeps the -1 set before the call.
        if (hour != -1) {
            consultDuration = "$hour " + (if (hour == 1) "hr " else "hrs ") + consultDuration
        }
    }
}
