/*
 * A dialog callback whose confirm action does nothing, leaving the screen as it is.
 */
package com.garvirio.fragment.nav_items

import com.garvirio.util.dialog.SingleBtnDialog

class ProfileFragmentInitClosure : SingleBtnDialog.OnActionPerformed {

    override fun positive() {
        // do nothing
    }

}
