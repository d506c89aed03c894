/*
 * Builds a full-screen call popup with a transparent window background and two tappable areas,
 * configured through chained setters that each return the same instance. Instances come only from
 * with(), whose constructor inflates the layout, hands the dialog to
 * BaseActivity.setNotificationDialog and sets both areas to just dismiss. setCallback replaces
 * those listeners so that a tap dismisses and reports to OnActionPerformed, but only while a
 * network is connected. show() displays the dialog and returns it so callers keep a handle.
 */
package com.garvirio.util.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity

class DoubleBtnDialogForCallAcceptDecline private constructor(context: Context) {
    private val dialog: Dialog?

    init {
        dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        BaseActivity.setNotificationDialog(dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The setters below look up ll_decline, ll_accept and tv_doc_name in this layout, and each
        // cast throws if a view is missing or of another type.
        dialog.setContentView(R.layout.custom_call_popup)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        (dialog.findViewById<View>(R.id.ll_decline) as LinearLayout).setOnClickListener { dialog.dismiss() }
        (dialog.findViewById<View>(R.id.ll_accept) as LinearLayout).setOnClickListener { dialog.dismiss() }
    }

    fun getDialog(): Dialog? {

        return dialog
    }

    /**
     * Every setter skips its work when the dialog is null and returns this, so calls chain, e.g.
     * with(ctx).setMessage(name).setCallback(cb).show().
     */
    fun setCancelable(cancelable: Boolean): DoubleBtnDialogForCallAcceptDecline {
        if (dialog != null) {
            dialog.setCancelable(cancelable)
        }
        return this
    }

    fun setCancelableOnTouchOutside(cancelable: Boolean): DoubleBtnDialogForCallAcceptDecline {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable)
        }
        return this
    }

    /**
     * The text goes into tv_doc_name; a null msg shows empty text.
     */
    fun setMessage(msg: String?): DoubleBtnDialogForCallAcceptDecline {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.tv_doc_name) as TextView).text = msg
        }
        return this
    }

    fun setHeading(heading: String?): DoubleBtnDialogForCallAcceptDecline {
        return this
    }

    fun setImage(image: String?, context: Context?): DoubleBtnDialogForCallAcceptDecline {
        return this
    }

    /**
     * Replaces any listener on ll_decline with a dismiss-only one, so calling this after
     * setCallback drops the callback for that area.
     */
    fun setOptionPositive(optionPositive: String?): DoubleBtnDialogForCallAcceptDecline {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.ll_decline) as LinearLayout)
                    .setOnClickListener { dialog.dismiss() }
        }
        return this
    }

    /**
     * Same as setOptionPositive but for ll_accept, so call it before setCallback.
     */
    fun setOptionNegative(optionNegative: String?): DoubleBtnDialogForCallAcceptDecline {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.ll_accept) as LinearLayout)
                    .setOnClickListener { dialog.dismiss() }
        }
        return this
    }

    /**
     * A null callback leaves the current listeners in place. ll_decline reports positive() and
     * ll_accept reports negative().
     */
    fun setCallback(onActionPerformed: OnActionPerformed?): DoubleBtnDialogForCallAcceptDecline {
        if (dialog != null && onActionPerformed != null) {
            (dialog.findViewById<View>(R.id.ll_decline) as LinearLayout)
                    .setOnClickListener { view: View? ->
                        val context = dialog.context
                        // With no connection the tap does nothing and the popup stays open.
                        if (isNetworkAvailable(context)) {
                            dialog.dismiss()
                            onActionPerformed.positive()
                        }
                    }
            (dialog.findViewById<View>(R.id.ll_accept) as LinearLayout)
                    .setOnClickListener { view: View? ->
                        val context = dialog.context
                        if (isNetworkAvailable(context)) {
                            dialog.dismiss()
                            onActionPerformed.negative()
                        }
                    }
        }
        return this
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // True only when an active network exists and reports itself connected.
        return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
    }

    fun show(): Dialog? {
        try {
            if (dialog != null) {
                dialog.show()
            }
        } catch (e: Exception) {
        }
        return dialog
    }

    interface OnActionPerformed {
        fun positive()
        fun negative()
    }

    companion object {
        /**
         * Lets Java callers call with() on the class.
         */
        @JvmStatic
        fun with(context: Context): DoubleBtnDialogForCallAcceptDecline {
            return DoubleBtnDialogForCallAcceptDecline(context)
        }
    }
}
