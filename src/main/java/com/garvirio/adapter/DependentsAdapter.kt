/*
 * Shows a list of patient dependents, each row with a tappable numbered header and a collapsible
 * details section holding name, gender, date of birth, and Medicare, reference and IHI numbers.
 * When the RecyclerView uses a LinearLayoutManager, the constructor adds a scroll listener that
 * calls the load-more listener, if one is set, once the last visible row is within five rows of
 * the end. It then blocks further calls until setLoaded is called. Binding resets each dependent
 * row to collapsed in isExpanded, and the view holder flips that flag on header or arrow taps.
 * Edit taps go to the click listener with the row's adapter position.
 */
package com.garvirio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvirio.R
import com.garvirio.callback.OnLoadMoreListener
import com.garvirio.model.patient_data.PatientDetails
import com.garvirio.util.CommonUtil
import com.garvirio.util.formatter.NumberFormatter

import java.lang.ref.WeakReference

class DependentsAdapter(
    list: List<PatientDetails>?,
    recyclerView: RecyclerView,
    private val listener: DependentAdapterClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Checked for null before each call in the scroll listener, so scrolling without one only sets
     * isLoading.
     */
    private var onLoadMoreListener: OnLoadMoreListener? = null

    /**
     * Set to true once the threshold is reached and cleared only by setLoaded, so a page request
     * fires once rather than on every scroll event while it loads.
     */
    private var isLoading= false
    /**
     * With 20 items and the last visible position at 15, 20 <= 15 + 5 holds and a load is
     * requested.
     */
    private val visibleThreshold = 5
    private var lastVisibleItem = 0
    private var totalItemCount = 0

    private var dependentsList: List<PatientDetails>? = list
    /**
     * One flag per position, grown on demand in onBindViewHolder; updateAdapter leaves it as it
     * is.
     */
    private val isExpanded: MutableList<Boolean> = ArrayList()
    /**
     * notifyDataSetChanged rebinds every visible row, and binding collapses each one again.
     */
    fun updateAdapter(updatedList: List<PatientDetails>?) {
        dependentsList = updatedList
        notifyDataSetChanged()
    }

    private class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val progressBar: ProgressBar
        init {
            progressBar = v.findViewById(R.id.progressBarItem)
        }
    }

    init {
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            recyclerView
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(
                        recyclerView: RecyclerView, dx: Int,
                        dy: Int
                    ) {
                        super.onScrolled(recyclerView, dx, dy)
                        totalItemCount = linearLayoutManager.itemCount
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                        // The check runs on every scroll callback, including upward scrolls, so
                        // being near the end is enough to trigger a load.
                        if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener!!.onLoadMore()
                            }
                            // This is set even when no listener is registered, so later loads stay
                            // blocked until setLoaded.
                            isLoading = true
                        }
                    }
                })
        }
    }

    /**
     * Type 1 inflates a dependent row; any other type inflates a progress bar row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dependents, parent, false)
            MyViewHolder(v)
        } else {
            val v: View =
                LayoutInflater.from(parent.context).inflate(R.layout.progress_bar, parent, false)
            ProgressViewHolder(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MyViewHolder) {
            if (dependentsList != null) {
                // Missing fields become empty strings so the later checks and text assignments
                // work on non-null values.
                var middleName: String = dependentsList!![position].middleName ?: ""
                if (middleName === "") {
                    middleName = ""
                }
                var medicareNumber = dependentsList!![position].medicareNumber ?: ""
                if (medicareNumber.isEmpty()) {
                    medicareNumber = ""
                }
                // Only numbers with no space are reformatted by CommonUtil; a number that already
                // has spacing is shown unchanged.
                if (medicareNumber.isNotEmpty()) {
                    if (!medicareNumber.contains(" ")) {
                        medicareNumber = CommonUtil.formatMedicareNumberSpacing(medicareNumber)
                    }
                }
                var referenceNumber = dependentsList!![position].refNumerOnMedicareCard ?: ""
                if (referenceNumber.isEmpty()) {
                    referenceNumber = ""
                }
                var iHINumber = dependentsList!![position].IHIInfo?.IHINumber ?: ""
                if (iHINumber.isEmpty()) {
                    iHINumber = ""
                }
                // For example, "Ann", "Lee" and "Smith" give "Ann Lee Smith", and an empty middle
                // name gives "Ann Smith".
                var name: String = dependentsList!![position].firstName + " "
                if (middleName.isNotEmpty()) {
                    name += "$middleName "
                }
                name += dependentsList!![position].lastName

                // Labels are one-based, so position 0 shows "Dependent 1".
                holder.tvDependentNumber.text = "Dependent ${position.plus(1)}"
                holder.tvName.text = name
                holder.tvGender.text = dependentsList!![position].gender
                holder.tvDob.text = dependentsList!![position].dateOfBirth
                holder.tvMedicareNumber.text = medicareNumber
                holder.tvRefNumber.text = referenceNumber
                holder.tvIHINumber.text = iHINumber
                // Edit controls and details start hidden to match the collapsed flag set below,
                // because recycled holders may still show an expanded state.
                holder.buttonEdit.visibility = View.GONE
                holder.tvEdit.visibility = View.GONE
                holder.llDetails.visibility = View.GONE
                // Pads the list so the index exists; with size 2 and position 4, three false
                // entries are added.
                while (isExpanded.size <= position) isExpanded.add(false)
                isExpanded[position] = false // the row is bound collapsed
            }

        } else {
            (holder as ProgressViewHolder).progressBar.isIndeterminate = true
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 while the list is null, so the other callbacks are not asked for positions and
        // their !! on the list holds.
        return if (dependentsList == null) 0 else dependentsList!!.size
    }

    /**
     * Type 1 selects the dependent layout in onCreateViewHolder, and 0 selects the progress row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dependentsList!![position] != null) 1 else 0
    }

    /**
     * Must be called after a requested page has loaded, or the scroll listener never requests
     * another.
     */
    fun setLoaded() {
        isLoading = false
    }

    /**
     * Inner so it can reach the adapter's isExpanded flags and listener.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Held weakly so the holders do not keep the listener reachable by themselves.
         */
        private val listenerRef: WeakReference<DependentAdapterClickListener>
        private val llDependents: LinearLayout
        private val rlHeader: RelativeLayout
        val llDetails: LinearLayout
        val tvDependentNumber: TextView
        val tvName: TextView
        val tvDob: TextView
        val tvGender: TextView
        val tvMedicareNumber: TextView
        val tvRefNumber: TextView
        val tvIHINumber: TextView
        val buttonEdit: ImageView
        val tvEdit: View // the edit button's word
        private val buttonExpand: ImageView

        init {
            listenerRef = WeakReference(listener)

            llDependents = itemView.findViewById(R.id.ll_dependents)
            rlHeader = itemView.findViewById(R.id.rl_header)
            llDetails = itemView.findViewById(R.id.ll_details)

            tvDependentNumber = itemView.findViewById(R.id.tv_dependent_number)
            tvName = itemView.findViewById(R.id.et_name)
            tvDob = itemView.findViewById(R.id.et_dob)
            tvGender = itemView.findViewById(R.id.et_gender)
            tvMedicareNumber = itemView.findViewById(R.id.et_medicare_number)
            tvRefNumber = itemView.findViewById(R.id.et_ref_number)
            tvIHINumber = itemView.findViewById(R.id.et_ihi_number)

            buttonEdit = itemView.findViewById(R.id.iv_edit)
            tvEdit = itemView.findViewById(R.id.tv_edit)
            buttonExpand = itemView.findViewById(R.id.iv_expand)

            buttonEdit.setOnClickListener(this)
            buttonExpand.setOnClickListener(this)
            tvDependentNumber.setOnClickListener(this)

            // Watchers are attached once when the holder is created rather than on each bind, so
            // rebinding does not stack them.
            tvMedicareNumber.addTextChangedListener(NumberFormatter.getMedicareTextWatcher())
            tvIHINumber.addTextChangedListener(NumberFormatter.getIHITextWatcher())
        }

        /**
         * Flips the flag for the position and applies the matching state: details, edit icon and
         * label shown with the collapse arrow, or all hidden with the expand arrow.
         */
        private fun expandButtonClick(position: Int) {
            isExpanded[position] = !isExpanded[position]
            if (isExpanded[position]) {
                llDetails.visibility = View.VISIBLE
                buttonExpand.setImageResource(R.drawable.collapse_arrow)
                buttonEdit.visibility = View.VISIBLE
                tvEdit.visibility = View.VISIBLE
            } else {
                llDetails.visibility = View.GONE
                buttonExpand.setImageResource(R.drawable.expand_arrow)
                buttonEdit.visibility = View.GONE
                tvEdit.visibility = View.GONE
            }
        }

        /**
         * Views are told apart by id; the header number and the arrow both toggle the row, and
         * only the edit icon reaches the listener.
         */
        override fun onClick(v: View) {
            if (v.id == buttonEdit.id) {
                listenerRef.get()!!.onEditDependentClick(adapterPosition)
            } else if ((v.id == buttonExpand.id) || (v.id == tvDependentNumber.id)) {
                expandButtonClick(adapterPosition)
            }
        }
    }

    interface DependentAdapterClickListener {
        fun onEditDependentClick(position: Int)
    }
}
