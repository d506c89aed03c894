/*
 * Handles the reply to an account-deletion request. On success it clears the locally stored
 * profile, consultation and video-call data, then opens the welcome screen and finishes the
 * current activity. Failure is ignored.
 */
package com.garvirio.fragment.nav_items

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.garvirio.activity.welcome.WelcomeActivity
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver

class ProfileFragmentDeleteAccountApiCallClosure(
    private val fragment: ProfileFragment,
    activity: FragmentActivity?
) : ResponseResolver<Any>(activity as Activity, true, true) {
    override fun success(response: Any?) {
        fragment.clearPaperDb()
        fragment.clearConsultationData()
        fragment.clearVideoCallDetails()
        // The local data is already cleared before this point, so it stays removed even if
        // navigation throws, for example when requireActivity finds the fragment detached.
        try {
            fragment.startActivity(
                Intent(
                    fragment.requireActivity(),
                    WelcomeActivity::class.java
                )
            )
            fragment.requireActivity().finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun failure(error: APIError) {

    }
}
