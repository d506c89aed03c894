/*
 * Shows the legal screen, whose terms and privacy rows hand navigation to the hosting
 * HomeActivity. The context saved in onAttach is cast to HomeActivity for every action, so the
 * fragment only works inside that activity. onAttach runs before onCreateView, so mContext is
 * already set when init runs.
 */
package com.garvirio.fragment.nav_items

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.garvirio.R
import com.garvirio.activity.home.HomeActivity
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.util.CommonUtil

class LegalFragment : BaseFragment() {
    private var llTerms: LinearLayout? = null
    private var llPolicy: LinearLayout? = null
    private var mContext: Context? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_legal, container, false)
        init(view)
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    private fun init(view: View) {
        CommonUtil.sendFirebaseAndFacebookEvent("LegalScreen", activity)
        mContext?.let {
            (it as HomeActivity).getConstants()
        }
        llTerms = view.findViewById(R.id.ll_terms)
        llPolicy = view.findViewById(R.id.ll_policy)
        // The fragment itself is the click listener, so taps reach onClick below and are routed by
        // view id.
        llTerms?.setOnClickListener(this)
        llPolicy?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_terms -> (mContext as HomeActivity).goToTerms()
            R.id.ll_policy -> (mContext as HomeActivity).goToPrivacy()
            R.id.iv_tb_back -> (mContext as HomeActivity).onBackPressed()
        }
    }
}
