/*
 * Feeds a fixed set of fragments to a ViewPager through FragmentStatePagerAdapter: the constructor
 * copies the given list, getCount reports its size, and getItem casts the entry to Fragment.
 */
package com.garvirio.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.util.ArrayList

class SetPagerAdapter(fm: FragmentManager?, fragmentsName: ArrayList<*>) :
    FragmentStatePagerAdapter(fm!!) {
    private val fragNameInCustomAdapter = ArrayList<Any?>()

    init {
        for (i in fragmentsName.indices) {
            fragNameInCustomAdapter.add(fragmentsName[i])
        }
    }

    /**
     * Positions 0 to 2 return their own entry; any other position, such as 3, returns entry 0.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> fragNameInCustomAdapter[0] as Fragment
            1 -> fragNameInCustomAdapter[1] as Fragment
            2 -> fragNameInCustomAdapter[2] as Fragment
            else -> fragNameInCustomAdapter[0] as Fragment
        }
    }

    override fun getCount(): Int {
        return fragNameInCustomAdapter.size
    }
}
