/*
 * Shows the camera permission screen and moves to the camera test destination once the application
 * reports camera access. The check runs when the view is created and again after a permission
 * result, so a user who already granted access passes straight through. The okay button either
 * navigates at once or asks for the CAMERA permission.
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

@Suppress("DEPRECATION")
class AllowCamera : Fragment() {
    /**
     * Assigned in onCreateView and read by the click listener and checkForPermissionsOrSkip to
     * find the NavController.
     */
    private lateinit var fragmentView: View

    private val PERMISSION_REQUEST_CODE = 200

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_allow_camera, container, false)

        fragmentView.findViewById<TextView>(R.id.okay)?.setOnClickListener {

            if ((requireActivity().application as InstantConsultApplication).checkPermissionCamera())
                Navigation.findNavController(fragmentView).navigate(R.id.goto_testing_camera)
            else
                requestPermission()
        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkForPermissionsOrSkip()
    }

    /**
     * Called on the main thread, runOnUiThread runs the block at once, so an exception from
     * navigate is thrown inside the try and dropped. Without camera access nothing happens and the
     * screen stays.
     */
    private fun checkForPermissionsOrSkip() {
        if ((requireActivity().application as InstantConsultApplication).checkPermissionCamera()) {
            try {
                requireActivity().runOnUiThread {
                    Navigation.findNavController(fragmentView).navigate(R.id.goto_testing_camera)
                }
            } catch (ignored: Exception) {

            }
        }


    }

    private fun requestPermission() {
        // This is the fragment's own request, so the result returns to onRequestPermissionsResult
        // below.
        requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSION_REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // requestCode and grantResults are not read; the application is asked again, and a denial
        // leaves the user on this screen.
        checkForPermissionsOrSkip()

    }


}
