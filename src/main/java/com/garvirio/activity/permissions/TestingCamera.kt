/*
 * Shows a camera preview and lets the user move on to the next step. The layout's CameraView is
 * looked up when the view is created, started on each resume and stopped on each pause. Errors
 * from start or stop are printed rather than thrown. The okay button follows the navigation action
 * goto_allow_mic. Permission results with request code 100 show a granted or denied toast.
 */
package com.garvirio.activity.permissions

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.google.android.cameraview.CameraView
import com.garvirio.InstantConsultApplication
import com.garvirio.R
import org.webrtc.ContextUtils

class TestingCamera : Fragment() {
    /**
     * Stays null until onCreateView assigns it, so the safe calls in onResume and onPause do
     * nothing before then.
     */
    var mCameraView: CameraView? = null
    private val PERMISSION_REQUEST_CODE = 100

    override fun onResume() {
        super.onResume()
        try {
            mCameraView?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            // Stopped before super.onPause, mirroring onResume, which starts the preview only
            // after super.onResume.
            mCameraView?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_testing_camera, container, false)

        mCameraView = view.findViewById(R.id.camera)

        val okayBtn: Button? = view.findViewById(R.id.okay)

        okayBtn?.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.goto_allow_mic, null))
        return view
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results for any other request code are ignored.
        if (requestCode != PERMISSION_REQUEST_CODE) return

        // Only the first entry is checked, and an empty array counts as denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(ContextUtils.getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show()

        } else {
            Toast.makeText(ContextUtils.getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show()
            // If activity is null the cast yields null, and the !! on the next line then throws a
            // NullPointerException.
            val application = activity?.application as InstantConsultApplication?
            if (application!!.checkPermissionCamera()) {
                val intent = Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:0123456789")
                )
                requireContext().startActivity(intent)
            }
        }
    }


}
