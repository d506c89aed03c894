/*
 * Shows the notification screen and moves to the storage screen once notifications are enabled for
 * the app. Instead of a permission dialog, the okay button opens the system notification settings
 * for this app. The check runs in onViewCreated and again in each onResume, which also follows the
 * return from settings. onResume only navigates while this screen is still the current
 * destination, so it does not repeat a move that onViewCreated already made.
 */
package com.garvirio.activity.permissions

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import com.garvirio.R

class AllowNotification : Fragment() {

    override fun onResume() {
        super.onResume()

        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            // not again if onViewCreated has already moved on
            view?.let { Navigation.findNavController(it).takeIf { nav -> nav.currentDestination?.id == R.id.allow_notification }?.navigate(R.id.allow_storage) }
        } else {
            view?.findViewById<TextView>(R.id.okay)?.apply {
                // While notifications are still off, okay is made clickable again on each resume.
                isEnabled = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkForPermissionsOrSkip()
    }

    /**
     * Unlike onResume, this has no destination guard. Any exception from navigate is caught and
     * dropped.
     */
    private fun checkForPermissionsOrSkip() {
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            try {
                requireActivity().runOnUiThread {
                    view?.let { Navigation.findNavController(it).navigate(R.id.allow_storage) }
                }
            } catch (ignored: Exception) {

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_allow_notification, container, false)

        view.findViewById<TextView>(R.id.okay)?.apply {
            setOnClickListener {
                if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled())
                    Navigation.findNavController(view).navigate(R.id.allow_storage)
                else {
                    val intent = Intent().apply {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS

                        // From API 26 the package goes under EXTRA_APP_PACKAGE. Older versions get
                        // the package name and uid under the plain keys app_package and app_uid.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
                        } else {
                            putExtra("app_package", requireActivity().packageName)
                            putExtra("app_uid", requireActivity().applicationInfo.uid)
                        }
                    }
                    // Leaves the app; the outcome is picked up by onResume when the user comes
                    // back.
                    startActivity(intent)
                }
            }
        }


        return view
    }


}
