package com.garvirio.fragment.nav_items

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.garvirio.R
import com.garvirio.SuggestionsDropdownMenu
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.change_password.ChangePasswordActivity
import com.garvirio.activity.emergency_contacts.EmergencyContacts
import com.garvirio.activity.family_profile.FamilyProfileActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.adapter.SuggestionsDropdownAdapter
import com.garvirio.database.CommonData
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.plugin.MaterialEditText
import com.garvirio.plugin.ValidateClass
import com.garvirio.retrofit2.CommonParams
import com.garvirio.retrofit2.MultipartParams
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.dialog.DoubleBtnDialog
import com.garvirio.util.formatter.NumberFormatter
import io.paperdb.Paper
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.util.Timer

/**
 * The user's own profile: shown from the stored user and reloaded from the server, edited in place (the names
 * only while the user has had no consult), with the address search, the IHI refresh, the account's deletion
 * and the links to the emergency contacts, the family profile and the password change.
 */
class ProfileFragment : BaseFragment() {
    /**
     * The form's state when the view is made: false shows it closed.
     */
    var edit = false
    var hideDeleteButton = false
    var suggestionSelected = false
    var isDisplayNameChange = false
    var etSuggestion: EditText? = null
    var suggestionsDropdownMenu: SuggestionsDropdownMenu? = null
    var ihiStateText: TextView? = null
    var refreshIHIMessage: View? = null
    var etIHINumber: MaterialEditText? = null
    var etFirstName: MaterialEditText? = null
    var etMiddleName: MaterialEditText? = null
    var etLastName: MaterialEditText? = null
    private var btnEdit: Button? = null
    private lateinit var validateClass: ValidateClass
    private var timer = Timer(true)

    /** The fields sent to editProfile, by the name the server reads. */
    private val formFields = mapOf(
        "phoneNumber" to R.id.et_mobile, "unitNumber" to R.id.et_unit_no_optional, "streetNumber" to R.id.et_street_number,
        "streetName" to R.id.et_street_name, "suburb" to R.id.et_suburb, "state" to R.id.et_state, "postCode" to R.id.et_postcode,
        "medicareNumber" to R.id.et_medicare_number, "refNumerOnMedicareCard" to R.id.et_ref_number, "IHINumber" to R.id.et_ihi_number
    )

    private val numberFields = setOf("phoneNumber", "medicareNumber", "IHINumber")

    /** HERE's address fields and the fields a picked suggestion fills. */
    private val addressFields = mapOf(
        "unit" to R.id.et_unit_no_optional, "houseNumber" to R.id.et_street_number, "street" to R.id.et_street_name,
        "district" to R.id.et_suburb, "state" to R.id.et_state, "postalCode" to R.id.et_postcode
    )

