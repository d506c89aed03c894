/*
 * Reads a date of birth from three day, month and year fields and a gender from a spinner for the
 * sign-up flow. validate checks each field, then the combined date against now, then the gender.
 * setValues hands the date to SignUpActivity as DD-MM-YYYY, together with the gender. Call
 * validate first: dateOfBirth parses the fields with toInt, which throws on text that is not a
 * number. The && chain runs the field checks before that parse is reached.
 */
package com.garvirio.fragment.sign_up

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import com.garvirio.R
import com.garvirio.activity.sign_up.SignUpActivity
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.plugin.LoginSignUpMaterialEditText
import com.garvirio.plugin.ValidateClass
import java.util.Calendar

/** Sign-up step 3: date of birth (DD MM YYYY) and gender. */
class BirthdayGenderFragment : BaseFragment(), SignUpFragmentInterface {
    private lateinit var etDay: LoginSignUpMaterialEditText
    private lateinit var etMonth: LoginSignUpMaterialEditText
    private lateinit var etYear: LoginSignUpMaterialEditText
    private lateinit var genderDropDown: Spinner

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sign_up_birthday_gender, container, false)
        etDay = view.findViewById(R.id.dd)
        etMonth = view.findViewById(R.id.mm)
        etYear = view.findViewById(R.id.yyyy)
        genderDropDown = view.findViewById(R.id.gender_drop_down)
        return view
    }

    // the first entry of the drop-down is its prompt, not a gender
    private fun gender() = if (genderDropDown.selectedItemPosition > 0) genderDropDown.selectedItem.toString() else ""

    /**
     * clear() drops every field, including time of day, so timeInMillis is local midnight of that
     * date. The month is reduced by one because Calendar months start at 0. Example: 07 / 03 /
     * 1990 gives set(1990, 2, 7).
     */
    private fun dateOfBirth() = Calendar.getInstance().apply {
        clear()
        set(etYear.text.toString().toInt(), etMonth.text.toString().toInt() - 1, etDay.text.toString().toInt())
    }

    override fun validate(validateClass: ValidateClass): Boolean =
        validateClass.checkDD(etDay) && validateClass.checkMM(etMonth) && validateClass.checkYYYY(etYear)
                && validateClass.checkDateOfBirth(dateOfBirth().timeInMillis, System.currentTimeMillis())
                && validateClass.checkGender(gender())

    override fun setValues(activity: SignUpActivity) {
        val dob = dateOfBirth()
        // The month is raised by one again for display. Example: 7 March 1990 gives "07-03-1990".
        activity.setDateOfBirth(String.format("%02d-%02d-%04d", dob.get(Calendar.DAY_OF_MONTH), dob.get(Calendar.MONTH) + 1, dob.get(Calendar.YEAR)))
        activity.setGender(gender())
    }
}
