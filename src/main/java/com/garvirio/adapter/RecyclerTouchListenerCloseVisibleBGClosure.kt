/*
 * Tells an optional swipe listener that the options closed once the translate animation ends, then
 * removes every listener from that animator.
 */
package com.garvirio.adapter

import android.animation.Animator
import android.animation.ObjectAnimator

class RecyclerTouchListenerCloseVisibleBGClosure(
    private val mSwipeCloseListener: RecyclerTouchListener.OnSwipeListener?,
    private val translateAnimator: ObjectAnimator
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        mSwipeCloseListener?.onSwipeOptionsClosed()
        translateAnimator.removeAllListeners()
    }

    /**
     * Nothing is needed here because Android's Animator still calls onAnimationEnd after a cancel.
     */
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
