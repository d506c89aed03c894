/*
 * Collects a patient's answer from four checkboxes and a hotspot text field, then opens either a
 * consent screen or a private consult screen. Creating the screen runs init, which binds the
 * views, starts the hotspot list request and wires every listener. When the request succeeds, it
 * fills the parallel name and type lists that the dropdown and the submit handler read later.
 * Choosing from the dropdown writes the name into the field, and submit accepts it only if it
 * exactly matches a loaded name. Touching outside a focused text field clears its focus and hides
 * the keyboard.
 */
package com.garvirio.activity.partial_medicare

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.garvirio.HotspotDropDownMenu
import com.garvirio.R
import com.garvirio.activity.MyCallback
import com.garvirio.activity.PrivateConsult.PrivateConsultActivity
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.activity.request_consult.ConsentForValidatedMC
import com.garvirio.adapter.HotspotDropdownAdapter
import com.garvirio.database.CommonData
import com.garvirio.model.hotspot_list.HotspotList
import com.garvirio.plugin.MaterialEditText
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.SingleBtnDialog

class PartialMedicare : BaseActivity(), MyCallback {
    /**
     * Hotspot names from the server. The submit handler reads hotspotTypeArr at the index where a
     * name is found here, so the two lists are used as parallel lists.
     */
    var hotspotArr = ArrayList<String>()
    /**
     * Used instead of hotspotArr when the field is clicked, but only if it holds entries.
     */
    var filteredArr = ArrayList<String>()
    var hotspotTypeArr = ArrayList<String>()
    var etHotspot: MaterialEditText? = null
    /**
     * A new menu is built on every showHotspotList call, and only the latest is kept here so that
     * losing focus can dismiss it.
     */
    var hotspotMenu: HotspotDropDownMenu? = null

    var cbHotspot: CheckBox? = null
    var cbHomeless: CheckBox? = null
    var cbUnderAge: CheckBox? = null
    var cbNone: CheckBox? = null
    var submitButton: Button? = null

