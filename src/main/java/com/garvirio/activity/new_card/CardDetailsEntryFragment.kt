/*
 * Collects a card number, expiry and CVV, validates them, turns the card into a Stripe token and
 * posts that token with a default-card flag to the backend. The flow runs from addCard through
 * validateForm and the MM/YY parse, then apiCallToGetStripeToken, whose success callback calls
 * apiCallToAddCreditCard. The parsed expiry and defaultStatus are shared fields that must be set
 * before the token call. The fragment also watches the number field, grouping digits with dashes
 * and picking a brand icon. Views are bound in onViewCreated and the month-year picker is created
 * in onResume, so addCard needs both to have run first.
 */
package com.garvirio.activity.new_card

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.fragment.app.Fragment

import com.garvirio.R
import com.garvirio.database.CommonData
import com.garvirio.plugin.Log
import com.garvirio.plugin.MaterialEditText
import com.garvirio.plugin.MonthYearPickerDialog
import com.garvirio.plugin.ValidateClass
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonParams
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.SingleBtnDialog
import com.garvirio.util.formatter.NumberFormatter
import com.garvirio.util.loadingBox.LoadingBox
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.core.model.StripeModel
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token

/**
 * Key under which newInstance stores the card number in the fragment arguments.
 */
private const val CARD_NUMBER = ""

/**
 * The fragment registers itself as a TextWatcher on the card number field.
 */
class CardDetailsEntryFragment : Fragment(), TextWatcher {

    private var etCardNumber: MaterialEditText? = null
    private var etMonthYear: MaterialEditText? = null
    private var etCVV: MaterialEditText? = null
    private var cbDefaultCard: CheckBox? = null
    private var pd: MonthYearPickerDialog? = null
    private var validateClass: ValidateClass? = null
    /**
     * Holds the month and year pieces of the expiry text; it is assigned only inside addCard.
     */
    private lateinit var getMonthYear: Array<String>
    /**
     * Kept in dash-grouped form so it can be re-applied once the view exists.
     */
    private var cardNumber: String? = ""
    /**
     * Set by addCard and unwrapped with !! in apiCallToGetStripeToken, so the token call must come
     * after a successful parse.
     */
    private var cardExpMonth: Int? = null
    private var cardExpYear: Int? = null
    /**
     * "1" or "0", mirroring the checkbox, and sent as defaultStatus to the backend.
     */
    private var defaultStatus = "0"
    private var card: CardParams? = null

