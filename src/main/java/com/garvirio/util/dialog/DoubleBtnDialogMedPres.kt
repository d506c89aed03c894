/*
 * Builds a two-button prompt on its own layout over a backdrop dimmed to 0.7. A caller sets it up
 * with chained setters after with(context) and displays it with show(). The constructor gives both
 * buttons plain dismissal. setOptionPositive and setOptionNegative reset a button to that
 * dismissal, while setCallback replaces it with a handler that acts only while online, so
 * whichever of these runs last decides what the button does. The message can be plain or styled
 * text, with one overload for each type.
 */
package com.garvirio.util.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.annotation.NonNull
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import de.hdodenhof.circleimageview.CircleImageView

class DoubleBtnDialogMedPres private constructor(context: Context) {
    private val dialog: Dialog?

    init {
        dialog = Dialog(context)
        BaseActivity.setNotificationDialog(dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Dims the content behind the window to 0.7 of full darkness; the ?. skips this when the
        // dialog has no window.
        dialog.window?.setDimAmount(0.7f)
        dialog.setContentView(R.layout.custom_double_btn_layout_med_pres_popup)
        dialog.setCancelable(false)
        // The layout must be in place before these lookups. The dismissal-only listeners let the
        // dialog close even when no callback is set.
        dialog.setCanceledOnTouchOutside(true)
        (dialog.findViewById<View>(R.id.btn_yes) as Button).setOnClickListener { dialog.dismiss() }
        (dialog.findViewById<View>(R.id.btn_no) as Button).setOnClickListener { dialog.dismiss() }
    }

    fun getDialog(): Dialog? {
        return dialog
    }

    fun setCancelable(cancelable: Boolean): DoubleBtnDialogMedPres {
        if (dialog != null) {
            dialog.setCancelable(cancelable)
        }
        return this
    }

    fun setCancelableOnTouchOutside(cancelable: Boolean): DoubleBtnDialogMedPres {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable)
        }
        return this
    }

    fun setMessage(msg: String?): DoubleBtnDialogMedPres {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.tv_message) as TextView).text = msg
        }
        return this
    }

    /**
     * Kotlin resolves a SpannableString argument to this overload as the most specific type, while
     * other Spanned values use the next one, and both keep their styling spans.
     */
    fun setMessage(msg: SpannableString?): DoubleBtnDialogMedPres {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.tv_message) as TextView).text = msg
        }
        return this
    }

    fun setMessage(msg: Spanned?): DoubleBtnDialogMedPres {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.tv_message) as TextView).text = msg
        }
        return this
    }

    /**
     * Sets the heading to VISIBLE on every call, so a null heading appears empty instead of
     * hidden.
     */
    fun setHeading(heading: String?): DoubleBtnDialogMedPres {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.tv_heading) as TextView).text = heading
            (dialog.findViewById<View>(R.id.tv_heading) as TextView).visibility = View.VISIBLE
        }
        return this
    }

    /**
     * Sizes the loaded bitmap to 200 by 200 pixels and shows the placeholder until then. The view
     * becomes visible before the load finishes.
     */
    fun setImage(image: String?, context: Context): DoubleBtnDialogMedPres {
        if (dialog != null) {
            val view = dialog.findViewById<View>(R.id.imageDoctor) as CircleImageView
            view.visibility = View.VISIBLE
            Glide.with(context)
                    .asBitmap()
                    .load(image)
                    .override(IMAGE_SIZE, IMAGE_SIZE)
                    .placeholder(R.drawable.dummyimage)
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(@NonNull resource: Bitmap, transition: Transition<in Bitmap?>?) {
                            view.setImageBitmap(resource)
                        }
                    })
        }
        return this
    }

    /**
     * Replaces any callback on the yes button with plain dismissal, so call this before
     * setCallback.
     */
    fun setOptionPositive(optionPositive: String?): DoubleBtnDialogMedPres {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.btn_yes) as Button).text = optionPositive
            (dialog.findViewById<View>(R.id.btn_yes) as Button).setOnClickListener { dialog.dismiss() }
        }
        return this
    }

    fun setOptionNegative(optionNegative: String?): DoubleBtnDialogMedPres {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.btn_no) as Button).text = optionNegative
            (dialog.findViewById<View>(R.id.btn_no) as Button).setOnClickListener { dialog.dismiss() }
        }
        return this
    }

    /**
     * While offline, a tap neither dismisses nor calls back. A null callback leaves the existing
     * listeners in place.
     */
    fun setCallback(onActionPerformed: OnActionPerformed?): DoubleBtnDialogMedPres {
        if (dialog != null && onActionPerformed != null) {
            (dialog.findViewById<View>(R.id.btn_yes) as Button).setOnClickListener { view: View? ->
                val context = dialog.getContext()
                if (isNetworkAvailable(context)) {
                    dialog.dismiss()
                    onActionPerformed.positive()
                }
            }
            (dialog.findViewById<View>(R.id.btn_no) as Button).setOnClickListener { view: View? ->
                val context = dialog.getContext()
                if (isNetworkAvailable(context)) {
                    dialog.dismiss()
                    onActionPerformed.negative()
                }
            }
        }
        return this
    }

    /**
     * Returns false when there is no active network, and otherwise returns that network's
     * connected state.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
    }

    fun show(): Dialog? {
        if (dialog != null) dialog.show()
        return dialog
    }

    /**
     * positive answers btn_yes and negative answers btn_no, each after the dialog closes.
     */
    interface OnActionPerformed {
        fun positive()
        fun negative()
    }

    companion object {
        const val IMAGE_SIZE = 200

        @JvmStatic
        fun with(context: Context): DoubleBtnDialogMedPres {
            return DoubleBtnDialogMedPres(context)
        }
    }
}
