/*
 * Builds and shows a two-button confirmation dialog through a chain of calls. A caller gets an
 * instance from with(context), sets text, image, cancel behaviour and button handlers with setters
 * that each return the same instance, and then calls show(). The constructor inflates the layout
 * and sets both buttons to plain dismissal, so a dialog shown without a callback still closes on
 * either tap. Each setter that touches a button replaces its listener instead of adding one, so
 * the last such call decides what a tap does. setCallback acts on a tap only while the device is
 * online; setCallbackSplash acts on every tap.
 */
package com.garvirio.util.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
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

class DoubleBtnDialog private constructor(context: Context) {
    private val dialog: Dialog?

    init {
        dialog = Dialog(context)
        BaseActivity.setNotificationDialog(dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            // Android 13+ on Samsung devices gets the themed background; everything else stays transparent.
            val bg: Drawable? = when {
                // For example, SDK 33 with BRAND "Samsung" lowercases to "samsung" and takes the
                // drawable, SDK 32 on any brand stops at this first branch, and a null BRAND
                // becomes "" and ends up transparent.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> ColorDrawable(Color.TRANSPARENT)
                (Build.BRAND ?: "").lowercase().contains("samsung") -> context.getDrawable(R.drawable.dialog_background)
                else -> ColorDrawable(Color.TRANSPARENT)
            }
            window.setBackgroundDrawable(bg)
        }
        // The layout must be set before the findViewById calls below, since they look up views in
        // this content.
        dialog.setContentView(R.layout.custom_double_btn_layout)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        (dialog.findViewById<View>(R.id.btn_yes) as Button).setOnClickListener { dialog.dismiss() }
        (dialog.findViewById<View>(R.id.btn_no) as Button).setOnClickListener { dialog.dismiss() }
    }

    fun getDialog(): Dialog? {
        return dialog
    }

    fun setCancelable(cancelable: Boolean): DoubleBtnDialog {
        if (dialog != null) {
            dialog.setCancelable(cancelable)
        }
        return this
    }

    fun setCancelableOnTouchOutside(cancelable: Boolean): DoubleBtnDialog {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable)
        }
        return this
    }

    fun setMessage(msg: String?): DoubleBtnDialog {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.tv_message) as TextView).text = msg
        }
        return this
    }

    /**
     * GONE, unlike INVISIBLE, takes the message view out of the layout, so its space collapses.
     */
    fun hideMessageSpace(): DoubleBtnDialog {
        dialog?.findViewById<View>(R.id.tv_message)?.visibility = View.GONE
        return this
    }

    /**
     * Sets the heading to VISIBLE on every call, so passing null shows an empty heading instead of
     * hiding it.
     */
    fun setHeading(heading: String?): DoubleBtnDialog {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.tv_heading) as TextView).text = heading
            (dialog.findViewById<View>(R.id.tv_heading) as TextView).visibility = View.VISIBLE
        }
        return this
    }

    /**
     * Glide loads the image string as a bitmap sized to IMAGE_SIZE by IMAGE_SIZE pixels (200 by
     * 200) and shows the placeholder drawable until it arrives. The view is made visible at once,
     * and the load is tied to the given context, not the dialog's.
     */
    fun setImage(image: String?, context: Context): DoubleBtnDialog {
        if (dialog != null) {
            val view = dialog.findViewById<View>(R.id.imageDoctor) as CircleImageView
            view.visibility = View.VISIBLE
            Glide.with(context)
                .asBitmap()
                .load(image)
                .override(IMAGE_SIZE, IMAGE_SIZE)
                .placeholder(R.drawable.dummyimage)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        @NonNull resource: Bitmap, transition: Transition<in Bitmap?>?
                    ) {
                        view.setImageBitmap(resource)
                    }
                })
        }
        return this
    }

    /**
     * Puts plain dismissal back on the yes button, so calling this after setCallback or
     * setCallbackSplash drops that callback.
     */
    fun setOptionPositive(optionPositive: String?): DoubleBtnDialog {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.btn_yes) as Button).text = optionPositive
            (dialog.findViewById<View>(R.id.btn_yes) as Button).setOnClickListener { dialog.dismiss() }
        }
        return this
    }

    /**
     * Resets the no button to plain dismissal, just as setOptionPositive does for the yes button.
     */
    fun setOptionNegative(optionNegative: String?): DoubleBtnDialog {
        if (dialog != null) {
            (dialog.findViewById<View>(R.id.btn_no) as Button).text = optionNegative
            (dialog.findViewById<View>(R.id.btn_no) as Button).setOnClickListener { dialog.dismiss() }
        }
        return this
    }

    /**
     * While offline, a tap does nothing: the dialog stays open and no callback runs. A null
     * callback leaves the current listeners as they are.
     */
    fun setCallback(onActionPerformed: DoubleBtnDialog.OnActionPerformed?): DoubleBtnDialog {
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
     * Sets the same buttons as setCallback but skips the connectivity check, so every tap
     * dismisses the dialog and calls back.
     */
    fun setCallbackSplash(onActionPerformed: DoubleBtnDialog.OnActionPerformed?): DoubleBtnDialog {
        if (dialog != null && onActionPerformed != null) {
            (dialog.findViewById<View>(R.id.btn_yes) as Button).setOnClickListener { view: View? ->
                dialog.dismiss()
                onActionPerformed.positive()
            }
            (dialog.findViewById<View>(R.id.btn_no) as Button).setOnClickListener { view: View? ->
                dialog.dismiss()
                onActionPerformed.negative()
            }
        }
        return this
    }

    /**
     * Returns false when there is no active network, and otherwise returns whether that network
     * reports itself connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null
                && connectivityManager.activeNetworkInfo!!.isConnected
    }

    fun show(): Dialog? {
        if (dialog != null) dialog.show()
        return dialog
    }

    /**
     * positive runs for btn_yes and negative for btn_no, each after the dialog has been dismissed.
     */
    interface OnActionPerformed {
        fun positive()
        fun negative()
    }

    companion object {
        /**
         * Width and height in pixels that setImage asks Glide to produce.
         */
        const val IMAGE_SIZE = 200
        fun with(context: Context): DoubleBtnDialog {
            return DoubleBtnDialog(context)
        }
    }
}
