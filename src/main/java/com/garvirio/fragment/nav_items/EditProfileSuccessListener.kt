/*
 * When the user confirms the profile-update dialog, name-field editing on the profile fragment is
 * switched off.
 */
package com.garvirio.fragment.nav_items

import com.garvirio.util.dialog.SingleBtnDialog

class EditProfileSuccessListener(private val fragment: ProfileFragment) :
    SingleBtnDialog.OnActionPerformed {
    override fun positive() {
        fragment.setClicksEnabled(false)
    }

}
