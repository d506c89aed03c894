/*
 * Validates form input, held either in AppCompatEditText fields or in plain strings and numbers,
 * and returns true when a value passes and false otherwise. Field checks report failures through
 * setErrorAndRequestFocus, which moves the cursor, focuses the field, sets its error text and
 * returns false, so callers can return its result directly. Checks on values without a field show
 * a one-button SingleBtnDialog whose positive callback does nothing. Most field checks first call
 * the private genericEmpty, so input made only of whitespace counts as empty. The checks are
 * independent of each other and share only the Context, which they use for string resources and
 * dialogs.
 */
package com.garvirio.plugin

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import com.garvirio.R
import com.garvirio.util.date.DateHelper
import com.garvirio.util.dialog.SingleBtnDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class ValidateClass(private val context: Context) {
    /**
     * Matches text containing at least one digit or one character from the ASCII range '!' to '/'.
     */
    private val COMPLEX_CHAR_TEST: Pattern = Pattern.compile("^.*[0-9!-/]+.*$")
    /**
     * Returns true when the text is blank. The trim drops every character at or below space, so "
     * \t" trims to length 0 and counts as empty.
     */
    private fun genericEmpty(et: AppCompatEditText): Boolean {
        val str = et.text.toString()
        return str.trim { it <= ' ' }.length == 0
    }

    /**
     * Sets the error directly rather than through setErrorAndRequestFocus, so the field is not
     * focused. Non-numeric text such as "1a" makes toInt throw, and the catch returns false from
     * the whole function. The 1..31 range ignores the month, so "31" always passes.
     */
    fun checkDD(et: AppCompatEditText): Boolean {
        return if (et.text != null && et.text!!.isNotEmpty()) {
            val day = try {
                // toInt does not trim, so " 5" fails to parse and is reported as invalid.
                et.text.toString().toInt()
            } catch (exception: Exception) {
                et.error = "Invalid DD"
                return false
            }
            if (day in 1..31) {
                true
            } else {
                et.error = "Invalid DD"
                false
            }
        } else {
            et.error = "Enter DD"
            false
        }
    }

    /**
     * Follows the same steps as checkDD, with the range 1..12.
     */
    fun checkMM(et: AppCompatEditText): Boolean {
        return if (et.text != null && et.text!!.isNotEmpty()) {
            val month = try {
                et.text.toString().toInt()
            } catch (exception: Exception) {
                et.error = "Invalid MM"
                return false
            }
            if (month in 1..12) {
                true
            } else {
                et.error = "Invalid MM"
                false
            }
        } else {
            et.error = "Enter MM"
            false
        }
    }

    /**
     * The upper bound is read from the device calendar on every call. For example, 1899 fails,
     * 1900 passes, and any year after the current one fails.
     */
    fun checkYYYY(et: AppCompatEditText): Boolean {
        return if (et.text != null && et.text!!.isNotEmpty()) {
            val year = try {
                et.text.toString().toInt()
            } catch (exception: Exception) {
                et.error = "Invalid YYYY"
                return false
            }
            if (year >= 1900 && year <= Calendar.getInstance().get(Calendar.YEAR)) {
                true
            } else {
                et.error = "Invalid YYYY"
                false
            }
        } else {
            et.error = "Enter YYYY"
            false
        }
    }

    /**
     * The meaning is the reverse of the private overload: this returns true when the field has
     * content. A null msg still focuses the field but sets no error text.
     */
    fun genericEmpty(et: AppCompatEditText, msg: String?): Boolean {
        return if (genericEmpty(et)) {
            setErrorAndRequestFocus(et, msg)
        } else true
    }

    /**
     * Each step's exceptions are swallowed, so a failure in any step still returns false. This
     * constant false is what lets callers return this call as their own result.
     */
    private fun setErrorAndRequestFocus(et: AppCompatEditText, errorMessage: String?): Boolean {
        try {
            et.setSelection(et.text.toString().length)
            et.isHovered = true
            et.requestFocus()
            if (errorMessage != null)
                et.error = errorMessage
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * A null errorMessage falls back to the generic name resources. The regex allows only ASCII
     * letters, dots and spaces, so "J. Smith" passes and "O'Neil" fails.
     */
    fun checkName(et: AppCompatEditText, errorMessage: String?): Boolean {
        if (genericEmpty(et)) {
            return setErrorAndRequestFocus(
                et,
                errorMessage ?: context.getString(R.string.please_enter_name)
            )
        } else {
            if (!et.text.toString().matches("^[a-zA-Z. ]+$".toRegex())) {
                return setErrorAndRequestFocus(
                    et,
                    errorMessage ?: context.getString(R.string.please_enter_valid_name)
                )
            }
        }
        return true
    }

    /**
     * Empty text does not match the "+" regex, but the isNotEmpty guard lets it pass. Text made
     * only of spaces matches the regex, so it also passes.
     */
    private fun checkOptionalName(et: AppCompatEditText, errorMessage: String?): Boolean {
        if (!et.text.toString().matches("^[a-zA-Z. ]+$".toRegex())) {
            if (et.text.toString().isNotEmpty()) {
                return setErrorAndRequestFocus(
                    et,
                    errorMessage ?: context.getString(R.string.please_enter_valid_name)
                )
            }
        }
        return true
    }

    /**
     * Always passes a message, so checkName's fallback resources are not used from here.
     */
    fun checkFirstName(et: AppCompatEditText) =
        checkName(et, context.getString(R.string.PleaseEnterValidFirstName))

    /**
     * An empty middle name passes.
     */
    fun checkMiddleName(et: AppCompatEditText) =
        checkOptionalName(et, context.getString(R.string.PleaseEnterValidMiddleName))

    fun checkLastName(et: AppCompatEditText): Boolean {
        return checkName(et, context.getString(R.string.PleaseEnterValidLastName))
    }

    fun checkEmail(et: AppCompatEditText): Boolean {
        val email = et.text.toString().trim { it <= ' ' }
        if (genericEmpty(et)) {
            return setErrorAndRequestFocus(et, context.getString(R.string.PleaseEnterEmailId))
        } else {
            if (!email.matches("^[\\w\\+._-]+@([\\w\\._-]+\\.)+[A-Za-z]{2,24}$".toRegex())) {
                return setErrorAndRequestFocus(
                    et,
                    context.getString(R.string.PleaseEnterValidEmail)
                )
            }
        }
        return true
    }

    /**
     * Lengths are counted on the untrimmed text, and only 2 to 15 characters are accepted. For
     * example, "a" is too short and a 16-character value is too long.
     */
    fun checkPasswordLength(et: AppCompatEditText): Boolean {
        val password = et.text.toString()
        if (genericEmpty(et)) {
            return setErrorAndRequestFocus(et, context.getString(R.string.PleaseEnterPassword))
        } else if (password.length < 2) {
            return setErrorAndRequestFocus(
                et,
                context.getString(R.string.password_too_short)
            )
        } else if (password.length > 15) {
            return setErrorAndRequestFocus(
                et,
                context.getString(R.string.password_too_long)
            )
        }
        return true
    }

    /**
     * Both values are compared as raw Longs, so the caller must supply them in the same unit. Zero
     * means no date has been chosen, and a date equal to currentDate passes.
     */
    fun checkDateOfBirth(dateOfBirth: Long, currentDate: Long): Boolean {
        when {
            dateOfBirth == 0L -> {
                SingleBtnDialog.with(context)
                        .setMessage(context.getString(R.string.msg_select_date_of_birth))
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {
                            }
                        })
                        .show()
                return false
            }
            dateOfBirth > currentDate -> {
                SingleBtnDialog.with(context)
                        .setMessage(context.getString(R.string.msg_dob_greater_than_current_date))
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {
                            }
                        })
                        .show()
                return false
            }
            else -> return true
        }
    }


    /**
     * Returns true only when the parsed date is fewer than 216 months (18 × 12) before now. A null
     * input or a ParseException returns false without a dialog. SimpleDateFormat is lenient by
     * default, so out-of-range fields such as day 32 roll over into the next month rather than
     * failing.
     */
    fun checkDateOfBirthAdult(dateOfBirth: String? ): Boolean {
        if (dateOfBirth == null) return false
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        try {
            val selectedDateOfBirth = simpleDateFormat.parse(dateOfBirth)
            val currentDate = Date()
            val monthsBetween: Int = DateHelper.monthsBetween(selectedDateOfBirth!!, currentDate)
            if (monthsBetween < 18 * 12) {
                return true
            } else {
                SingleBtnDialog.with(context)
                    .setMessage("Dependent's added to your Family Profile must be under 18 years of age")
                    .setCallback(object : SingleBtnDialog.OnActionPerformed {
                        override fun positive() {
                        }
                    })
                    .show()

                return false
            }
        } catch (e: ParseException) {
        }
        return false
    }

    /**
     * Only emptiness is checked; any non-empty string passes.
     */
    fun checkGender(gender: String): Boolean {
        return if (gender.isNotEmpty()) {
            true
        } else {
            SingleBtnDialog.with(context)
                    .setMessage(context.getString(R.string.error_msg_gender))
                    .setCallback(object : SingleBtnDialog.OnActionPerformed {
                        override fun positive() {
                        }
                    })
                    .show()
            false
        }
    }

    /**
     * phoneNo drops outer whitespace and inner spaces, so "0412 345 678" becomes 10 characters and
     * passes. The checks run in order: empty, then length, then prefix. The first failure wins,
     * and only the length and the "04" prefix are tested.
     */
    fun checkPhoneNumber(et: AppCompatEditText): Boolean {
        val phoneNo = et.text.toString().trim { it <= ' ' }.replace(" ", "")
        try {

            when {
                genericEmpty(et) -> {
                    return setErrorAndRequestFocus(
                        et,
                        context.getString(R.string.PleaseEnterPhoneNo)
                    )
                }
                phoneNo.length != 10 -> {
                    return setErrorAndRequestFocus(
                        et,
                        context.getString(R.string.PhoneLengthEqualToTen)
                    )
                }
                !phoneNo.startsWith("04") -> {
                    return setErrorAndRequestFocus(
                        et,
                        context.getString(R.string.PleaseEnterValidPhoneNo)
                    )
                }
            }
        } catch (e: NumberFormatException) {
            return setErrorAndRequestFocus(
                et,
                context.getString(R.string.PleaseEnterValidPhoneNo)
            )
        }
        return true
    }

    fun checkState(state: String): Boolean {
        return if (state.isNotEmpty()) {
            true
        } else {
            SingleBtnDialog.with(context)
                    .setMessage(context.getString(R.string.error_msg_state))
                    .setCallback(object : SingleBtnDialog.OnActionPerformed {
                        override fun positive() {
                        }
                    })
                    .show()
            false
        }
    }

    /**
     * The trimmed text must be exactly 4 characters. The characters themselves are not checked.
     */
    fun checkPostCode(et: AppCompatEditText): Boolean {
        return if (!genericEmpty(et)) {
            if (et.text.toString().trim { it <= ' ' }.length != 4) {
                return setErrorAndRequestFocus(
                    et,
                    context.getString(R.string.Postcodeshouldbeof4digits)
                )
            }
            true
        } else {
            return setErrorAndRequestFocus(
                et,
                context.getString(R.string.PleaseEnterPostCode)
            )
        }
    }

    /**
     * The field is optional, so empty input passes. Otherwise the text, with spaces removed, must
     * be exactly 10 characters long.
     */
    fun checkMedicareNumber(mediNumberEt: AppCompatEditText): Boolean {
        return if (!genericEmpty(mediNumberEt)) {
            if (mediNumberEt.text.toString().trim { it <= ' ' }.replace(" ", "").length != 10) {
                return setErrorAndRequestFocus(
                    mediNumberEt,
                    context.getString(R.string.MediCareNumberShouldBe10Digits)
                )
            }
            true
        } else {
            return true
        }
    }

    /**
     * Works like checkMedicareNumber, but requires 16 characters.
     */
    fun checkIHINumber(etIHINumber: AppCompatEditText): Boolean {
        return if (!genericEmpty(etIHINumber)) {
            if (etIHINumber.text.toString().trim { it <= ' ' }.replace(" ", "").length != 16) {
                return setErrorAndRequestFocus(
                    etIHINumber,
                    context.getString(R.string.IHINumberShouldBe16Digits)
                )
            }
            true
        } else {
           return true
        }
    }

    /**
     * Only requires non-blank text.
     */
    fun checkReferenceNumber(et: AppCompatEditText): Boolean {
        return if (genericEmpty(et)) {
            return setErrorAndRequestFocus(
                et,
                context.getString(R.string.please_enter_reference_number)
            )
        } else true
    }

    /**
     * Only requires non-blank text.
     */
    fun checkWhereDidAboutUs(whereDidAboutUs: AppCompatEditText): Boolean {
        return if (genericEmpty(whereDidAboutUs)) {
            return setErrorAndRequestFocus(
                whereDidAboutUs,
                context.getString(R.string.please_share_where_did_you_hear_about_us)
            )
        } else true
    }

    /**
     * Requires non-blank text of at least 2 characters, counted without trimming.
     */
    fun checkPassword(et: AppCompatEditText): Boolean {
        if (genericEmpty(et)) {
            return setErrorAndRequestFocus(et, context.getString(R.string.PleaseEnterPassword))
        } else if (et.text.toString().length < 2) {
            return setErrorAndRequestFocus(
                et, context.getString(R.string.PasswordContainAtleastSixChar)
            )
        }
        return true
    }

    /**
     * isPasswordInvalid returns true on failure, so its result is used as the error condition
     * without negation.
     */
    fun checkPasswordWithRegex(et: AppCompatEditText): Boolean {
        if (genericEmpty(et)) {
            return setErrorAndRequestFocus(et, context.getString(R.string.PleaseEnterPassword))
        } else if (isPasswordInvalid(et.text.toString())) {
            return setErrorAndRequestFocus(
                et, context.getString(R.string.PasswordContainCharacter)
            )
        }
        return true
    }

    /**
     * The lookaheads require at least one digit, one lowercase and one uppercase ASCII letter, and
     * the whole value must be 8 to 20 characters. For example, "Abcdefg1" is valid and "abcdefg1"
     * is not. The result is inverted, so true means the password fails. The pattern is compiled
     * again on each call.
     */
    fun isPasswordInvalid(password: String): Boolean {
        val pattern: Pattern
        val matcher: Matcher
        val passwordpattern : String = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20}$"
        pattern = Pattern.compile(passwordpattern)
        matcher = pattern.matcher(password)
        return matcher.matches().not()
    }


    /**
     * Only the confirm field is checked for emptiness and receives the error. The comparison is
     * exact, untrimmed and case-sensitive.
     */
    fun passwordMatch(passEt: AppCompatEditText, confirmPassEt: AppCompatEditText): Boolean {
        if (genericEmpty(confirmPassEt)) {
            return setErrorAndRequestFocus(
                confirmPassEt,
                context.getString(R.string.PleaseEnterConfirmPassword)
            )
        } else if (passEt.text.toString() != confirmPassEt.text.toString()) {
            return setErrorAndRequestFocus(
                confirmPassEt, context.getString(R.string.PasswordDoesntMatch)
            )
        }
        return true
    }

    /**
     * Length is counted on the raw text, separators included. For example, 16 digits in groups of
     * four with three spaces is exactly 19 characters and passes.
     */
    fun checkCardNumber(et: AppCompatEditText): Boolean {
        return if (genericEmpty(et)) {
            return setErrorAndRequestFocus(et, context.getString(R.string.err_msg_card_number))
        } else if (et.text.toString().length < 19) {
            return setErrorAndRequestFocus(
                et,
                context.getString(R.string.please_enter_valid_card_number)
            )

        } else true
    }

    /**
     * Sets only a minimum length of 3 characters; there is no upper bound here.
     */
    fun checkCVV(et: AppCompatEditText): Boolean {
        return if (genericEmpty(et)) {
            return setErrorAndRequestFocus(et, context.getString(R.string.please_enter_cvv_number))
        } else if (et.text.toString().length < 3) {
            return setErrorAndRequestFocus(
                et,
                context.getString(R.string.msg_cvv_length_not_fulfilled)
            )
        } else true
    }

    /**
     * Kotlin's split keeps trailing empty parts, so "12/25" and "12/" both give two parts and
     * pass, while "1225" and "1/2/3" fail. The two parts are not checked further.
     */
    fun checkMonthYear(monthYear: String): Boolean {
        return if (monthYear.isNotEmpty()) {
            val monthYearString = monthYear.split("/".toRegex()).toTypedArray()
            if (monthYearString.size == 2) {

            } else {
                SingleBtnDialog.with(context)
                        .setMessage(context.getString(R.string.error_msg_month_year))
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {
                            }
                        })
                        .show()
                return false
            }
            true
        } else {
            SingleBtnDialog.with(context)
                    .setMessage(context.getString(R.string.error_msg_month_year))
                    .setCallback(object : SingleBtnDialog.OnActionPerformed {
                        override fun positive() {
                        }
                    })
                    .show()
            false
        }
    }

    /**
     * Shows no dialog and sets no error. The "*" quantifier lets the empty string pass.
     */
    fun checkSearchText(s: String): Boolean {
        return s.matches("^[a-zA-Z0-9]*$".toRegex())
    }

    /**
     * Only the two numbers are compared, using exact string equality. A duplicate shows a dialog
     * and returns false.
     */
    fun checkDuplicateEntries(contactName1: String?, contactName2: String?, contactNo1: String, contactNo2: String): Boolean {
        return if (contactNo1 == contactNo2) {
            SingleBtnDialog.with(context)
                .setMessage(context.getString(R.string.duplicate_emergency_contacts))
                .setCallback(object : SingleBtnDialog.OnActionPerformed {
                    override fun positive() {
                    }
                })
                .show()
            false
        } else true
    }
}
