/*
 * Shows the second welcome page by inflating its fixed layout; it holds no state or logic.
 */
package com.garvirio.fragment.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garvirio.R
import com.garvirio.fragment.base.BaseFragment

/** The second welcome page. */
class WelcomeFragmentTwo : BaseFragment() {
    /**
     * attachToRoot is false because the fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_welcome_two, container, false)
}
