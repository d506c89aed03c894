/*
 * Backs a ViewPager2 with a given fragment list, whose size getItemCount reports.
 */
package com.garvirio.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import java.util.ArrayList

class SetPagerAdapterv2(fa: FragmentActivity, private val fragments: ArrayList<Fragment>) :
        FragmentStateAdapter(fa) {

    override fun getItemCount(): Int {
        return fragments.size
    }


    /**
     * Hands back the stored instance itself; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
