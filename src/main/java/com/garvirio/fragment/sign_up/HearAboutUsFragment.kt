/*
 * Collects where the user heard about the service from one text field: onCreateView inflates the
 * layout and binds the field, validate checks it through ValidateClass.checkWhereDidAboutUs, and
 * setValues hands its trimmed text to SignUpActivity.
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

/** Sign-up step 5: where the user heard about the service. */
class HearAboutUsFragment : BaseFragment(), SignUpFragmentInterface {
    /**
     * Set only in onCreateView, so validate and setValues must run after the view exists, or the
     * lateinit access throws.
     */
    private lateinit var etWhereDidYouHear: LoginSignUpMaterialEditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sign_up_where_did_hear, container, false)
        etWhereDidYouHear = view.findViewById(R.id.et_where_did_you_hear_about_us)
        return view
    }

    override fun validate(validateClass: ValidateClass) = validateClass.checkWhereDidAboutUs(etWhereDidYouHear)

    override fun setValues(activity: SignUpActivity) {
        // Trimmed so leading or trailing spaces are not stored.
        activity.setWhereDidYouHearAboutUs(etWhereDidYouHear.text.toString().trim())
    }
}
