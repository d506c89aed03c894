/*
 * Follows each touch gesture over a RecyclerView through handleTouchEvent. DOWN finds the row
 * under the finger and its foreground and background views. MOVE decides, after the touch slop,
 * whether the drag is a horizontal swipe and then moves the foreground with the finger. UP opens
 * or closes the row by distance or by fling speed, or treats the gesture as a tap. At most one row
 * is open at a time, recorded by setBgVisible. setSwipeable must be called before any of this
 * happens, and setSwipeOptionViews names the views in the background that count as option taps.
 */
package com.garvirio.adapter

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Swipe a row's foreground to the left to reveal the options behind it (RecyclerViewEnhanced's
 * RecyclerTouchListener, with only the swipe kept). A tap on a revealed option closes the row and reports it.
 */
class RecyclerTouchListener(private val act: Activity, private val rView: RecyclerView) : RecyclerView.OnItemTouchListener {
    private val touchSlop: Int
    /**
     * Set to sixteen times the system minimum fling velocity, in pixels per second to match
     * computeCurrentVelocity(1000) on UP.
     */
    private val minFlingVel: Int
    private val maxFlingVel: Int
    private var optionViews = listOf<Int>()
    /**
     * Starts at 1, below the `< 2` test in handleTouchEvent. The width is therefore looked up on
     * every event until a measured width of at least 2 px is found. That width is then used for
     * every row.
     */
    private var bgWidth = 1
    private var touchedX = 0f
    private var touchedY = 0f
    private var isFgSwiping = false
    /**
     * Holds plus or minus touchSlop, signed like the drag that started the swipe. It is subtracted
     * from the finger's travel so the foreground does not jump by the slop when the swipe begins.
     */
    private var mSwipingSlop = 0
    private var mVelocityTracker: VelocityTracker? = null
    private var touchedPosition = RecyclerView.NO_POSITION
    private var touchedView: View? = null
    private var bgVisible = false
    private var fgPartialViewClicked = false
    /**
     * The open row's adapter position and the view that was moved to open it, which setBgVisible
     * takes from fgView. They are -1 and null when no row is open.
     */
    private var bgVisiblePosition = -1
    private var bgVisibleView: View? = null
    private var fgView: View? = null
    private var bgView: View? = null
    private var fgViewID = 0
    private var bgViewID = 0
    private var mBgClickListener: OnSwipeOptionsClickListener? = null
    /**
     * Stays false until setSwipeable is called; until then no velocity tracker is made, so MOVE
     * and UP return early.
     */
    private var swipeable = false

    init {
        val vc = ViewConfiguration.get(rView.context)
        touchSlop = vc.scaledTouchSlop
        minFlingVel = vc.scaledMinimumFlingVelocity * 16
        maxFlingVel = vc.scaledMaximumFlingVelocity
    }

    /**
     * Returns true only from a MOVE once a horizontal swipe has begun. That takes the rest of the
     * gesture from the RecyclerView's own scrolling and sends it to onTouchEvent.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, motionEvent: MotionEvent) = handleTouchEvent(motionEvent)

    override fun onTouchEvent(rv: RecyclerView, motionEvent: MotionEvent) {
        handleTouchEvent(motionEvent)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    /**
     * Ids are tried in the order given here by getOptionViewID; returns this so the setup calls
     * can be chained.
     */
    fun setSwipeOptionViews(vararg viewIds: Int): RecyclerTouchListener {
        optionViews = viewIds.toList()
        return this
    }

    fun setSwipeable(foregroundID: Int, backgroundID: Int, l: OnSwipeOptionsClickListener): RecyclerTouchListener {
        swipeable = true
        fgViewID = foregroundID
        bgViewID = backgroundID
        mBgClickListener = l
        return this
    }

    /**
     * OPEN moves the current fgView left by the full options width and CLOSE moves it back to 0.
     * Both act on whichever row was touched last.
     */
    private fun animateFG(animateType: Animation, duration: Long, mSwipeCloseListener: OnSwipeListener? = null) {
        val translateAnimator = ObjectAnimator.ofFloat(fgView, View.TRANSLATION_X, if (animateType == Animation.OPEN) -bgWidth.toFloat() else 0f)
        translateAnimator.duration = duration
        translateAnimator.interpolator = DecelerateInterpolator(1.5f)
        translateAnimator.addListener(RecyclerTouchListenerAnimateFGClosure(mSwipeCloseListener, animateType, translateAnimator))
        translateAnimator.start()
    }

    /**
     * Called with no position when a row closes, which resets the open position to -1.
     */
    private fun setBgVisible(visible: Boolean, position: Int = -1) {
        bgVisible = visible
        bgVisibleView = if (visible) fgView else null
        bgVisiblePosition = if (visible) position else -1
    }

