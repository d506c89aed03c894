/*
 * Collects app-wide helpers: a network connectivity check, the mapping of card-payment error
 * messages to single-button dialogs, screen-view event logging to Firebase, Facebook and the Tag
 * Manager data layer, digit-grouping formatters, and a view Intent for a link that carries the
 * stored access token and user id. The analytics helpers share state held on this object. Each
 * logger is created on first use from the activity passed in and then reused, and the tags map is
 * pushed with every Firebase screen event.
 */
package com.garvirio.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle

import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.tagmanager.TagManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.garvirio.SocketIOManager
import com.garvirio.activity.home.HomeActivity
import com.garvirio.database.CommonData
import com.garvirio.retrofit2.APIError
import com.garvirio.util.dialog.SingleBtnDialog
import com.garvirio.util.loadingBox.LoadingBox

import java.util.Locale

object CommonUtil {

    /**
     * Set on the first sendFirebaseOnlyEvent call from the activity given there, then reused by
     * every later call.
     */
    @JvmStatic
    var firebaseLogger: FirebaseAnalytics? = null
    /**
     * Set on the first sendFacebookOnlyEvent call, then reused by every later call.
     */
    @JvmStatic
    var facebookLogger: AppEventsLogger? = null
    /**
     * Sent as the data-layer payload with every Firebase screen event. It starts empty, so events
     * carry no extra keys unless a caller assigns a new map.
     */
    @JvmStatic
    var tags: Map<String, Any> = mutableMapOf()

