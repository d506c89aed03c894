/*
 * Decides from the home page data whether the patient may still edit their name fields. The enable
 * flag only takes effect when totalConsultsByPatient is zero, and in that case isDisplayNameChange
 * becomes true. Any other count, or an API failure, disables the first, middle and last name
 * fields and clears the flag.
 */
package com.garvirio.fragment.nav_items

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.garvirio.model.get_home_page_data.GetHomePageData
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver

class ProfileFragmentSetClicksEnabledClosure(
    private val enable: Boolean,
    private val fragment: ProfileFragment,
    activity: FragmentActivity?
) : ResponseResolver<GetHomePageData?>(activity as Activity, false, true) {
    override fun success(response: GetHomePageData?) {
        // For example, a count of 0 with enable false disables the fields but still sets
        // isDisplayNameChange to true, while a count of 2 disables them whatever enable is. A null
        // response or null data throws here.
        if (response?.data!!.totalConsultsByPatient == 0){
            if (enable){
                fragment.etFirstName!!.isEnabled = true
                fragment.etMiddleName!!.isEnabled = true
                fragment.etLastName!!.isEnabled = true
            } else{
                fragment.etFirstName!!.isEnabled = false
                fragment.etMiddleName!!.isEnabled = false
                fragment.etLastName!!.isEnabled = false
            }
            fragment.isDisplayNameChange=true
        } else {
            fragment.etFirstName!!.isEnabled = false
            fragment.etMiddleName!!.isEnabled = false
            fragment.etLastName!!.isEnabled = false
            fragment.isDisplayNameChange=false
        }
    }

    override fun failure(error: APIError) {
        fragment.etFirstName!!.isEnabled = false
        fragment.etMiddleName!!.isEnabled = false
        fragment.etLastName!!.isEnabled = false
        fragment.isDisplayNameChange=false
    }

}