    private fun handleTouchEvent(motionEvent: MotionEvent): Boolean {
        if (swipeable && bgWidth < 2) {
            // Looks up the first view in the whole activity with the background id, not
            // necessarily one in the touched row.
            act.findViewById<View>(bgViewID)?.let { bgWidth = it.width }
        }
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val rect = Rect()
                val listViewCoords = IntArray(2)
                rView.getLocationOnScreen(listViewCoords)
                // Converts the raw screen point into the RecyclerView's own coordinates, which
                // getHitRect uses for its children. Example: with the list at screen (0, 200), a
                // touch at raw (50, 350) becomes (50, 150).
                val x = motionEvent.rawX.toInt() - listViewCoords[0]
                val y = motionEvent.rawY.toInt() - listViewCoords[1]
                for (i in 0 until rView.childCount) {
                    val child = rView.getChildAt(i)
                    child.getHitRect(rect)
                    if (rect.contains(x, y)) {
                        touchedView = child
                        break
                    }
                }
                touchedView?.let { touched ->
                    touchedX = motionEvent.rawX
                    touchedY = motionEvent.rawY
                    touchedPosition = rView.getChildAdapterPosition(touched)
                    if (swipeable) {
                        // The tracker exists only between DOWN and UP or CANCEL on a swipeable
                        // list. CANCEL, UP and MOVE use its presence to tell that a gesture is
                        // under way.
                        mVelocityTracker = VelocityTracker.obtain().apply { addMovement(motionEvent) }
                        fgView = touched.findViewById(fgViewID)
                        // Gives the background at least the foreground's height so it fills the
                        // row. Every row must contain both ids, or the !! or apply fails.
                        bgView = touched.findViewById<View>(bgViewID).apply { minimumHeight = fgView!!.height }
                        // with the options open, a tap on the part of the foreground still shown closes them
                        fgPartialViewClicked = bgVisible && fgView!!.getGlobalVisibleRect(rect) && rect.contains(motionEvent.rawX.toInt(), motionEvent.rawY.toInt())
                    }
                }
                // a touch on another row closes the open options
                if (swipeable && bgVisible && touchedPosition != bgVisiblePosition) closeVisibleBG(null)
            }
            MotionEvent.ACTION_CANCEL -> {
                if (mVelocityTracker == null) return false
                if (swipeable) {
                    // A cancelled swipe springs the foreground back, but the open-row record is
                    // left as it was.
                    if (touchedView != null && isFgSwiping) animateFG(Animation.CLOSE, ANIMATION_STANDARD)
                    mVelocityTracker?.recycle()
                    mVelocityTracker = null
                    isFgSwiping = false
                    bgView = null
                }
                touchedView = null
                touchedPosition = RecyclerView.NO_POSITION
            }
            MotionEvent.ACTION_UP -> {
                // Stops here when DOWN hit no row on a swipeable list, since then no tracker was
                // made.
                if (mVelocityTracker == null && swipeable) return false
                if (touchedPosition < 0) return false
                // Signed horizontal travel since DOWN, negative for a drag to the left.
                val mFinalDelta = motionEvent.rawX - touchedX
                val swipedLeft = isFgSwiping && mFinalDelta < 0
                val swipedRight = isFgSwiping && mFinalDelta > 0
                var swipedLeftProper = false
                var swipedRightProper = false
                // Distance rule: more than half the options width counts. Example: with bgWidth
                // 300, a travel of -180 exceeds 150, so it is a proper left swipe.
                if (abs(mFinalDelta) > bgWidth / 2 && isFgSwiping) {
                    swipedLeftProper = mFinalDelta < 0
                    swipedRightProper = mFinalDelta > 0
                } else if (swipeable) {
                    mVelocityTracker!!.addMovement(motionEvent)
                    mVelocityTracker!!.computeCurrentVelocity(1000)
                    val velocityX = mVelocityTracker!!.xVelocity
                    val absVelocityX = abs(velocityX)
                    // Fling rule: the horizontal speed must lie within the fling range and be
                    // greater than the vertical speed.
                    if (absVelocityX in minFlingVel.toFloat()..maxFlingVel.toFloat() && abs(mVelocityTracker!!.yVelocity) < absVelocityX && isFgSwiping) {
                        // Each flag holds when the fling and the net travel agree in sign. The
                        // branches below pair them with swipedLeft and swipedRight, which fix the
                        // direction.
                        swipedLeftProper = (velocityX < 0) == (mFinalDelta < 0)
                        swipedRightProper = (velocityX > 0) == (mFinalDelta > 0)
                    }
                }
                when {
                    swipeable && !swipedRight && swipedLeftProper && !bgVisible -> {
                        animateFG(Animation.OPEN, ANIMATION_STANDARD)
                        setBgVisible(true, touchedPosition)
                    }
                    swipeable && !swipedLeft && swipedRightProper && bgVisible -> {
                        animateFG(Animation.CLOSE, ANIMATION_STANDARD)
                        setBgVisible(false)
                    }
                    // not far enough: spring back
                    swipeable && swipedLeft && !bgVisible -> {
                        animateFG(Animation.CLOSE, ANIMATION_STANDARD, RecyclerTouchListenerHandleTouchEventClosure(bgView))
                        setBgVisible(false)
                    }
                    // An open row dragged right, but not far or fast enough, stays open.
                    swipeable && swipedRight && bgVisible -> {
                        animateFG(Animation.OPEN, ANIMATION_STANDARD)
                        setBgVisible(true, touchedPosition)
                    }
                    // A closed row dragged right returns to 0.
                    swipeable && swipedRight && !bgVisible -> {
                        animateFG(Animation.CLOSE, ANIMATION_STANDARD)
                        setBgVisible(false)
                    }
                    // An open row dragged further left stays open.
                    swipeable && swipedLeft && bgVisible -> {
                        animateFG(Animation.OPEN, ANIMATION_STANDARD)
                        setBgVisible(true, touchedPosition)
                    }
                    // a tap
                    !swipedRight && !swipedLeft -> if (swipeable && fgPartialViewClicked) {
                        animateFG(Animation.CLOSE, ANIMATION_STANDARD)
                        setBgVisible(false)
                    } else if (swipeable && bgVisible) {
                        val optionID = getOptionViewID(motionEvent)
                        // The object literal captures this copy rather than the field, which is
                        // reset to NO_POSITION at the end of this branch.
                        val downPosition = touchedPosition
                        if (optionID >= 0) closeVisibleBG(object : OnSwipeListener {
                            override fun onSwipeOptionsClosed() {
                                mBgClickListener?.onSwipeOptionClicked(optionID, downPosition)
                            }

                            override fun onSwipeOptionsOpened() {}
                        })
                    }
                }
                if (swipeable) {
                    mVelocityTracker?.recycle()
                    mVelocityTracker = null
                }
                touchedView = null
                touchedPosition = RecyclerView.NO_POSITION
                isFgSwiping = false
                bgView = null
            }
            MotionEvent.ACTION_MOVE -> {
                if (mVelocityTracker == null || !swipeable) return false
                mVelocityTracker!!.addMovement(motionEvent)
                val deltaX = motionEvent.rawX - touchedX
                val deltaY = motionEvent.rawY - touchedY
                // A swipe starts once the horizontal travel passes the slop and the vertical
                // travel is under half of it. Example: with dx -30, dy 10 and a slop of 16, 10 <
                // 15, so swiping starts with mSwipingSlop -16.
                if (!isFgSwiping && abs(deltaX) > touchSlop && abs(deltaY) < abs(deltaX) / 2) {
                    isFgSwiping = true
                    mSwipingSlop = if (deltaX > 0) touchSlop else -touchSlop
                }
                if (isFgSwiping) {
                    // The background is made visible only once a swipe has actually started.
                    if (bgView == null) bgView = touchedView!!.findViewById<View>(bgViewID).apply { visibility = View.VISIBLE }
                    val fg = fgView!!
                    // A closed row follows the finger, limited to between -bgWidth and 0. Example:
                    // dx -100 with slop -16 gives -84.
                    if (deltaX < touchSlop && !bgVisible) {
                        val translateAmount = deltaX - mSwipingSlop
                        // follows the finger up to the options' width
                        fg.translationX = if (abs(translateAmount) > bgWidth) -bgWidth.toFloat() else translateAmount
                        if (fg.translationX > 0) fg.translationX = 0f
                    } else if (deltaX > 0 && bgVisible) {
                        // An open row starts at -bgWidth and moves right with the finger, capped
                        // at 0. Example: bgWidth 300, dx 116 and slop 16 give -200.
                        val translateAmount = deltaX - mSwipingSlop - bgWidth
                        fg.translationX = if (translateAmount > 0) 0f else translateAmount
                    }
                    // Consuming the move is what makes onInterceptTouchEvent claim the gesture.
                    return true
                }
            }
        }
        return false
    }

    fun closeVisibleBG(mSwipeCloseListener: OnSwipeListener?) {
        // With no open row it returns at once, and the listener is never called.
        val view = bgVisibleView ?: return
        val translateAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f)
        translateAnimator.duration = ANIMATION_CLOSE
        translateAnimator.addListener(RecyclerTouchListenerCloseVisibleBGClosure(mSwipeCloseListener, translateAnimator))
        translateAnimator.start()
        // The row is recorded as closed at once, before the shorter close animation ends.
        setBgVisible(false)
    }

    /**
     * Returns the first option id, in setSwipeOptionViews order, whose on-screen rect in the
     * touched row contains the touch point, or -1. It relies on touchedView, which UP clears only
     * after this is called.
     */
    private fun getOptionViewID(motionEvent: MotionEvent): Int {
        val rect = Rect()
        return optionViews.firstOrNull { id ->
            touchedView?.findViewById<View>(id)?.getGlobalVisibleRect(rect) == true && rect.contains(motionEvent.rawX.toInt(), motionEvent.rawY.toInt())
        } ?: -1
    }

    enum class Animation { OPEN, CLOSE }

    interface OnSwipeOptionsClickListener {
        fun onSwipeOptionClicked(viewID: Int, position: Int)
    }

    interface OnSwipeListener {
        fun onSwipeOptionsClosed()
        fun onSwipeOptionsOpened()
    }

    companion object {
        /**
         * Animation lengths in milliseconds; closing through closeVisibleBG takes half as long as
         * the other moves.
         */
        private const val ANIMATION_STANDARD = 300L
        private const val ANIMATION_CLOSE = 150L
    }
}
