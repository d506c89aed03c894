package com.garvirio.fragment.base

import android.view.View
import androidx.fragment.app.Fragment

/** The pages' base: a default click handler. */
open class BaseFragment : Fragment(), View.OnClickListener {
    override fun onClick(view: View) {}
}
