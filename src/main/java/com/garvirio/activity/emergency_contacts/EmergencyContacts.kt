/*
 * Shows the user's two emergency contacts, taken from the stored user data, and lets the user edit
 * them and send them to the server. onCreate calls init, which binds the views and listeners,
 * fills the fields through setData and then locks them. The edit button works as a toggle: its
 * label tells onClick whether to unlock the fields or to validate and save. entriesExisted is set
 * by setData and read by validateForm, so an empty form can be saved only when contacts were
 * loaded before.
 */
package com.garvirio.activity.emergency_contacts

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.JsonObject
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.database.CommonData
import com.garvirio.plugin.MaterialEditText
import com.garvirio.plugin.ValidateClass
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonParams
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.SingleBtnDialog
import com.garvirio.util.formatter.NumberFormatter

class EmergencyContacts : BaseActivity() {
    private var addSpace1 = true
    private var addSpace2 = true
    /**
     * Whether emergency contact entries already existed in the user data
     */
    private var entriesExisted: Boolean = false
    lateinit var etContactName1: MaterialEditText
    lateinit var etContactName2: MaterialEditText
    lateinit var etContactNo1: MaterialEditText
    lateinit var etContactNo2: MaterialEditText
    lateinit var ivToolbarBack: ImageView
    lateinit var validateClass: ValidateClass
    lateinit var btnEdit: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emergency_contacts)
        InstantConsultApplication.dontShow = true
        init()
    }

    fun init() {
        validateClass = ValidateClass(this)
        val tvToolbarName = findViewById<TextView>(R.id.tv_tb_name)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        val ivToolbarLogo = findViewById<ImageView>(R.id.iv_tb_logo)
        ivToolbarLogo.setOnClickListener(this)
        // Tapping the toolbar title fires the back arrow's click, which reaches onClick and then
        // onBackPressed.
        tvToolbarName.setOnClickListener { ivToolbarBack.performClick() }

        etContactName1 = findViewById(R.id.et_contact_name_1)
        etContactName2 = findViewById(R.id.et_contact_name_2)
        etContactNo1 = findViewById(R.id.et_contact_no_1)
        etContactNo2 = findViewById(R.id.et_contact_no_2)
        btnEdit = findViewById(R.id.btn_edit)

        tvToolbarName.setText(R.string.heading_emergency_contacts)
        ivToolbarBack.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        // Each number field gets its own watcher from a separate call, so the two fields keep
        // separate formatting state.
        etContactNo1.addTextChangedListener(NumberFormatter.getMobileNumberTextWatcher())
        etContactNo2.addTextChangedListener(NumberFormatter.getMobileNumberTextWatcher())
        // setData must run after the lateinit fields above are bound, or the first access would
        // throw. It also runs before the fields are locked.
        setData()
        // By default set the disabled views

        setClicksEnabled(false)
        CommonUtil.sendFirebaseAndFacebookEvent("EmergencyContactsScreen", activity)
    }

    /**
     * Required to update the screen with the next kin details:
     * This have 2 kin details
     *
     *
     * All the data are read from [CommonData.getUserData]
     */
    private fun setData() {
        // With no user data the fields stay empty and entriesExisted stays false, so saving an
        // all-empty form is refused later.
        if (CommonData.getUserData() == null) return

        val userData = CommonData.getUserData()
        userData?.kin1?.let {
            entriesExisted = true
            etContactName1.setText(it.name)
            etContactNo1.setText(it.contact)
            // The field shows the masked number. apiCallToUpdateNextKin unmasks it again before
            // sending. The !! throws if a kin exists but has no contact.
            etContactNo1.setText(NumberFormatter.maskNo(it.contact!!, 4, 8))
        }
        userData?.kin2?.let {
            entriesExisted = true
            etContactName2.setText(it.name)
            etContactNo2.setText(it.contact)
            etContactNo2.setText(NumberFormatter.maskNo(it.contact!!, 4, 8))
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_logo -> {
                val intent = Intent(this@EmergencyContacts, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            // The button's label is the only mode flag. "Edit" means the fields are locked, and
            // any other label means the user is saving.
            R.id.btn_edit -> if (btnEdit.text.toString() == getString(R.string.label_edit)) {
                setClicksEnabled(true)
            } else {
                if (validateForm()) {
                    apiCallToUpdateNextKin()
                }
            }
            R.id.iv_tb_back -> onBackPressed()
        }
    }

    internal fun setClicksEnabled(enable: Boolean) {
        etContactName1.isEnabled = enable
        etContactNo1.isEnabled = enable
        etContactName2.isEnabled = enable
        etContactNo2.isEnabled = enable
        if (enable) {
            // Places the cursor at the start of the first name field when editing begins.
            etContactName1.setSelection(0)
            btnEdit.setText(R.string.label_save)
        } else
            btnEdit.setText(R.string.label_edit)
    }


    /**
     * This will check the fields case like valid name
     * valid contact
     * duplicate entries
     * empty fields
     * it will return the result accordingly
     *
     * @return true if the field is valid else false
     */
    private fun validateForm(): Boolean {

        // If nothing was stored before and all four fields are blank, saving stops here without
        // any message. If contacts did exist, blank fields go on to the checks below, so contacts
        // can be cleared.
        if (!entriesExisted && etContactName1.text.toString().length == 0 && etContactNo1.text.toString().length == 0
            && etContactName2.text.toString().length == 0 && etContactNo2.text.toString().length == 0
        )
            return false
        // Each field is checked only when it is non-empty, in the order name 1, number 1, name 2,
        // number 2. The first failure ends validation. For example, a blank name 1 with a filled
        // number 1 skips the name check and checks only the number.
        return if (etContactName1.text.toString().length > 0 && !validateClass.checkName(
                etContactName1,
                null
            )
        ) {
            false
        } else if (etContactNo1.text.toString().length > 0 && !validateClass.checkPhoneNumber(etContactNo1)) {
            false
        } else if (etContactName2.text.toString().length > 0 && !validateClass.checkName(
                etContactName2,
                null
            )
        ) {
            false
        } else if (etContactNo2.text.toString().length > 0 && !validateClass.checkPhoneNumber(etContactNo2)) {
            false
        } else if (etContactNo1.text.toString().length != 0 || etContactNo2.text.toString().length != 0) {
            validateClass.checkDuplicateEntries(
                etContactName1.text.toString(), etContactName2.text.toString(),
                etContactNo1.text.toString(), etContactNo2.text.toString()
            )
        } else
            true
    }

    /**
     * This method is used to make api call to update next kin details
     */
    private fun apiCallToUpdateNextKin() {
        // Removes the display masking so that the request carries the stored number form.
        val contactNo1 = NumberFormatter.unMaskNo(etContactNo1.text.toString())
        val contactNo2 = NumberFormatter.unMaskNo(etContactNo2.text.toString())
        val jsonKin1 = JsonObject()
        jsonKin1.addProperty("name", etContactName1.text.toString())
        jsonKin1.addProperty("contact", contactNo1)
        val jsonKin2 = JsonObject()
        jsonKin2.addProperty("name", etContactName2.text.toString())
        jsonKin2.addProperty("contact", contactNo2)
        // Both kin objects are always sent, even when their fields are blank.
        val map = CommonParams.Builder().add("kin1", jsonKin1)
            .add("kin2", jsonKin2).build()
        RestClient.getApiInterface()
            .updateKins(CommonData.getAccessToken(), map.map)
            .enqueue(object : ResponseResolver<CommonResponse>(this, true, true) {
                override fun success(response: CommonResponse?) {
                    // On success the fields are locked again and the label goes back to Edit.
                    setClicksEnabled(false);
                    SingleBtnDialog.with(this@EmergencyContacts)
                        .setMessage(getString(R.string.msg_success)).show();
                }

                // On failure nothing changes, so the fields stay editable with the Save label and
                // the user can try again.
                override fun failure(error: APIError) {
                }
            })
    }
}
