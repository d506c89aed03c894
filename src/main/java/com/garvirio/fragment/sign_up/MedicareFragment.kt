/*
 * Collects Medicare, reference, IHI and medical-history input during sign-up, and can look up an
 * IHI number through a remote search. onCreateView inflates the layout, lets init bind the views
 * and wire the listeners, then builds the coloured heading. refreshIHINumber combines personal
 * details held by the hosting SignUpActivity with the typed numbers, sends one search request and
 * updates the IHI field and state label from the reply. validate and setValues, required by
 * SignUpFragmentInterface, read the same bound fields, so init must have run first.
 */
package com.garvirio.fragment.sign_up

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.garvirio.R
import com.garvirio.activity.sign_up.SignUpActivity
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.model.ihi.IHIResponseNoID
import com.garvirio.plugin.LoginSignUpMaterialEditText
import com.garvirio.plugin.ValidateClass
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.IHIStates
import com.garvirio.util.IntentUtils
import com.garvirio.util.formatter.NumberFormatter

class MedicareFragment : BaseFragment(), SignUpFragmentInterface {


    private var etMedicalInfo: LoginSignUpMaterialEditText? = null
    private var etRefNumber: LoginSignUpMaterialEditText? = null
    private var etMedicareNumber: LoginSignUpMaterialEditText? = null
    /**
     * Public and overwritten by refreshIHINumber when a search returns a number.
     */
    var etIHINumber: LoginSignUpMaterialEditText? = null

    private var tvToolbarName: TextView? = null
    /**
     * Starts at the not-loaded state and is switched to success or failed by each search reply.
     */
    var ihiStateText: TextView? = null

