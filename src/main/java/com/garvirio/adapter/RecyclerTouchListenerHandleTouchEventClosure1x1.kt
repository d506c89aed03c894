package com.garvirio.adapter

import android.view.View

class RecyclerTouchListenerHandleTouchEventClosure1x1(private val tempBgView: View?) :
    RecyclerTouchListener.OnSwipeListener {
    override fun onSwipeOptionsClosed() {
        tempBgView?.visibility = View.VISIBLE
    }

    override fun onSwipeOptionsOpened() {}
}
