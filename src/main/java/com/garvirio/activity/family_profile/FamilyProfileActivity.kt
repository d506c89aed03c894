/*
 * Shows the account's dependents in a list and lets the user add a dependent or edit one. onCreate
 * sets up the toolbar and a first adapter, and every onResume fetches the dependents again with
 * the stored access token, so coming back from the add or edit screens reloads the list. A
 * non-empty response replaces dependentsList with a new list and a new DependentsAdapter, whose
 * edit click passes the chosen dependent on as JSON. An empty or missing list hides the
 * RecyclerView and shows the empty-state text instead. The add button offers a choice between a
 * new and an existing account, and each choice opens its own screen.
 */
package com.garvirio.activity.family_profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.adapter.DependentsAdapter
import com.garvirio.database.CommonData
import com.garvirio.model.patient_data.PatientData
import com.garvirio.model.patient_data.PatientDetails
import com.garvirio.plugin.Log
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.dialog.DoubleBtnDialog

class FamilyProfileActivity : BaseActivity(), View.OnClickListener {

    private var rvDependents: RecyclerView? = null
    private var tvNoDependents: TextView? = null
    private var raDependentsAdapter: DependentsAdapter? = null
    /**
     * Starts null and gets a fresh ArrayList on each non-empty fetch; the edit click looks up the
     * dependent in it by adapter position.
     */
    var dependentsList: MutableList<PatientDetails>? = null
    /**
     * Passed to ResponseResolver on each fetch; nothing in this class changes it from false.
     */
    private var showLoader: Boolean = false

    //region Override Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_profile)
        InstantConsultApplication.dontShow = true
        init()
    }

    //endregion

    //region Init
    fun init() {
        val tvTbName = findViewById<TextView>(R.id.tv_tb_name)
        val ivTbBack = findViewById<ImageView>(R.id.iv_tb_back)
        val ivTbLogo = findViewById<ImageView>(R.id.iv_tb_logo)
        val btnAddNewDependent = findViewById<Button>(R.id.btn_add_new_dependent)
        ivTbLogo.setOnClickListener(this)
        ivTbBack.setOnClickListener(this)
        btnAddNewDependent.setOnClickListener(this)
        tvTbName.setText(R.string.heading_family_profile)

        tvNoDependents = findViewById(R.id.tv_no_dependents)
        rvDependents = findViewById(R.id.rv_dependents)


        // Setting Dependents Adapter
        raDependentsAdapter = DependentsAdapter(dependentsList, rvDependents!!, object : DependentsAdapter.DependentAdapterClickListener {
            override fun onEditDependentClick(position: Int) {

            }

        })

        rvDependents?.apply {
            adapter = raDependentsAdapter

            layoutManager = LinearLayoutManager(this@FamilyProfileActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate reloads the list each time the user returns from
        // AddEditDependent or AddExistingDependent.
        apiCallToGetDependents()
    }

    private fun apiCallToGetDependents() {
        // ResponseResolver receives the activity, showLoader and true, and then calls success or
        // failure below.
        RestClient.getApiInterface().getDependents(CommonData.getAccessToken()).enqueue(object : ResponseResolver<PatientData>(getActivity(), showLoader, true) {
            override fun success(response: PatientData?) {
                try {
                    // The ?:false makes a null response, null data or null dependents fall into
                    // the empty branch, so only a list with at least one entry is shown.
                    if (response?.data?.dependents?.isNotEmpty()?:false) {

                        // A new list and a new adapter are built on every successful fetch, so a
                        // repeat fetch from onResume replaces the earlier rows and does not append
                        // to them.
                        dependentsList = ArrayList()
                        raDependentsAdapter = DependentsAdapter(dependentsList, rvDependents!!, object : DependentsAdapter.DependentAdapterClickListener {
                            override fun onEditDependentClick(position: Int) {
                                // Serializes the dependent at the clicked position with Gson and
                                // sends it with isEdit set to true.
                                val patientDetails = dependentsList?.get(position)
                                val intent = Intent(this@FamilyProfileActivity, AddEditDependent::class.java)
                                intent.putExtra("isEdit", true)
                                intent.putExtra("dependent", Gson().toJson(patientDetails))
                                startActivity(intent)
                            }

                        })

                        rvDependents?.adapter = raDependentsAdapter

                        tvNoDependents?.visibility = View.GONE
                        rvDependents?.visibility = View.VISIBLE

                        // The cast holds because dependentsList was set to an ArrayList a few
                        // lines above.
                        response?.data?.dependents?.let { (dependentsList as ArrayList).addAll(it) }

                        raDependentsAdapter?.notifyItemInserted(dependentsList?.size?:0)
                        // Makes the adapter rebind every row after the items were added.
                        raDependentsAdapter?.notifyDataSetChanged()
                        raDependentsAdapter?.setLoaded()
                    } else {
                        // Reached for a null or empty dependents list.
                        tvNoDependents?.visibility = View.VISIBLE
                        rvDependents?.visibility = View.GONE
                    }
                } catch (e: Error) {
                    // Anything thrown while filling the list is only printed, which leaves the
                    // views in whatever state they had reached.
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun failure(error: APIError) {
                // On failure the message is only logged, and the list and empty-state views keep
                // their previous state.
                Log.e("FamilyProfileActivity", error.message)
            }
        })
    }
    //endregion

    //region On Click
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_logo -> {
                val intent = Intent(this, HomeActivity::class.java)
                // NEW_TASK together with CLEAR_TASK clears the existing task, so HomeActivity
                // starts as the only screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }

            R.id.tv_tb_name -> {
                onBackPressed()
            }

            R.id.iv_tb_back -> {
                onBackPressed()
            }

            R.id.btn_add_new_dependent -> {
                // Positive opens AddEditDependent with no extras and negative opens
                // AddExistingDependent; touching outside the dialog does not dismiss it.
                DoubleBtnDialog.with(this).setOptionPositive("New Account").setOptionNegative("Existing Account")
                    .setCancelableOnTouchOutside(false).setMessage("").setHeading("Add Dependent\n").hideMessageSpace()
                    .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                        override fun positive() {
                            val intent = Intent(this@FamilyProfileActivity, AddEditDependent::class.java)
                            startActivity(intent)
                        }

                        override fun negative() {
                            val intent = Intent(this@FamilyProfileActivity, AddExistingDependent::class.java)
                            startActivity(intent)
                        }

                    }).show()
            }
        }
    }

    //endregion
}
