/*
 * Shows one welcome page by inflating its layout, binding an image and two text views, then
 * filling them from the argument bundle keys "image", "heading" and "description".
 */
package com.garvirio.fragment.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garvirio.R
import com.garvirio.fragment.base.BaseFragment

class WelcomeFragment : BaseFragment() {

    private lateinit var ivWelcome: ImageView
    private lateinit var tvHeading: TextView
    private lateinit var tvWelcomeDescription: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_welcome, container, false)

        // The views must be bound here first, because reading a lateinit field before it is set
        // throws.
        init(view)
        // requireArguments() throws when no argument bundle was set, and a missing "image" key
        // reads as 0.
        ivWelcome.setImageResource(requireArguments().getInt("image"))
        tvHeading.text = requireArguments().getString("heading")
        tvWelcomeDescription.text = requireArguments().getString("description")
        return view
    }

    fun init(view: View) {
        ivWelcome = view.findViewById(R.id.iv_welcome)
        tvHeading = view.findViewById(R.id.tv_heading)
        tvWelcomeDescription = view.findViewById(R.id.tv_welcome_description)
    }
}