    /**
     * Returns true only when an active network exists and reports both available and connected.
     * Every other outcome gives false, including thrown exceptions.
     */
    @JvmStatic
    fun isConnectedToInternet(context: Context?): Boolean {
        try {
            // With a null context the cast of null to the non-null ConnectivityManager type
            // throws. The catch below turns that into false.
            val cm = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when there is no default network, which counts as offline.
            val networkInfo: NetworkInfo? = cm.activeNetworkInfo
            if (networkInfo == null || !networkInfo.isAvailable || !networkInfo.isConnected) {
                return false
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Lowercases the server message and tests it against fixed phrases in order, and the first
     * match picks the dialog heading. For example, "Your card has expired." matches only "expired"
     * and shows CARD EXPIRED. Every branch gives its dialog the same callback: close the loading
     * box and, when isErrorComeFromRequestConsult is true, open HomeActivity with that flag and
     * finish the current activity.
     */
    fun actionOnCardError(activity: Activity, error: APIError, isErrorComeFromRequestConsult: Boolean) {
        // This reset runs before any parsing or dialog work, so it happens even when the dialog
        // code below throws.
        SocketIOManager.isConsultEnded = false
        try {
            val array = error.message.split("\\.").toTypedArray()
            // The phrase checks use the device default locale for lowercasing.
            if (error.message.lowercase(Locale.getDefault()).contains("insufficient fund")) {
                SingleBtnDialog.with(activity)
                        .setHeading("INSUFFICIENT FUNDS")
                        .setMessage("Please update your\nsaved card details")
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {

                            // Runs when the user presses the dialog's only button.
                            override fun positive() {
                                LoadingBox.hide()
                                // Finishing after the start removes the failed screen from the
                                // back stack, and HomeActivity receives the flag as an extra.
                                if (isErrorComeFromRequestConsult) {
                                    val nextAct = Intent(activity, HomeActivity::class.java)
                                    nextAct.putExtra("isErrorComeFromRequestConsult", true)
                                    activity.startActivity(nextAct)
                                    activity.finish()
                                }
                            }
                        })
                        .show()
            } else if (error.message.lowercase(Locale.getDefault()).contains("invalid card")) {
                SingleBtnDialog.with(activity)
                        .setHeading("INVALID")
                        .setMessage("Please update your\nsaved card details")
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {

                            override fun positive() {
                                LoadingBox.hide()
                                if (isErrorComeFromRequestConsult) {
                                    val nextAct = Intent(activity, HomeActivity::class.java)
                                    nextAct.putExtra("isErrorComeFromRequestConsult", true)
                                    activity.startActivity(nextAct)
                                    activity.finish()
                                }
                            }
                        })
                        .show()
            } else if (error.message.lowercase(Locale.getDefault()).contains("expired")) {
                // This check comes after "insufficient fund" and "invalid card", so a message
                // holding one of those and "expired" gets the earlier heading.
                SingleBtnDialog.with(activity)
                        .setHeading("CARD EXPIRED")
                        .setMessage("Please update your\nsaved card details")
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {
                                LoadingBox.hide()
                                if (isErrorComeFromRequestConsult) {
                                    val nextAct = Intent(activity, HomeActivity::class.java)
                                    nextAct.putExtra("isErrorComeFromRequestConsult", true)
                                    activity.startActivity(nextAct)
                                    activity.finish()
                                }
                            }
                        })
                        .show()
            } else if (error.message.lowercase(Locale.getDefault()).contains("security code") || error.message.lowercase(Locale.getDefault()).contains("incorrect cvc")) {
                // Either phrase leads to the same INCORRECT CVC heading.
                SingleBtnDialog.with(activity)
                        .setHeading("INCORRECT CVC")
                        .setMessage("Please update your\nsaved card details")
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {
                                LoadingBox.hide()
                                if (isErrorComeFromRequestConsult) {
                                    val nextAct = Intent(activity, HomeActivity::class.java)
                                    nextAct.putExtra("isErrorComeFromRequestConsult", true)
                                    activity.startActivity(nextAct)
                                    activity.finish()
                                }
                            }
                        })
                        .show()
            } else if (error.message.lowercase(Locale.getDefault()).contains("invalid cvc")) {
                // This is tested separately from the branch above but shows the same heading and
                // callback.
                SingleBtnDialog.with(activity)
                        .setHeading("INCORRECT CVC")
                        .setMessage("Please update your\nsaved card details")
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {
                                LoadingBox.hide()
                                if (isErrorComeFromRequestConsult) {
                                    val nextAct = Intent(activity, HomeActivity::class.java)
                                    nextAct.putExtra("isErrorComeFromRequestConsult", true)
                                    activity.startActivity(nextAct)
                                    activity.finish()
                                }
                            }
                        })
                        .show()
            } else if (error.message.lowercase(Locale.getDefault()).contains("card number")) {
                // Tested after "invalid card", so a message such as "invalid card number" shows
                // INVALID, not INCORRECT NUMBER.
                SingleBtnDialog.with(activity)
                        .setHeading("INCORRECT NUMBER")
                        .setMessage("Please update your\nsaved card details")
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {
                                LoadingBox.hide()
                                if (isErrorComeFromRequestConsult) {
                                    val nextAct = Intent(activity, HomeActivity::class.java)
                                    nextAct.putExtra("isErrorComeFromRequestConsult", true)
                                    activity.startActivity(nextAct)
                                    activity.finish()
                                }
                            }
                        })
                        .show()
            } else if (error.message.lowercase(Locale.getDefault()).contains("card declined")) {
                // The last named phrase. Any message that matches none of the phrases falls to the
                // generic dialog below.
                SingleBtnDialog.with(activity)
                        .setHeading("CARD DECLINED")
                        .setMessage("Please update your\nsaved card details")
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {
                                LoadingBox.hide()
                                if (isErrorComeFromRequestConsult) {
                                    val nextAct = Intent(activity, HomeActivity::class.java)
                                    nextAct.putExtra("isErrorComeFromRequestConsult", true)
                                    activity.startActivity(nextAct)
                                    activity.finish()
                                }
                            }
                        })
                        .show()
            } else {
                // Fallback: shows the server message as it is, with no heading, and uses the same
                // button behaviour.
                SingleBtnDialog.with(activity)
                        .setMessage(error.message)
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {
                                LoadingBox.hide()
                                if (isErrorComeFromRequestConsult) {
                                    val nextAct = Intent(activity, HomeActivity::class.java)
                                    nextAct.putExtra("isErrorComeFromRequestConsult", true)
                                    activity.startActivity(nextAct)
                                    activity.finish()
                                }
                            }
                        })
                        .show()
            }
        } catch (e: Exception) {
            // A failure while building or showing a dialog is only printed. No dialog appears, and
            // the navigation in the callback never runs.
            e.printStackTrace()
        }
    }

    /**
     * Logs the Facebook event first and then the Firebase and Tag Manager events. Each helper
     * returns quietly on a null name or activity.
     */
    @JvmStatic
    fun sendFirebaseAndFacebookEvent(screenName: String?, activity: Activity?) {
        sendFacebookOnlyEvent(screenName, activity)
        sendFirebaseOnlyEvent(screenName, activity)
    }

    @JvmStatic
    fun sendFirebaseOnlyEvent(screenName: String?, activity: Activity?) {
        // With no activity there is no context for creating the logger, and with no name there is
        // no event to log.
        if (activity == null || screenName == null) {
            return
        }
        val bundle = Bundle()
        // Every screen event carries this same content-type value. The screen itself is identified
        // only by the event name.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SCREEN NAME")
        // Created once from whichever activity arrives first, then reused for all later events.
        if (firebaseLogger == null) {
            firebaseLogger = FirebaseAnalytics.getInstance(activity)
        }
        firebaseLogger?.logEvent(screenName, bundle)

        // Pushes the screen name as a data-layer event with the shared tags map as its payload.
        val tagManager = TagManager.getInstance(activity)
        tagManager.dataLayer.pushEvent(screenName, tags)
    }

    @JvmStatic
    fun sendFacebookOnlyEvent(screenName: String?, activity: Activity?) {
        if (activity == null || screenName == null) {
            return
        }
        val bundle = Bundle()
        // Uses the viewed-content constant as the parameter key, with the same fixed value as the
        // Firebase bundle.
        bundle.putString(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, "SCREEN NAME")
        // Created once from whichever activity arrives first.
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(activity)
        }
        facebookLogger?.logEvent(screenName, bundle)
    }

    /**
     * Groups the characters 4, 5, then the rest. For example, "1234567890" becomes "1234 567890"
     * after the first insert and then "1234 56789 0". Empty or null input gives "".
     */
    fun formatMedicareNumberSpacing(medicareNumber: String?): String {
        if (medicareNumber == null || medicareNumber.isEmpty()) {
            return ""
        }
        // Shorter inputs come back unspaced. Keeping the length at 9 or more makes the string at
        // least 10 long after the first insert, so index 10 stays in range.
        if (medicareNumber.length < 9)
            return medicareNumber

        val stringBuilder = StringBuilder(medicareNumber)
        stringBuilder.insert(4, " ")
        // Index 10 counts the space already inserted at 4, so it falls after five more original
        // characters.
        stringBuilder.insert(10, " ")

        return stringBuilder.toString()
    }

    /**
     * Groups the characters 4, 3, then the rest. For example, "0412345678" becomes "0412 345678"
     * and then "0412 345 678". Empty or null input gives "".
     */
    fun formatPhoneNumber(phoneNumber: String?): String {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return ""
        }
        // Inputs under 9 characters come back unchanged.
        if (phoneNumber.length < 9)
            return phoneNumber

        val stringBuilder = StringBuilder(phoneNumber)
        stringBuilder.insert(4, " ")
        // Index 8 includes the first inserted space, so three original characters sit between the
        // two spaces.
        stringBuilder.insert(8, " ")

        return stringBuilder.toString()
    }

    // Builds ".../#/auto/<token>/<userId>" from the given link and opens it in a viewer
    @JvmStatic
    fun getAutoLink(link: String): Intent {
        // Only one trailing slash is dropped. This keeps the appended path from producing a double
        // slash, so "base/" and "base" both lead to "base/#/auto".
        val linkBuilder = StringBuilder(link)
        if (link.endsWith("/")) {
            linkBuilder.replace(linkBuilder.length - 1, linkBuilder.length, "")
        }
        // A link that already ends in the marker, such as "base/#/auto/" after trimming, is not
        // given a second copy.
        if (!linkBuilder.endsWith("/#/auto")) {
            linkBuilder.append("/#/auto")
        }
        // Removes the lowercase "bearer " prefix from the stored token before appending it, then
        // appends the stored user id as the last path segment.
        linkBuilder.append("/").append(CommonData.getAccessToken()?.replace("bearer ", "")).append("/").append(CommonData.getUserData()?.id)
        // Only builds the Intent. The caller must start it, and the system picks the app that
        // handles the parsed URI.
        return Intent(Intent.ACTION_VIEW, Uri.parse(linkBuilder.toString()))
    }

}