    /**
     * Builds CardParams from the form and asks Stripe for a token. The loading box shown here is
     * hidden in onError or in the backend success callback.
     */
    private fun apiCallToGetStripeToken() {

        // The field holds dash-grouped text, so unMaskNo is applied before the number goes into
        // CardParams.
        val card_no = NumberFormatter.unMaskNo(etCardNumber!!.text.toString())
        card = CardParams(card_no, cardExpMonth!!, cardExpYear!!, etCVV!!.text.toString())

        activity?.let { LoadingBox.showOn(it) }
        // With no attached activity, stripe is null and no token request is made.
        val stripe = activity?.let {
            Stripe(
                it,
                getString(R.string.stripe_key)
            )
        }

        stripe?.createCardToken(card!!, null, null, object : ApiResultCallback<StripeModel> {
            override fun onSuccess(result: StripeModel) {
                try {
                    // A result that is not a Token throws on the cast; the exception is logged and
                    // the card is not sent to the backend.
                    apiCallToAddCreditCard((result as Token).id)
                } catch (e: Exception) {
                    Log.e("CardDetail failed to parse token", result.toString())
                }
            }

            override fun onError(e: Exception) {
                val isNetConnected = CommonUtil.isConnectedToInternet(activity)
                // When online, the first matching phrase wins. A message containing both "card
                // number" and "invalid" gives "INCORRECT NUMBER" because that phrase is checked
                // first.
                val errorMessage = if (!isNetConnected) {
                    getString(R.string.msg_no_internet_connection)
                } else {
                    when {
                        e.message?.contains("card number") == true -> {
                            "INCORRECT NUMBER"
                        }
                        e.message?.contains("card declined") == true -> {
                            "CARD DECLINED"
                        }
                        e.message?.contains("incorrect security") == true -> {
                            "INCORRECT CVC"
                        }
                        e.message?.contains("invalid") == true -> {
                            "INVALID"
                        }
                        else -> {
                            // Unmatched messages pass through as they are, possibly null.
                            e.message
                        }
                    }
                }
                LoadingBox.hide()
                // The offline branch uses its own fixed heading, so errorMessage is shown only
                // when connected.
                if (isNetConnected) {
                    activity?.let {
                        SingleBtnDialog.with(it)
                            .setHeading(errorMessage)
                            .setMessage("Please update your\nsaved card details")
                            .show()
                    }
                } else {
                    activity?.let {
                        SingleBtnDialog.with(it)
                            .setHeading("Test your internet connection.")
                            .setMessage(getString(R.string.msg_no_internet_connection))
                            .show()
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // validateForm unwraps this with !!, so the fragment must be attached to an activity by
        // onCreate.
        validateClass = activity?.let { ValidateClass(it) }

    }

    /**
     * Strips dashes, then inserts one after every four characters except at the end. For example,
     * "4242424242424242" becomes "4242-4242-4242-4242" and "12345" becomes "1234-5". A null input
     * becomes an empty string.
     */
    fun setCardNumber(cardNumber: String?) {
        var card_number = (cardNumber ?: "").replace("-", "")
        card_number =
            card_number.replace("", "")
        this.cardNumber = card_number.replace(".{4}(?!$)".toRegex(), "$0-")
        // Before the view exists, etCardNumber is null, so the value is only stored; onViewCreated
        // applies it later.
        etCardNumber?.setText(this.cardNumber)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_card_details_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etCardNumber = view.findViewById<MaterialEditText>(R.id.et_card_number)
        etMonthYear = view.findViewById<MaterialEditText>(R.id.drop_down_month_year)
        etCVV = view.findViewById<MaterialEditText>(R.id.CVC)
        cbDefaultCard = view.findViewById<CheckBox>(R.id.cb_default_card)
        // This runs before the watcher is registered further down, so the initial text does not
        // pass through afterTextChanged.
        setCardNumber(cardNumber)

        val defaultCardLabel =
            SpannableString(cbDefaultCard!!.text.toString())
        // Seeds the flag from the checkbox's initial state in the layout.
        defaultStatus =
            if (cbDefaultCard!!.isChecked) {
                "1"

            } else {
                "0"
            }
        defaultCardLabel.setSpan(
            TextAppearanceSpan(
                activity,
                R.style.AvenirNextRegular, requireActivity().getColor(R.color.colorPrimary)
            ), 12, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Keeps defaultStatus in step with later user toggles.
        cbDefaultCard?.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            defaultStatus =
                if (isChecked) {
                    "1"

                } else {
                    "0"
                }
        }

        cbDefaultCard?.text = defaultCardLabel
        etCardNumber?.addTextChangedListener(this)
        etMonthYear?.setOnClickListener {
            // The dialog is shown only when pd exists and is not already added, so repeated taps
            // do not add it twice.
            if ((pd == null) || (pd?.isAdded == false)) pd?.show(
                parentFragmentManager,
                getString(R.string.MonthYearPickerDialog)
            )
        }
        view.findViewById<View>(R.id.btn_scan_card).setOnClickListener {
            // Scanning is offered only when the host activity is AddNewCardActivity.
            if (activity is AddNewCardActivity) {
                try {
                    (activity as AddNewCardActivity).showCardScanFragment()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Saving stops at the first failure: form validation, then the MM/YY split, then tokenization.
     */
    fun addCard() {
        if (!validateForm()) {
            return
        }
        // The text is split on the slash resource used as a regex. For example, "08/27" gives
        // ["08","27"], so the month is 8 and the year is 27.
        getMonthYear = etMonthYear!!.text.toString().split(getString(R.string.slash).toRegex()).toTypedArray()
        if (getMonthYear.size != 2) {
            etMonthYear?.error = "Enter valid MM/YY"
            return
        }
        // toInt throws on non-numeric parts; nothing here catches that.
        cardExpMonth = getMonthYear[0].toInt()
        cardExpYear = getMonthYear[1].toInt()
        apiCallToGetStripeToken()
    }

    /**
     * Creates the picker once and hands it etMonthYear.
     */
    private fun showMonthPickerDialog() {
        if (pd == null) {
            pd = MonthYearPickerDialog()
        }
        pd?.setEditText(etMonthYear)
    }

    override fun onResume() {
        super.onResume()
        // The picker is created only on the first resume; later resumes reuse it.
        if (pd == null) {
            showMonthPickerDialog()
        }
    }

    /**
     * The && chain short-circuits, so once one field fails, the later fields are not checked.
     */
    private fun validateForm(): Boolean {
        return (validateClass!!.checkCardNumber(etCardNumber!!)
                && validateClass!!.checkMonthYear(etMonthYear!!.text.toString())
                && validateClass!!.checkCVV(etCVV!!))
    }

    fun apiCallToAddCreditCard(tokenId: String?) {
        // A null token yields null params, and no request is sent.
        val params = tokenId?.let {
            CommonParams.Builder()
                .add("stripeToken", it)
                .add("defaultStatus", defaultStatus)
                .build()
        }
        params?.let {
            val call = RestClient.getApiInterface().addCreditCard(CommonData.getAccessToken(), it.map)
            call.enqueue(object : ResponseResolver<CommonResponse?>(activity, false, false) {
                override fun success(response: CommonResponse?) {
                    LoadingBox.hide()
                    activity?.let {
                        SingleBtnDialog.with(it).setMessage("CARD SAVED SUCCESSFULLY")
                            .setCallback(object : SingleBtnDialog.OnActionPerformed {
                                // The activity closes only after the user confirms the success
                                // dialog.
                                override fun positive() {
                                    try {
                                        activity?.finish()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            }).show()
                    }

                }

                override fun failure(error: APIError) {
                    // Error display is delegated to CommonUtil.actionOnCardError.
                    activity?.let { CommonUtil.actionOnCardError(it, error, false) }
                }
            })
        }
    }

    /**
     * Reformats the number into groups of four on every edit and updates the brand icon.
     */
    override fun afterTextChanged(s: Editable) {
        var original = s.toString().replace("-", "")
        val res = original.replace("", "")
        original = res.replace(".{4}(?!$)".toRegex(), "$0-")
        // The text is rewritten only when it differs, and the watcher is detached during setText.
        // Without both, setText would re-enter this method.
        if (s.toString() != original) {
            etCardNumber?.removeTextChangedListener(this)
            etCardNumber?.setText(original)
            try {
                // Moves the cursor to the end of the reformatted text; any exception here is
                // ignored.
                etCardNumber?.setSelection(original.length)
                etCardNumber?.requestFocus()
            } catch (e: Exception) {
            }
            etCardNumber?.addTextChangedListener(this)
        }
        // A leading '4' shows the Visa icon and a leading '5' the Mastercard icon. Any other
        // leading character leaves the current icon in place, and empty text clears it.
        if (s.isNotEmpty() && s[0] == '4') {
            etCardNumber?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.visa_1_copy,
                0
            )
        } else if (s.isNotEmpty() && s[0] == '5') {
            etCardNumber?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.mastercard_1,
                0
            )
        } else if (s.isEmpty()) {
            etCardNumber?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

    }

    /**
     * These are required by TextWatcher; all the work happens in afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    companion object {
        /**
         * Creates a new fragment with the card number stored in its arguments.
         */
        @JvmStatic
        fun newInstance(cardNumber: String?) =
            CardDetailsEntryFragment().apply {
                arguments = Bundle().apply {
                    putString(CARD_NUMBER, cardNumber)
                }
            }
    }
}
