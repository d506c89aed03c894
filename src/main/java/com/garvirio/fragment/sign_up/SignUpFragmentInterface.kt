/*
 * Contract for sign-up fragments: a Boolean check using a ValidateClass, plus a setValues call
 * taking a SignUpActivity.
 */
package com.garvirio.fragment.sign_up

import com.garvirio.activity.sign_up.SignUpActivity
import com.garvirio.plugin.ValidateClass

interface SignUpFragmentInterface {


    fun validate(validateClass: ValidateClass):Boolean

    fun setValues(activity: SignUpActivity)

}
