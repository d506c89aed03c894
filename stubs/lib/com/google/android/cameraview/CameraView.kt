// Stand-in for Google's CameraView (com.google.android.cameraview, not served): the camera is a device.
// A blank view that only keeps whether its preview was started, for the permissions wizard's camera test.
package com.google.android.cameraview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var isCameraOpened = false
        private set

    fun start() {
        isCameraOpened = true
    }

    fun stop() {
        isCameraOpened = false
    }
}