    private var refreshIHIButton: View? = null
    /**
     * Shown when a search fails or finds no number, and hidden again on success.
     */
    var refreshIHIMessage: View? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_sign_up_medicare_medical,
            container, false
        )
        // Binds every field before any method reads it.
        this.init(view)

        this.setBodyText(view)

        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in)
        // Resets the loaded animation so the icon slides in from its first frame.
        animation.reset()
        view?.findViewById<View>(R.id.icon)?.startAnimation(animation)

        return view
    }


    /**
     * Builds the heading from three pieces, grey, primary and grey, each span covering its whole
     * piece, so only "Medicare" is highlighted.
     */
    private fun setBodyText(v: View) {
        val spannable = SpannableStringBuilder()

        val msg1 = SpannableString("Please input your ")
        msg1.setSpan(
            ForegroundColorSpan(requireActivity().getColor(R.color.extra_gray)),
            0,
            msg1.length,
            0
        )
        spannable.append(msg1)

        val msg2 = SpannableString("Medicare")
        msg2.setSpan(
            ForegroundColorSpan(requireActivity().getColor(R.color.colorPrimary)),
            0,
            msg2.length,
            0
        )
        spannable.append(msg2)

        val msg3 = SpannableString(" details")
        msg3.setSpan(
            ForegroundColorSpan(requireActivity().getColor(R.color.extra_gray)),
            0,
            msg3.length,
            0
        )
        spannable.append(msg3)

        v.findViewById<TextView>(R.id.body).setText(spannable, TextView.BufferType.SPANNABLE)
    }


    /**
     * Also called from validate to rebind the fields when a check throws.
     */
    fun init(v: View) {
        tvToolbarName = v.findViewById(R.id.tv_tb_name)
        etMedicareNumber = v.findViewById(R.id.et_medicare_number)
        etRefNumber = v.findViewById(R.id.et_ref_number)
        etMedicalInfo = v.findViewById(R.id.et_medical_info)
        etIHINumber = v.findViewById(R.id.et_ihi_number)
        ihiStateText = v.findViewById(R.id.ihiStateText)
        ihiStateText?.text = IHIStates.NOT_LOADED.state

        refreshIHIMessage = v.findViewById(R.id.ihiMessage)
        refreshIHIButton = v.findViewById(R.id.refreshIHI)

        refreshIHIButton?.setOnClickListener {
            this.refreshIHINumber()
        }

        tvToolbarName?.setText(R.string.heading_medical_info)

        // The Medicare formatting watcher is added while the field has focus and removal is
        // requested when focus leaves.
        etMedicareNumber?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                etMedicareNumber?.addTextChangedListener(NumberFormatter.getMedicareTextWatcher())
            } else {
                etMedicareNumber?.removeTextChangedListener(NumberFormatter.getMedicareTextWatcher())
            }
        }

        etIHINumber?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                etIHINumber?.addTextChangedListener(NumberFormatter.getIHITextWatcher())
            } else {
                etIHINumber?.removeTextChangedListener(NumberFormatter.getIHITextWatcher())
            }
        }

        etMedicalInfo?.setHint(R.string.hint_any_allergies_or_medical_history_your_gp_n_should_be_aware_of)

        v.findViewById<TextView>(R.id.visit_ihi).setOnClickListener {
            startActivity(IntentUtils.openLink(getString(R.string.ihi_description_link)))
        }
    }


    private fun refreshIHINumber() {
        // Casts the host to SignUpActivity, so this fragment only works inside that activity.
        val userDetails = (activity as SignUpActivity).userDetails

        val params = HashMap<String, Any>()
        // Null details become empty strings, and spaces are stripped from the date, so "01 02
        // 1990" is sent as "01021990".
        params.put("DOB", (userDetails.dateOfBirth ?: "").replace(" ", ""))
        params.put("firstName", userDetails.firstName ?: "")
        params.put("lastName", userDetails.lastName ?: "")
        params.put("gender", userDetails.gender ?: "")
        params.put("serviceType", "searchIHI")
        params.put("isFromPatient", true)
        val refNumber = (etRefNumber?.text ?: "").toString().trim()
        val medicareNumber = etMedicareNumber?.text ?: ""
        // The Medicare number is unmasked before its length is tested and before it is sent.
        val unMaskMedicareNumber = NumberFormatter.unMaskNo(medicareNumber.toString())

        // Search by Medicare details when both are given, otherwise by the entered IHI number
        if (refNumber.length > 0 && unMaskMedicareNumber.length > 0) {
            params.put("medicareReferenceNumber", refNumber)
            params.put("medicareNumber", unMaskMedicareNumber)
        } else {
            // For example, a reference of "1" with an empty Medicare field falls here. If the IHI
            // field has no text, an empty IHINumber is sent.
            var ihiNumber = ""
            etIHINumber?.text?.run {
                ihiNumber = this.toString().replace(" ", "")
            }
            params.put("IHINumber", ihiNumber)
        }

        RestClient.getApiInterface().publicRequestHIServiceSearchIHI(params).enqueue(object :
            ResponseResolver<IHIResponseNoID>(activity, true, false) {

            override fun success(response: IHIResponseNoID?) {
                // Only a non-null IHINumber counts as found. A null response or null data take the
                // failed branch.
                if (response?.data?.IHINumber != null) {
                    refreshIHIMessage?.visibility = View.GONE
                    ihiStateText?.text = IHIStates.SUCCESS.state
                    ihiStateText?.setTextColor(requireActivity().getColor(R.color.lightgreen))

                    // The found number replaces whatever the user typed.
                    etIHINumber?.setText(response?.data?.IHINumber)
                } else {
                    refreshIHIMessage?.visibility = View.VISIBLE
                    ihiStateText?.text = IHIStates.FAILED.state
                    ihiStateText?.setTextColor(requireActivity().getColor(R.color.red))
                }
            }

            // Request and API errors show the same failed state as an empty result.
            override fun failure(error: APIError) {
                refreshIHIMessage?.visibility = View.VISIBLE
                ihiStateText?.text = IHIStates.FAILED.state
                ihiStateText?.setTextColor(requireActivity().getColor(R.color.red))
            }
        })
    }


    override fun onResume() {
        super.onResume()
        try {
            // Focusing the Medicare field on resume also attaches its formatting watcher through
            // the focus listener. Any exception is ignored.
            etMedicareNumber?.requestFocus()
        } catch (ex: java.lang.Exception) {
        }
    }


    /**
     * Returns true only when both the Medicare and the IHI checks pass. If a field is still null,
     * the !! throws, init is retried on the current view and false is returned.
     */
    override fun validate(validateClass: ValidateClass): Boolean {
        try {
            if (validateClass.checkMedicareNumber(etMedicareNumber!!)) {
                if (validateClass.checkIHINumber(etIHINumber!!)) {
                    return true
                }
            }
        } catch (exception: Exception) {
            try {
                init(view!!)
            } catch (ex: Exception) {
            }
        }
        return false
    }


    /**
     * Passes each field's text as shown, without the unmasking used in refreshIHINumber. Throws if
     * any field is unbound.
     */
    override fun setValues(activity: SignUpActivity) {
        activity.setMedicalInfo(etMedicalInfo!!.text.toString())
        activity.setRefNumber(etRefNumber!!.text.toString())
        activity.setMedicareNumber(etMedicareNumber!!.text.toString())
        activity.setIHINumber(etIHINumber!!.text.toString())
    }
}
