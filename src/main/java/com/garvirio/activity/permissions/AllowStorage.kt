/*
 * Shows the storage permission screen and moves to the camera screen once the application reports
 * storage access. The check runs in onViewCreated, in onResume and after a permission result. Each
 * run navigates only while this screen is the current destination, so the move happens once. The
 * okay button navigates directly when access is held and otherwise asks for
 * WRITE_EXTERNAL_STORAGE.
 */
package com.garvirio.activity.permissions

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import com.garvirio.InstantConsultApplication
import com.garvirio.R

@Suppress("DEPRECATION")
class AllowStorage : Fragment() {

    /**
     * Set in onCreateView; every navigation in this class looks up the NavController from it.
     */
    lateinit var fragmentView: View

    private val PERMISSION_REQUEST_CODE = 200
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_allow_storage, container, false)
        fragmentView.findViewById<TextView>(R.id.okay)?.setOnClickListener {
            if ((requireActivity().application as InstantConsultApplication).checkPermissionStorage())
                Navigation.findNavController(fragmentView).navigate(R.id.allowcamera)
            else
                requestPermission()

        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkForPermissionsOrSkip()
    }

    private fun checkForPermissionsOrSkip() {
        if ((requireActivity().application as InstantConsultApplication).checkPermissionStorage()) {
            // Called on the main thread, the block runs at once, so a failure in navigate is
            // caught and dropped.
            try {
                requireActivity().runOnUiThread {
                    // once, though onViewCreated and onResume both ask
                    Navigation.findNavController(fragmentView).takeIf { it.currentDestination?.id == R.id.allow_storage }?.navigate(R.id.allowcamera)
                }
            } catch (ignored: Exception) {

            }
        }

    }

    private fun requestPermission() {
        // The request goes through the host activity, which receives the result; the onResume
        // check covers the return from the system dialog. With no activity attached, nothing is
        // requested.
        this.activity?.let {
            ActivityCompat.requestPermissions(
                it,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        checkForPermissionsOrSkip()

    }

    override fun onResume() {
        super.onResume()
        checkForPermissionsOrSkip()
    }


}