    private val pages = mapOf(
        R.id.btn_emergency_contacts to EmergencyContacts::class.java,
        R.id.rel_family_profile to FamilyProfileActivity::class.java,
        R.id.tv_reset_password to ChangePasswordActivity::class.java
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    override fun onResume() {
        super.onResume()
        // The dependents are reloaded each time the page comes back to the front.
        apiCallWithAccessToken()
    }

    private fun init(view: View) {
        validateClass = ValidateClass(requireActivity())
        etFirstName = view.findViewById(R.id.et_first_name)
        etMiddleName = view.findViewById(R.id.et_middle_name)
        etLastName = view.findViewById(R.id.et_last_name)
        etIHINumber = view.findViewById(R.id.et_ihi_number)
        etSuggestion = view.findViewById(R.id.et_suggestion)
        ihiStateText = view.findViewById(R.id.ihiStateText)
        refreshIHIMessage = view.findViewById(R.id.ihiMessage)
        btnEdit = view.findViewById(R.id.btn_edit)
        for (id in pages.keys + listOf(R.id.btn_edit, R.id.delete_account, R.id.refreshIHI, R.id.rel_saved_cards)) view.findViewById<View>(id).setOnClickListener(this)
        // hideDeleteButton is read only here, so it must be set before the view is made.
        view.findViewById<View>(R.id.delete_account).visibility = if (hideDeleteButton) View.GONE else View.VISIBLE
        // the address is looked up once the typing pauses
        etSuggestion?.doAfterTextChanged {
            // A cancelled Timer can take no new task, so each change makes a fresh one; only the
            // change after which typing pauses for 500 ms runs the search.
            timer.cancel()
            timer = Timer(true)
            // The task runs on the timer's own thread, never the main thread, so the search may
            // block.
            timer.schedule(ProfileFragmentInitAfterTextChangedClosure(this), 500)
        }
        setFormValue()
        setClicksEnabled(edit)
    }

    /**
     * Looks up in the current view: throws once the view is gone.
     */
    private fun field(id: Int) = requireView().findViewById<MaterialEditText>(id)

    fun setFormValue() {
        // With no stored user the fields keep what they show.
        val user = CommonData.getUserData() ?: return
        etFirstName?.setText(user.firstName)
        etMiddleName?.setText(user.middleName)
        etLastName?.setText(user.lastName)
        field(R.id.et_email).setText(user.email)
        field(R.id.et_dob).setText(user.dateOfBirth)
        field(R.id.et_gender).setText(user.gender)
        field(R.id.et_mobile).setText(user.mobileNo)
        field(R.id.et_unit_no_optional).setText(user.address?.unitNumber)
        field(R.id.et_street_number).setText(user.address?.streetNumber)
        field(R.id.et_street_name).setText(user.address?.streetName)
        field(R.id.et_suburb).setText(user.address?.suburb)
        field(R.id.et_state).setText(user.address?.state)
        field(R.id.et_postcode).setText(user.address?.postCode)
        field(R.id.et_medicare_number).setText(user.medicareNumber)
        field(R.id.et_ref_number).setText(user.refNumerOnMedicareCard)
        // The user's own IHI number first, else the one in IHIInfo.
        etIHINumber?.setText(user.IHINumber ?: user.IHIInfo?.IHINumber)
    }

    /** Opens or closes the form; the names follow the server's count of the user's consults. */
    fun setClicksEnabled(enable: Boolean) {
        // The names are not among these fields; their state comes from the getHomeData answer
        // below.
        for (id in formFields.values + R.id.et_suggestion) field(id).isEnabled = enable
        btnEdit?.setText(if (enable) R.string.label_save else R.string.label_edit)
        // Every opening or closing of the form asks the server again.
        RestClient.getApiInterface().getHomeData(CommonData.getAccessToken())
            .enqueue(ProfileFragmentSetClicksEnabledClosure(enable, this, activity))
    }

    private fun apiCallWithAccessToken() {
        RestClient.getApiInterface().getDependents(CommonData.getAccessToken())
            .enqueue(ProfileFragmentApiCallWithAccessTokenClosure(this, activity))
    }

    /**
     * The checks short-circuit: they stop at the first field that fails, so later fields are not
     * checked. The names and the IHI field are set in init.
     */
    private fun validateForm() = validateClass.checkFirstName(etFirstName!!) && validateClass.checkMiddleName(etMiddleName!!)
            && validateClass.checkLastName(etLastName!!) && validateClass.checkPhoneNumber(field(R.id.et_mobile))
            && validateClass.checkPostCode(field(R.id.et_postcode)) && validateClass.checkMedicareNumber(field(R.id.et_medicare_number))
            && validateClass.checkIHINumber(etIHINumber!!)

    private fun apiCallToEditProfile() {
        val params = MultipartParams.Builder()
        if (isDisplayNameChange) {
            // The names go only when isDisplayNameChange is set; otherwise they are left out of
            // the request.
            params.add("firstName", etFirstName?.text).add("middleName", etMiddleName?.text).add("lastName", etLastName?.text)
        }
        for ((name, id) in formFields) {
            val text = field(id).text.toString()
            // The number fields go through NumberFormatter.unMaskNo; the rest go as typed.
            params.add(name, if (name in numberFields) NumberFormatter.unMaskNo(text) else text)
        }
        RestClient.getApiInterface().editProfile(CommonData.getAccessToken(), params.build().map)
            .enqueue(ProfileFragmentApiCallToEditProfileClosure(this, activity))
    }

    private fun refreshIHINumber() {
        val user = CommonData.getUserData()
        val values = HashMap<String, Any>()
        // With no stored user, DOB, gender and patientID go as empty strings.
        values["DOB"] = user?.dateOfBirth ?: ""
        values["gender"] = user?.gender ?: ""
        values["firstName"] = etFirstName?.text.toString()
        values["lastName"] = etLastName?.text.toString()
        values["patientID"] = user?.id ?: ""
        values["serviceType"] = "searchIHI"
        values["isFromPatient"] = true
        val refNumber = field(R.id.et_ref_number).text.toString().trim()
        val medicareNumber = NumberFormatter.unMaskNo(field(R.id.et_medicare_number).text.toString())
        // Medicare number and reference together search by Medicare; with either missing the IHI
        // number is sent instead, spaces removed ("1234 5678" becomes "12345678").
        if (refNumber.isNotEmpty() && medicareNumber.isNotEmpty()) {
            values["medicareReferenceNumber"] = refNumber
            values["medicareNumber"] = medicareNumber
        } else {
            values["IHINumber"] = etIHINumber?.text.toString().replace(" ", "")
        }
        RestClient.getApiInterface().requestHIServiceSearchIHI(CommonData.getAccessToken(), values)
            .enqueue(ProfileFragmentRefreshIHINumberClosure(this, activity))
    }

    private fun deleteAccountApiCall() {
        DoubleBtnDialog.with(requireActivity())
            .setHeading(getString(R.string.delete_account))
            .setMessage("Are you sure you want to delete your account? This cannot be undone.")
            .setOptionPositive(getString(R.string.delete_account))
            .setOptionNegative(getString(R.string.Cancel))
            .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                override fun positive() {
                    // With no stored device token an empty string is sent.
                    val params = CommonParams.Builder().add("deviceType", "1").add("deviceToken", CommonData.getDeviceToken() ?: "")
                    RestClient.getApiInterface().deleteAccount(CommonData.getAccessToken(), params.build().map)
                        .enqueue(ProfileFragmentDeleteAccountApiCallClosure(this@ProfileFragment, activity))
                }

                override fun negative() {}
            })
            .show()
    }

    /** Asks the address service (HERE's autocomplete) for the typed address; runs on the typing timer's thread. */
    fun getHereMapResults() {
        // The system property, when set, replaces the service's address; "in" keeps the results to
        // Australia.
        val url = (System.getProperty("instantconsult.address.url") ?: HERE_AUTOCOMPLETE_URL).toHttpUrl().newBuilder()
            .addQueryParameter("q", etSuggestion?.text.toString())
            .addQueryParameter("in", "countryCode:AUS")
            .build()
        // A blocking call: it is only made from the timer's thread, and any failure here, an
        // answer without items included, is caught and printed by that task.
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        val items = JSONObject(body).getJSONArray("items")
        // Views are touched only on the UI thread; once detached, activity is null and the
        // suggestions are dropped.
        activity?.runOnUiThread { showSuggestions(items) }
    }

    private fun showSuggestions(items: JSONArray) {
        // The earlier menu is closed first, so only one list shows.
        suggestionsDropdownMenu?.dismiss()
        suggestionsDropdownMenu = SuggestionsDropdownMenu(requireActivity(), items).apply {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = etSuggestion!!.width
            isOutsideTouchable = true
            showAsDropDown(etSuggestion)
            setSuggestionsSelectedListener(object : SuggestionsDropdownAdapter.SuggestionSelectedListener {
                override fun onSuggestionSelected(position: Int, suggestion: String) {
                    dismiss()
                    val address = items.getJSONObject(position).getJSONObject("address")
                    // optString gives "" for a key the address lacks, so that field is emptied
                    // rather than left with its old value.
                    for ((name, id) in addressFields) field(id).setText(address.optString(name))
                    // The flag is set before the text, because setText fires doAfterTextChanged:
                    // the timer's task then sees the flag, closes the menu and clears it instead
                    // of searching the picked address again.
                    suggestionSelected = true
                    etSuggestion?.setText(suggestion)
                }
            })
        }
    }

    fun clearPaperDb() {
        // Destroys the whole default book, every value stored in it.
        Paper.book().destroy()
    }

    fun clearConsultationData() = (requireActivity() as BaseActivity).clearConsultationData()

    fun clearVideoCallDetails() = (requireActivity() as BaseActivity).clearVideoCallDetails()

    override fun onClick(view: View) {
        // The ids in pages only open their screen; the when below handles the rest.
        pages[view.id]?.let { startActivity(Intent(activity, it)) }
        when (view.id) {
            R.id.iv_tb_back -> activity?.onBackPressed()
            // The button's label is the mode: with "Edit" it opens the form, otherwise the form is
            // checked and sent.
            R.id.btn_edit -> if (btnEdit?.text.toString() == getString(R.string.label_edit)) setClicksEnabled(true)
                else if (validateForm()) apiCallToEditProfile()
            R.id.refreshIHI -> refreshIHINumber()
            R.id.delete_account -> deleteAccountApiCall()
            // Inside HomeActivity the saved cards open in place; elsewhere HomeActivity is started
            // with the "saved_cards" extra.
            R.id.rel_saved_cards -> (activity as? HomeActivity)?.openPage(SavedCardsFragment())
                ?: startActivity(Intent(activity, HomeActivity::class.java).putExtra("saved_cards", true))
        }
    }

    companion object {
        private const val HERE_AUTOCOMPLETE_URL = "https://autocomplete.search.hereapi.com/v1/autocomplete"
    }
}
