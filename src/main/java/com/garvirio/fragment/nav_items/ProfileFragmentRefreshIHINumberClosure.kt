/*
 * Applies the IHI lookup response to the profile fragment's IHI widgets. When a number comes back,
 * the state reads success in green, the IHI field is filled and the refresh message is hidden. A
 * missing number or an API failure marks the state as failed in red and shows the refresh message.
 */
package com.garvirio.fragment.nav_items

import android.app.Activity
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.garvirio.R
import com.garvirio.model.ihi.IHIResponse
import com.garvirio.plugin.Log
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.util.IHIStates

class ProfileFragmentRefreshIHINumberClosure(
    private val fragment: ProfileFragment,
    activity: FragmentActivity?
) : ResponseResolver<IHIResponse>(activity as Activity, true, false) {

    override fun success(response: IHIResponse?) {
        // The safe calls check each level, so a null response, data or searchIHIResult falls into
        // the failed branch.
        if (response?.data?.searchIHIResult?.ihiNumber != null) {
            fragment.ihiStateText?.text = IHIStates.SUCCESS.state
            fragment.ihiStateText?.setTextColor(fragment.requireActivity().getColor(R.color.lightgreen))
            // These non-null assertions hold because the condition above has already checked the
            // same chain.
            fragment.etIHINumber?.setText(response.data!!.searchIHIResult!!.ihiNumber)
            fragment.refreshIHIMessage?.visibility = View.GONE
        } else {
            fragment.refreshIHIMessage?.visibility = View.VISIBLE
            fragment.ihiStateText?.text = IHIStates.FAILED.state
            fragment.ihiStateText?.setTextColor(fragment.requireActivity().getColor(R.color.red))
        }
        Log.e("values",response.toString())
    }

    override fun failure(error: APIError) {
        Log.e("values",error.message)
        fragment.refreshIHIMessage?.visibility = View.VISIBLE
        fragment.ihiStateText?.text = IHIStates.FAILED.state
        fragment.ihiStateText?.setTextColor(fragment.requireActivity().getColor(R.color.red))
    }
}
