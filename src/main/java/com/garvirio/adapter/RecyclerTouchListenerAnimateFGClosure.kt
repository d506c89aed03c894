/*
 * Reports the end of a foreground translate animation to an optional swipe listener as options
 * opened or closed, chosen by the given animation type. It then detaches every listener from the
 * animator.
 */
package com.garvirio.adapter

import android.animation.Animator
import android.animation.ObjectAnimator

class RecyclerTouchListenerAnimateFGClosure(
    private val mSwipeCloseListener: RecyclerTouchListener.OnSwipeListener?,
    private val animateType: RecyclerTouchListener.Animation,
    private val translateAnimator: ObjectAnimator
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        if (mSwipeCloseListener != null) {
            // Any animation type other than OPEN or CLOSE notifies nothing.
            if (animateType == RecyclerTouchListener.Animation.OPEN) {
                mSwipeCloseListener.onSwipeOptionsOpened()
            } else if (animateType == RecyclerTouchListener.Animation.CLOSE) {
                mSwipeCloseListener.onSwipeOptionsClosed()
            }
        }
        // This also removes this listener, so a later run of the same animator does not repeat
        // these callbacks.
        translateAnimator.removeAllListeners()
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
