/*
 * Builds a single-button Android Dialog from a fixed layout and lets callers set it up through
 * chained setters, each returning the same builder, before show() displays it. The constructor
 * inflates the layout, finds the two buttons and wires their defaults: the call view opens the
 * dialer and btn_ok dismisses. VisibleCallButton, CancelButton, setOptionPositive and setCallback
 * all replace the click listener of the same btn_ok view, so whichever of them runs last decides
 * what that button does. Instances come only from with(), and each call builds a new Dialog.
 */
package com.garvirio.util.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity

class SingleBtnDialog private constructor(context: Context) {

    private var dialog: Dialog? = null
    private val call: Button
    private val btnOk: Button

    init {
        dialog = Dialog(context)
        BaseActivity.setNotificationDialog(dialog)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only Samsung devices on Android 13+ get the drawable background; all others are transparent
        dialog?.window?.setBackgroundDrawable(
            when {
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU -> context.getDrawable(
                    R.drawable.dialog_background
                )

                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && android.os.Build.BRAND.orEmpty()
                    .lowercase().contains("samsung") -> context.getDrawable(R.drawable.dialog_background)

                else -> ColorDrawable(Color.TRANSPARENT)
            }
        )
        dialog?.setContentView(R.layout.custom_single_btn_layout)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)

        // The !! makes construction throw a NullPointerException when the inflated layout has no
        // view with this id; the same holds for btn_ok below.
        call = dialog?.findViewById(R.id.call)!!
        call.setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still has
            // to place the call.
            val dialIntent = Intent(Intent.ACTION_DIAL)
            dialIntent.data = Uri.parse("tel:1300 555 000")
            context.startActivity(dialIntent)
        }
        btnOk = dialog?.findViewById(R.id.btn_ok)!!
        btnOk.setOnClickListener {
            dialog?.dismiss()
        }
    }

    /**
     * With show true the two buttons swap roles: btn_ok gets the call label and dials, while the
     * call view reads OKAY and dismisses. With false the call view is hidden and btn_ok keeps
     * whatever listener it already had. The context passed here, not the one given to with(),
     * starts the dialer.
     */
    fun VisibleCallButton(context: Context, show: Boolean): SingleBtnDialog {
        if (show) {
            call.visibility = VISIBLE
            btnOk.text = "Call 1300 555 000"
            call.text = "OKAY"
            call.visibility = VISIBLE

            btnOk.setOnClickListener {
                val dialIntent = Intent(Intent.ACTION_DIAL)
                dialIntent.data = Uri.parse("tel:1300 555 000")
                context.startActivity(dialIntent)
            }
            call.setOnClickListener {
                dialog.let {
                    it!!.dismiss()
                }
            }


        } else {
            call.visibility = GONE
        }
        return this
    }

    fun setMessage(msg: String?): SingleBtnDialog {
        dialog?.findViewById<TextView>(R.id.tv_message)?.text =
            msg
        return this
    }

    /**
     * Unlike VisibleCallButton, the call view here starts HomeActivity from the given context
     * instead of dismissing, and it is made visible whatever earlier calls did.
     */
    fun CancelButton(context: Context): SingleBtnDialog {

        btnOk.text = "Call 1300 555 000"
        call.text = "Cancel"
        call.visibility = VISIBLE

        btnOk.setOnClickListener(null)
        btnOk.setOnClickListener {
            val dialIntent = Intent(Intent.ACTION_DIAL)
            dialIntent.data = Uri.parse("tel:1300 555 000")
            context.startActivity(dialIntent)
        }
        call.setOnClickListener {
            val intent = Intent(context, HomeActivity::class.java)
            context.startActivity(intent)
        }
        return this
    }

    fun setCancelable(cancelable: Boolean): SingleBtnDialog {
        dialog?.setCancelable(cancelable)
        return this
    }


    fun setCancelableOnTouchOutside(cancelable: Boolean): SingleBtnDialog {
        dialog?.setCanceledOnTouchOutside(cancelable)
        return this
    }

    fun setHeading(heading: String?): SingleBtnDialog {
        dialog?.findViewById<TextView>(R.id.tv_heading).also {
            it?.text = heading
            it?.visibility = VISIBLE
        }
        return this
    }


    /**
     * This resets btn_ok to a plain dismiss, dropping any dial or callback listener set earlier.
     */
    fun setOptionPositive(optionPositive: String?): SingleBtnDialog {
        dialog?.findViewById<Button>(R.id.btn_ok)?.also {
            it.text = optionPositive
            it.setOnClickListener {
                dialog?.dismiss()
            }
        }
        return this
    }


    /**
     * The dialog is dismissed before positive() runs. A null callback still leaves a dismiss-only
     * listener in place.
     */
    fun setCallback(onActionPerformed: OnActionPerformed?): SingleBtnDialog {
        dialog?.findViewById<Button>(R.id.btn_ok)?.also {
            it.setOnClickListener {
                dialog?.dismiss()
                onActionPerformed?.positive()
            }
        }
        return this
    }

    /**
     * This adapts a lambda to OnActionPerformed, and the lambda always receives this dialog and
     * true.
     */
    fun setCallback(action: (Dialog?, Boolean) -> Unit) = setCallback(object : OnActionPerformed {
        override fun positive() = action(dialog, true)
    })

    /**
     * Any exception from Dialog.show() is caught and dropped, and the Dialog is returned either
     * way.
     */
    fun show(): Dialog? {
        try {
            dialog?.run { show() }
        } catch (e: Exception) {

        }
        return dialog
    }

    interface OnActionPerformed {
        fun positive()
    }

    companion object {

        @JvmStatic
        fun with(context: Context): SingleBtnDialog {
            return SingleBtnDialog(context)
        }
    }


}
