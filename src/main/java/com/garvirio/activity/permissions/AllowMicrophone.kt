/*
 * Shows the microphone permission screen and moves to the microphone test destination once the
 * application reports microphone access. It checks when the view is created and after each
 * permission result. The okay button navigates directly when access is held and otherwise requests
 * RECORD_AUDIO through the fragment, so the result arrives in this fragment's
 * onRequestPermissionsResult.
 */
package com.garvirio.activity.permissions

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import com.garvirio.InstantConsultApplication
import com.garvirio.R

class AllowMicrophone : Fragment() {
    /**
     * Set in onCreateView and used by the click listener and checkForPermissionsOrSkip to find the
     * NavController.
     */
    lateinit var fragmentView: View

    private val REQUEST_MICROPHONE_PERMISSION_RESULT = 100
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        fragmentView = inflater.inflate(R.layout.fragment_allow_microphone, container, false)

        fragmentView.findViewById<TextView>(R.id.okay)?.setOnClickListener {

            if ((requireActivity().application as InstantConsultApplication).checkPermissionMic())
                Navigation.findNavController(fragmentView).navigate(R.id.goto_testing_mac)
            else
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_MICROPHONE_PERMISSION_RESULT)

        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkForPermissionsOrSkip()
    }

    /**
     * Runs inline on the main thread, so a failure in navigate is caught and dropped. Without
     * microphone access it does nothing.
     */
    private fun checkForPermissionsOrSkip() {
        if ((requireActivity().application as InstantConsultApplication).checkPermissionMic()) {
            try {
                requireActivity().runOnUiThread {
                    Navigation.findNavController(fragmentView).navigate(R.id.goto_testing_mac)
                }
            } catch (ignored: Exception) {

            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Rechecks the application rather than reading grantResults, so any request code leads to
        // the same check.
        checkForPermissionsOrSkip()
    }


}
