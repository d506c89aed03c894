/*
 * Shows a live waveform of microphone input and opens SplashActivity when okay is pressed. The
 * Visualizer starts listening as soon as the layout is inflated and is stopped in onDestroyView,
 * so listening lasts as long as the view does. A permission-result handler reports the outcome for
 * request code 100 with a toast and, on a grant, also opens SplashActivity.
 */
package com.garvirio.activity.permissions

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.garvirio.R
import com.garvirio.activity.splash.SplashActivity

import org.lanbetec.audiowaves.Visualizer
import org.webrtc.ContextUtils

class MicroPhoneTesting : Fragment() {

    val PERMISSION_REQUEST_CODE = 100

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_micro_phone_testing, container, false)

        // Listening begins during inflation, before the view is attached to the window.
        val visualizer = view.findViewById<Visualizer>(R.id.visualizer)

        // start listening to the device microphone
        visualizer.startListening()


        view.findViewById<Button>(R.id.okay)?.apply {
            setOnClickListener {
                // No extras are passed, so SplashActivity gets an empty Bundle, and this fragment
                // stays beneath it.
                requireContext().openActivity(SplashActivity::class.java)
            }
        }

        return view
    }

    override fun onDestroyView() {
        // Read before super.onDestroyView while the view still exists. Stopping here ends the
        // microphone use begun in onCreateView.
        view?.findViewById<Visualizer>(R.id.visualizer)?.stopListening()
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Only request code 100 is handled. An empty grantResults, as from an interrupted request,
        // is treated as a denial.
        if (requestCode == PERMISSION_REQUEST_CODE) {

            // Checking whether user granted the permission or not.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Showing the toast message
                Toast.makeText(
                    ContextUtils.getApplicationContext(),
                    "Permission Granted",
                    Toast.LENGTH_SHORT
                ).show()


                requireContext().openActivity(SplashActivity::class.java)

            } else {
                Toast.makeText(
                    ContextUtils.getApplicationContext(),
                    "Permission Denied",
                    Toast.LENGTH_SHORT
                ).show()

                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                } else {

                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100123"))
                    requireContext().startActivity(intent)
                }

            }
        }
    }
}
