package com.garvirio.util

import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener

/**
 * All Indicators support these scroll actions.
 *
 * ViewPager setOnPageChangeListener
 * <ul>
 * <li>setCurrentItem(index)</li>
 * <li>notifyDataSetChanged()</li>
 * </ul>
 */
interface PageIndicator : OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     */
    fun setViewPager(view: ViewPager)

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param initialPosition The position will be set as current after binding ViewPager.
     */
    fun setViewPager(view: ViewPager, initialPosition: Int)

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     */
    fun setCurrentItem(item: Int)

    /**
     * Set a page change listener which will receive forwarded events.
     */
    fun setOnPageChangeListener(listener: OnPageChangeListener?)

    /**
     * Notify the indicator that the fragment list has changed.
     */
    fun notifyDataSetChanged()
}
