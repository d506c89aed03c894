/*
 * Builds a one-button dialog for reporting connection state, with separate download and upload
 * message lines and an optional description, heading and image, configured through chained setters
 * before show(). The constructor inflates the layout and gives btn_positive a dismiss listener.
 * setOptionPositive and setCallback each replace that listener, so the later call wins. The
 * context given to with() is kept for colour lookups, while setImage takes its own context for
 * Glide.
 */
package com.garvirio.util.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity

class SingleBtnDialogForCheckInternet private constructor(private val context: Context) {
    private val dialog: Dialog

    init {
        dialog = Dialog(context)
        BaseActivity.setNotificationDialog(dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only Samsung devices on Android 13+ get the drawable background; all others are transparent
        dialog.window?.setBackgroundDrawable(
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> context.getDrawable(
                    R.drawable.dialog_background
                )

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Build.BRAND.orEmpty()
                    .lowercase().contains("samsung") -> context.getDrawable(R.drawable.dialog_background)

                else -> ColorDrawable(Color.TRANSPARENT)
            }
        )
        dialog.setContentView(R.layout.custom_single_btn_check_internet)
        dialog.setCancelable(false)
        // Passing true here also marks the dialog cancelable, as the Dialog docs state, so after
        // init both back press and an outside touch cancel it; a later setCancelable(false)
        // changes that.
        dialog.setCanceledOnTouchOutside(true)
        dialog.findViewById<Button>(R.id.btn_positive).setOnClickListener { dialog.dismiss() }
    }

    /**
     * This exposes the same Dialog instance, so callers can attach their own listeners or dismiss
     * it outside the builder.
     */
    fun getDialog(): Dialog {
        return dialog
    }

    fun setCancelable(cancelable: Boolean): SingleBtnDialogForCheckInternet {
        if (dialog != null) {
            dialog.setCancelable(cancelable)
        }
        return this
    }



    fun setCancelableOnTouchOutside(cancelable: Boolean): SingleBtnDialogForCheckInternet {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable)
        }
        return this
    }

    /**
     * Passing isSetTextRed as false leaves the current colour as it is, so it does not undo an
     * earlier red. The same holds in setUploadMessage.
     */
    fun setDownloadMessage(msg: String?, isSetTextRed: Boolean): SingleBtnDialogForCheckInternet {
        if (dialog != null) {
            val view = dialog.findViewById<TextView>(R.id.tv_download_message)
            view.text = msg
            if (isSetTextRed) {
                view.setTextColor(ContextCompat.getColor(context, R.color.red))
            }
        }
        return this
    }

    fun setUploadMessage(msg: String?, isSetTextRed: Boolean): SingleBtnDialogForCheckInternet {
        if (dialog != null) {
            val view = dialog.findViewById<TextView>(R.id.tv_upload_message)
            view.text = msg
            if (isSetTextRed) {
                view.setTextColor(ContextCompat.getColor(context, R.color.red))
            }
        }
        return this
    }

    /**
     * A null or empty msg leaves the description view untouched, with whatever visibility the
     * layout gives it. Any other text is shown and the view is made visible.
     */
    fun setMessageDescription(msg: String?): SingleBtnDialogForCheckInternet {
        if (!TextUtils.isEmpty(msg)) {
            if (dialog != null) {
                val view = dialog.findViewById<TextView>(R.id.tv_message_description)
                view.text = msg
                view.visibility = View.VISIBLE
            }
        }
        return this
    }

    fun setHeading(heading: String?): SingleBtnDialogForCheckInternet {
        if (dialog != null) {
            val view = dialog.findViewById<TextView>(R.id.tv_heading)
            view.text = heading
            view.visibility = View.VISIBLE
        }
        return this
    }

    /**
     * The view is made visible at once. Glide then loads the resource id as a Bitmap off the main
     * thread and sets it only in onResourceReady, so the picture can appear after show() has
     * already returned.
     */
    fun setImage(image: Int, context: Context): SingleBtnDialogForCheckInternet {
        if (dialog != null) {
            val view = dialog.findViewById<AppCompatImageView>(R.id.iv_check_internet)
            view.visibility = View.VISIBLE
            Glide.with(context)
                .asBitmap()
                .load(image)
                .placeholder(R.drawable.dummyimage)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        view.setImageBitmap(resource)
                    }
                })
        }
        return this
    }

    /**
     * This replaces any callback set earlier with a plain dismiss.
     */
    fun setOptionPositive(optionPositive: String?): SingleBtnDialogForCheckInternet {
        if (dialog != null) {
            val view = dialog.findViewById<Button>(R.id.btn_positive)
            view.text = optionPositive
            view.setOnClickListener { dialog.dismiss() }
        }
        return this
    }

    /**
     * A null callback keeps the current listener instead of clearing it. Otherwise the dialog is
     * dismissed before positive() runs.
     */
    fun setCallback(onActionPerformed: OnCheckInternetActionPerformed?): SingleBtnDialogForCheckInternet {
        if (dialog != null && onActionPerformed != null) {
            dialog.findViewById<Button>(R.id.btn_positive).setOnClickListener { v: View? ->
                dialog.dismiss()
                onActionPerformed.positive()
            }
        }
        return this
    }

    /**
     * Unlike SingleBtnDialog.show(), nothing here catches exceptions, so any exception thrown by
     * Dialog.show() reaches the caller.
     */
    fun show(): Dialog {
        if (dialog != null) {
            dialog.show()
        }
        return dialog
    }

    interface OnCheckInternetActionPerformed {
        fun positive()
    }

    companion object {
        const val IMAGE_SIZE = 200

        @JvmStatic
        fun with(context: Context): SingleBtnDialogForCheckInternet {
            return SingleBtnDialogForCheckInternet(context)
        }
    }
}
