/*
 * Swipe listener that shows the given background view again when swipe options close.
 */
package com.garvirio.adapter

import android.view.View

class RecyclerTouchListenerHandleTouchEventClosure(private val bgView: View?) :
    RecyclerTouchListener.OnSwipeListener {
    override fun onSwipeOptionsClosed() {
        bgView?.visibility = View.VISIBLE
    }

    override fun onSwipeOptionsOpened() {}
}
