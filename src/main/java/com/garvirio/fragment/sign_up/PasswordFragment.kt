/*
 * Collects the new password and the terms-and-privacy consent during sign-up. init binds the
 * password field and the consent checkbox. It also builds a terms text whose two clickable spans
 * call SignUpActivity's goToTerms and goToPrivacy, and wires an eye icon that switches the field
 * between masked and plain text. validate checks the password length, then its pattern, then the
 * checkbox, and shows a one-button dialog when consent is missing; setValues then passes the
 * password to the activity. The hosting activity must be a SignUpActivity, because the spans cast
 * to it.
 */
package com.garvirio.fragment.sign_up

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.garvirio.R
import com.garvirio.activity.sign_up.SignUpActivity
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.plugin.LoginSignUpMaterialEditText
import com.garvirio.plugin.ValidateClass
import com.garvirio.util.dialog.SingleBtnDialog

class PasswordFragment : BaseFragment(), SignUpFragmentInterface {

    private var etNewPassword: LoginSignUpMaterialEditText? = null
    private var tvTerms: TextView? = null
    private var cbTermsCondition: CheckBox? = null
    /**
     * Colour the link spans draw with; init takes it from the terms TextView so the links match
     * the surrounding text except for the underline.
     */
    private var termsColor: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_sign_up_password, container, false)
        init(view)
        setBodyText(view)
        return view
    }

    private fun setBodyText(v: View) {
        val finalText = SpannableStringBuilder()

        // Three segments are joined so that only the word password gets colorPrimary, while the
        // text around it stays extra_gray.
        var text = SpannableString("Let's lock this down with a ")
        text.setSpan(
            ForegroundColorSpan(requireActivity().getColor(R.color.extra_gray)),
            0,
            text.length, 0
        )
        finalText.append(text)

        text = SpannableString("password")
        text.setSpan(
            ForegroundColorSpan(requireActivity().getColor(R.color.colorPrimary)),
            0,
            text.length, 0
        )
        finalText.append(text)

        text = SpannableString(".")
        text.setSpan(
            ForegroundColorSpan(requireActivity().getColor(R.color.extra_gray)),
            0,
            text.length, 0
        )
        finalText.append(text)

        v.findViewById<TextView>(R.id.body).setText(
            finalText,
            TextView.BufferType.SPANNABLE
        );
    }



    fun init(v: View) {
        tvTerms = v.findViewById(R.id.tv_terms)
        etNewPassword = v.findViewById(R.id.et_new_password)
        cbTermsCondition = v.findViewById(R.id.cb_terms_condition)
        cbTermsCondition?.setOnClickListener(this)
        val termsText = SpannableString(requireActivity().getString(R.string.msg_terms_condition))

        // Falls back to extra_gray only when tv_terms is missing from the layout.
        termsColor = tvTerms?.currentTextColor?:requireActivity().getColor(R.color.extra_gray)

        val termsSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                (requireActivity() as SignUpActivity).goToTerms()
            }

            // super runs first to keep the ClickableSpan's default styling, and then the colour
            // and underline are overridden.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = termsColor
                ds.isUnderlineText = true
                return
            }
        }

        val privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                (requireActivity() as SignUpActivity).goToPrivacy()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = termsColor
                ds.isUnderlineText = true
                return
            }
        }

        val spannableTermsString = requireActivity().getString(R.string.label_terms_condition)
        val spanTermsStartIdx = requireActivity().getString(R.string.msg_terms_condition).indexOf(spannableTermsString)
        val spanTermsEndIdx = spanTermsStartIdx + spannableTermsString.length

        val spannablePrivacyPolicyString = requireActivity().getString(R.string.label_privacy_policy)
        val spanPrivacyStartIdx = requireActivity().getString(R.string.msg_terms_condition).indexOf(spannablePrivacyPolicyString)
        val spanPrivacyEndIdx = spanPrivacyStartIdx + spannablePrivacyPolicyString.length

        termsText.setSpan(termsSpan, spanTermsStartIdx, spanTermsEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        termsText.setSpan(privacyPolicySpan, spanPrivacyStartIdx, spanPrivacyEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the text would
        // only look like links.
        tvTerms?.movementMethod = LinkMovementMethod.getInstance()
        tvTerms?.linksClickable = true
        tvTerms?.setText(termsText, TextView.BufferType.SPANNABLE)

        v.findViewById<ImageView>(R.id.password_toggle).run {
            setOnClickListener{
                // The flag is true whenever the field is not showing plain text, meaning it is
                // masked. A tap then switches to HideReturnsTransformationMethod with the
                // show_password icon. The next tap goes back to PasswordTransformationMethod with
                // the hide_password icon.
                val isPasswordVisible: Boolean = etNewPassword?.transformationMethod != HideReturnsTransformationMethod.getInstance()
                val passwordToggleIcon = if (isPasswordVisible) {
                    R.drawable.show_password
                } else {
                    R.drawable.hide_password
                }

                setImageDrawable(AppCompatResources.getDrawable(requireContext(), passwordToggleIcon))

                etNewPassword?.transformationMethod = if (isPasswordVisible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun setValues(activity: SignUpActivity) {
        // Only the password is handed over; consent is checked in validate but not stored.
        activity.setNewPassword(etNewPassword?.text.toString())
    }

    override fun onResume() {
        super.onResume()
        try {
            val slideAnimation: Animation =
                AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down)
            // reset lets the slide-down play again from the start on every resume, and then the
            // password field takes focus.
            slideAnimation.reset()
            view?.findViewById<View?>(R.id.icon)?.startAnimation(slideAnimation)
            etNewPassword?.requestFocus()
        } catch (e: Exception) {
            // animation and focus failures are ignored
        }

    }

    override fun validate(validateClass: ValidateClass): Boolean {
        try {
            // The && chain stops at the first failing check, so the consent dialog appears only
            // after both password checks pass. A null view reference makes !! throw, after which
            // init rebinds the views and false is returned.
            return validateClass.checkPasswordLength(etNewPassword!!)
                    && validateClass.checkPasswordWithRegex(etNewPassword!!)
                    && checkTermsAndCondition(cbTermsCondition!!)
        } catch (e: Exception) {
            try {
                view?.let { init(it) }
            } catch (_: Exception) {
                // re-initialisation failures are ignored
            }
        }

        return false
    }


    private fun checkTermsAndCondition(cbTandC: CheckBox): Boolean {
        // When the box is unchecked, the dialog is posted to the UI thread and false is returned
        // at once, without waiting for the dialog to close.
        if (cbTandC.isChecked)
            return true

        requireActivity().let { activity ->
            activity.runOnUiThread {
                SingleBtnDialog
                    .with(activity)
                    .setMessage(requireActivity().getString(R.string.msg_checkbox_not_checked))
                    .setCallback(object : SingleBtnDialog.OnActionPerformed {
                        override fun positive() {
                        }
                    })
                    .show()
            }
        }
        return false
    }

}
