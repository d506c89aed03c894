/*
 * Collects email, mobile number and a street address for the sign-up flow. validate runs its
 * checks in field order, and && stops at the first failure, so later fields are not checked on
 * that pass. setValues copies every field into SignUpActivity, the optional unit number included.
 * The views are looked up in onCreateView, so neither validate nor setValues may run before the
 * view exists.
 */
package com.garvirio.fragment.sign_up

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garvirio.R
import com.garvirio.activity.sign_up.SignUpActivity
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.plugin.LoginSignUpMaterialEditText
import com.garvirio.plugin.ValidateClass
import com.garvirio.util.formatter.NumberFormatter

/** Sign-up step 2: email, mobile number and address. */
class EmailMobileAddressFragment : BaseFragment(), SignUpFragmentInterface {
    /**
     * lateinit fields are filled in onCreateView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var etEmail: LoginSignUpMaterialEditText
    private lateinit var etMobile: LoginSignUpMaterialEditText
    private lateinit var etUnitNo: LoginSignUpMaterialEditText
    private lateinit var etStreetNumber: LoginSignUpMaterialEditText
    private lateinit var etStreetName: LoginSignUpMaterialEditText
    private lateinit var etSuburb: LoginSignUpMaterialEditText
    private lateinit var etState: LoginSignUpMaterialEditText
    private lateinit var etPostcode: LoginSignUpMaterialEditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sign_up_email_address, container, false)
        etEmail = view.findViewById(R.id.et_email)
        etMobile = view.findViewById(R.id.et_mobile)
        etUnitNo = view.findViewById(R.id.et_unit_no_optional)
        etStreetNumber = view.findViewById(R.id.et_street_number)
        etStreetName = view.findViewById(R.id.et_street_name)
        etSuburb = view.findViewById(R.id.et_suburb)
        etState = view.findViewById(R.id.et_state)
        etPostcode = view.findViewById(R.id.et_postcode)
        // The watcher is attached once, when the view is created, so it applies to everything
        // typed into the mobile field.
        etMobile.addTextChangedListener(NumberFormatter.mobileNumberTextWatcher)
        return view
    }

    /**
     * The unit number is optional and is not checked. The state is passed as trimmed text rather
     * than as the field itself.
     */
    override fun validate(validateClass: ValidateClass): Boolean =
        validateClass.checkEmail(etEmail)
                && validateClass.checkPhoneNumber(etMobile)
                && validateClass.genericEmpty(etStreetNumber, getString(R.string.PleaseEnterStreetNumber))
                && validateClass.genericEmpty(etStreetName, getString(R.string.PleaseEnterStreetName))
                && validateClass.genericEmpty(etSuburb, getString(R.string.PleaseEnterSuburb))
                && validateClass.checkState(etState.text.toString().trim())
                && validateClass.checkPostCode(etPostcode)

    override fun setValues(activity: SignUpActivity) {
        activity.setEmail(etEmail.text.toString().trim())
        // The mobile number is the only value passed without trimming.
        activity.setMobileNumber(etMobile.text.toString())
        activity.setUnitNo(etUnitNo.text.toString().trim())
        activity.setStreetNo(etStreetNumber.text.toString().trim())
        activity.setStreetName(etStreetName.text.toString().trim())
        activity.setSuburb(etSuburb.text.toString().trim())
        activity.setState(etState.text.toString().trim())
        activity.setPostCode(etPostcode.text.toString().trim())
    }
}
