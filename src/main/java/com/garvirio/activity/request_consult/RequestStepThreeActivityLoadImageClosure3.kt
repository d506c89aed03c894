package com.garvirio.activity.request_consult

import com.garvirio.util.dialog.SingleBtnDialog

class RequestStepThreeActivityLoadImageClosure3 : SingleBtnDialog.OnActionPerformed {
    override fun positive() {

    }
}
