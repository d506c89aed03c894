/*
 * Draws one circle per page of an attached ViewPager and fills the one at currentPage.
 * setViewPager registers this view as the pager's page-change listener, so onPageSelected moves
 * the filled circle and redraws. All three pager callbacks are passed on to the optional listener
 * from setOnPageChangeListener. setCurrentItem moves the pager and the dots together, and nothing
 * is drawn while there is no pager or adapter.
 */
package com.garvirio.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.garvirio.R

/** The pager's dots: one circle a page, the current one filled. */
class CirclePageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs), PageIndicator {
    /**
     * Null until setViewPager is called; onDraw skips drawing while it or its adapter is null.
     */
    private var viewPager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    /**
     * Index of the filled circle; only onPageSelected and setCurrentItem change it, so scrolling
     * leaves it in place until a page is selected.
     */
    private var currentPage = 0
    /**
     * In pixels; centres sit three radii apart, which leaves one radius of space between
     * neighbouring circles.
     */
    private var radius = resources.getDimension(R.dimen.default_circle_indicator_radius)
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.default_circle_indicator_page_color)
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.default_circle_indicator_fill_color)
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The page count comes from the adapter at each draw, so a changed adapter needs only a
        // redraw.
        val count = viewPager?.adapter?.count ?: return
        val gap = radius * 3
        // Centres the row: with width 300, radius 10 (gap 30) and 3 pages, left is (300 - 60) / 2
        // = 120, so the centres fall at 120, 150 and 180.
        val left = (width - gap * (count - 1)) / 2
        for (i in 0 until count) {
            canvas.drawCircle(left + i * gap, height / 2f, radius, if (i == currentPage) fillPaint else pagePaint)
        }
    }

    override fun setViewPager(view: ViewPager) {
        // Detaches from any earlier pager so this view stops getting its events.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = view
        view.addOnPageChangeListener(this)
        invalidate()
    }

    override fun setViewPager(view: ViewPager, initialPosition: Int) {
        setViewPager(view)
        // The pager must be attached first, or setCurrentItem would have no pager to move.
        setCurrentItem(initialPosition)
    }

    override fun setCurrentItem(item: Int) {
        // Changing the pager's item can also fire onPageSelected here, which sets the same page
        // again.
        viewPager?.currentItem = item
        currentPage = item
        invalidate()
    }

    /**
     * Only one outside listener is kept: a new one replaces the old, and null clears it.
     */
    override fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        this.listener = listener
    }

    /**
     * A redraw is enough, because onDraw rereads the count from the adapter.
     */
    override fun notifyDataSetChanged() {
        invalidate()
    }

    /**
     * Scroll offsets are only passed on; the dots do not animate with them.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
        listener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }
}
