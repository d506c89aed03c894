// Stand-in for the AudioWaves Visualizer (org.lanbetec.audiowaves, not served): the microphone is a device.
// A blank view that only keeps whether it is told to listen, for the permissions wizard's microphone test.
package org.lanbetec.audiowaves

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class Visualizer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var isListening = false
        private set

    fun startListening() {
        isListening = true
    }

    fun stopListening() {
        isListening = false
    }
}