    /*toolbar UI*/
    var ivToolbarBack: ImageView? = null
    var tvToolbarName: TextView? = null
    var ivTbLogo: ImageView? = null
    var acceptErr: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partial_medicare)
        init()
    }

    fun init() {

        CommonUtil.sendFirebaseAndFacebookEvent("MedicareEligibility", activity)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        ivTbLogo = findViewById(R.id.iv_tb_logo)
        cbHotspot = findViewById(R.id.checkbox_hotspot)
        cbHomeless = findViewById(R.id.checkbox_homeless)
        cbUnderAge = findViewById(R.id.checkbox_underAge)
        cbNone = findViewById(R.id.checkbox_none)
        acceptErr = findViewById(R.id.accept_err)

        etHotspot = findViewById(R.id.et_hotspot)
        // The field is meant to be filled from the dropdown, so taking focus does not raise the
        // soft keyboard.
        etHotspot?.showSoftInputOnFocus = false
        etHotspot?.visibility = View.VISIBLE
        // The request is asynchronous. Until it succeeds, both lists are empty, and clicking or
        // focusing the field shows no menu.
        apiCallToHotspotList()


        ivTbLogo?.setOnClickListener(this)
        tvToolbarName?.setOnClickListener(this)
        tvToolbarName?.text = "MEDICARE ELIGIBILITY"
        ivToolbarBack?.setOnClickListener(this)
        // Checking any box unchecks the other three, so at most one stays checked. Unchecking a
        // box in code fires that box's listener with isChecked false, which shows the error. The
        // handler of the newly checked box then hides it again on its last line.
        cbHotspot?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                etHotspot?.visibility = View.VISIBLE
                cbHomeless?.isChecked = false
                cbNone?.isChecked = false
                cbUnderAge?.isChecked = false
                acceptErr?.visibility = View.GONE

            } else {
                acceptErr?.text = "Please select one option"
                acceptErr?.visibility = View.VISIBLE
                // Unchecking this box clears any chosen hotspot, including when the uncheck comes
                // from checking another box.
                etHotspot?.setText("")
            }
        }

        cbUnderAge?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                cbHomeless?.isChecked = false
                cbNone?.isChecked = false
                cbHotspot?.isChecked = false
                etHotspot?.setText("")
                acceptErr?.visibility = View.GONE


            } else {
                acceptErr?.text = "Please select one option"
                acceptErr?.visibility = View.VISIBLE
            }
        }

        cbHomeless?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                cbHotspot?.isChecked = false
                cbNone?.isChecked = false
                cbUnderAge?.isChecked = false
                etHotspot?.setText("")
                acceptErr?.visibility = View.GONE


            } else {
                acceptErr?.text = "Please select one option"
                acceptErr?.visibility = View.VISIBLE
            }
        }

        cbNone?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                cbHotspot?.isChecked = false
                cbHomeless?.isChecked = false
                cbUnderAge?.isChecked = false
                etHotspot?.setText("")
                acceptErr?.visibility = View.GONE


            } else {
                acceptErr?.text = "Please select one option"
                acceptErr?.visibility = View.VISIBLE
            }
        }
        submitButton = findViewById(R.id.btn_submit)
        // Only the field's text decides the outcome, and the checkbox state is not read here. An
        // empty value, or a value that is not exactly one of the loaded names, shows the error.
        submitButton?.setOnClickListener {
            try {
                val typedValue = etHotspot?.text.toString()
                if (typedValue.isEmpty()) {
                    acceptErr?.text = "Please select a COVID-19 hot spot from the list"
                    acceptErr?.visibility = View.VISIBLE
                } else if (!hotspotArr.contains(etHotspot?.text.toString())) {
                    acceptErr?.text = "Please select a COVID-19 hot spot from the list"
                    acceptErr?.visibility = View.VISIBLE
                } else {
                    val index = hotspotArr.indexOf(etHotspot?.text.toString())
                    val type = hotspotTypeArr[index]
                    // The type "medicare" opens the consent screen with a bulk-billing reason that
                    // names the hotspot. Any other type string opens the private consult screen.
                    if (type == "medicare") {
                        val intent = Intent(activity, ConsentForValidatedMC::class.java)
                        intent.putExtra(
                            "BulkBilledReason",
                            "Patient declared they are living in a COVID-19 impacted area: ${etHotspot?.text}"
                        )
                        startActivity(intent)
                    } else {
                        startActivity(Intent(activity, PrivateConsultActivity::class.java))
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Clicking shows the filtered entries if there are any, otherwise the full list. If both
        // are empty, nothing is shown.
        etHotspot?.setOnClickListener {

            if (filteredArr.isNotEmpty()) {
                showHotspotList(filteredArr)
            } else if (hotspotArr.isNotEmpty()) {
                showHotspotList(hotspotArr)
            }
        }

        // Gaining focus always opens the full list, even when filteredArr has entries. Losing
        // focus closes the latest menu.
        etHotspot?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (hotspotArr.isNotEmpty()) {
                    showHotspotList(hotspotArr)
                }
            } else {
                hotspotMenu?.dismiss()
            }
        }

        etHotspot?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Any change to the text hides the error. This includes setText calls from the
                // dropdown and from the checkbox handlers.
                acceptErr?.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }


    /**
     * The logo starts HomeActivity as the root of a new task, clearing this screen and everything
     * under it. The back arrow and the title both act as the back key.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_tb_logo -> {
                val intent = Intent(this, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }


            R.id.iv_tb_back, R.id.tv_tb_name -> onBackPressed()

        }
    }

    /**
     * Reached through MyCallback. It writes the string into the et_email view and then into the
     * hotspot field, and hides the error.
     */
    override fun updateMyText(myString: String?) {
        findViewById<MaterialEditText>(R.id.et_email)!!.setText(myString)
        acceptErr?.visibility = View.GONE
        etHotspot?.setText(myString)
    }


    /**
     * On each touch down, if a text field has focus and the touch lands outside its visible
     * on-screen rectangle, the field loses focus and the keyboard is hidden. The event is always
     * passed on to the default dispatch afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Anchors a fresh dropdown under the hotspot field, matching the field's width, or 100 if the
     * field is null. Choosing an entry closes the menu and puts that name in the field, where the
     * submit handler later matches it against hotspotArr.
     */
    private fun showHotspotList(arr: ArrayList<String>) {
        hotspotMenu = HotspotDropDownMenu(this, arr)
        hotspotMenu?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        hotspotMenu?.width = etHotspot?.width ?: 100
        hotspotMenu?.isOutsideTouchable = true
        hotspotMenu?.showAsDropDown(etHotspot)

        hotspotMenu?.setHotspotSelectedListener(object :
            HotspotDropdownAdapter.HotspotSelectedListener {
            override fun onHotspotSelected(position: Int, hotspot: String?) {
                hotspotMenu?.dismiss()
                etHotspot?.setText(hotspot ?: "")


            }

        })


    }


    /**
     * Requests the hotspot list with the stored access token. For each entry, it appends the name
     * and the type to their lists only when each is non-null.
     */
    private fun apiCallToHotspotList() {
        val call = RestClient.getApiInterface().getHotspotList(CommonData.getAccessToken())
        call.enqueue(object : ResponseResolver<HotspotList?>(activity, false, false) {
            override fun success(hotspotList: HotspotList?) {
                val count = hotspotList?.data?.size
                for (i in 0 until count!!) {
                    if (hotspotList!!.data[i].hotspotName != null) {
                        hotspotArr.add(hotspotList.data[i].hotspotName!!)
                    }
                    if (hotspotList.data[i].hotspotType != null) {
                        hotspotTypeArr.add(hotspotList.data[i].hotspotType!!)
                    }
                }
            }

            override fun failure(apiError: APIError) {

                // A 408 status shows the poor-connection message, and any other error shows the
                // server's message. Both dialogs have an empty positive action, so the lists stay
                // empty after a failure.
                if (apiError.statusCode == 408)
                    SingleBtnDialog.with(this@PartialMedicare)
                        .setMessage(getString(R.string.msg_poor_connection))
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {
                            }
                        })
                        .show()
                else {


                    SingleBtnDialog.with(this@PartialMedicare)
                        .setMessage(apiError.message)
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {
                            }
                        })
                        .show()
                }
            }
        })
    }


}
