/*
 * Acts on the confirm button of the consult-type dialog for one category. It either opens the
 * category's redirect link or goes on to the activity's personal-consult check.
 */
package com.garvirio.activity.request_consult

import com.garvirio.model.ConsultId
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.DoubleBtnDialogMedPres

class RequestStepOneActivityShowConsultTypeDialogClosure(private val category: ConsultId,
                                private val activity: RequestStepOneActivity) :
        DoubleBtnDialogMedPres.OnActionPerformed {
    override fun positive() {
        // A null isRedirect counts as false and takes the personal-consult path.
        if (category.isRedirect == true) {
            activity.startActivity(category.redirectURL?.let { CommonUtil.getAutoLink(it) })
        } else {
            activity.checkForPersonalConsult()
        }
    }

    override fun negative() {

    }
}
