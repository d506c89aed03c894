/*
 * Builds a titleless two-button modal dialog from a layout and configures it through chained
 * setters, each returning the same builder. Instances come only from with(context). The init block
 * inflates the layout and stores the dialog in a static field on BaseActivity. It also gives both
 * buttons a listener that just dismisses. Every setter looks up views on that inflated content, so
 * it relies on init's setContentView having run. Button listeners replace one another, so
 * whichever of setOptionPositive, setOptionNegative, setCallback or setCallbackSplash runs last
 * decides what a button does. show() then displays the dialog and returns it.
 */
package com.garvirio.util.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

/**
 * The constructor is private, so callers must go through the companion's with() and then chain
 * setters before show().
 */
class BookOrRequestDoubleBtnDialog private constructor(context: Context) {
    private val dialog: Dialog = Dialog(context)

    interface OnActionPerformed {
        fun positive()
        fun negative()
    }

    init {
        // This is a static assignment, so each new builder overwrites the reference left by the
        // previous one.
        BaseActivity.notificationDialog = dialog
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)

            // Samsung devices on Android 13+ get the drawable background, all others a transparent one
            window?.setBackgroundDrawable(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    Build.BRAND?.lowercase(Locale.ROOT)?.contains("samsung") == true
                ) {
                    context.getDrawable(R.drawable.dialog_background)
                } else {
                    ColorDrawable(Color.TRANSPARENT)
                }
            )

            setContentView(R.layout.custom_book_or_request_double_btn_dialog)
            // On the platform Dialog, setCanceledOnTouchOutside(true) turns cancelable back on. In
            // this order the dialog ends up closable by back press and by outside taps.
            setCancelable(false)
            setCanceledOnTouchOutside(true)


            // These default listeners let both buttons close the dialog even when no option or
            // callback setter is called.
            findViewById<Button>(R.id.btn_first).apply {
                setOnClickListener {
                    dismiss()
                }
            }
            findViewById<Button>(R.id.btn_second).apply {
                setOnClickListener {
                    dismiss()
                }
            }

        }
    }


    fun getDialog(): Dialog {
        return dialog
    }

    fun setCancelable(cancelable: Boolean): BookOrRequestDoubleBtnDialog {
        dialog?.setCancelable(cancelable)
        return this
    }

    fun setCancelableOnTouchOutside(cancelable: Boolean): BookOrRequestDoubleBtnDialog {
        dialog?.setCanceledOnTouchOutside(cancelable)
        return this
    }

    fun setMessage(msg: String?): BookOrRequestDoubleBtnDialog {
        dialog?.apply {
            findViewById<TextView>(R.id.tv_message).apply {
                // A null message becomes an empty string, so the TextView keeps its place in the
                // layout.
                text = msg ?: ""
            }
        }
        return this
    }

    fun hideMessageSpace(): BookOrRequestDoubleBtnDialog {
        dialog?.apply {
            // GONE also removes the view's space from the layout. setMessage does not restore
            // visibility, so text set afterwards stays hidden.
            findViewById<TextView>(R.id.tv_message).apply {
                visibility = View.GONE
            }
        }
        return this
    }

    fun setHeading(heading: String?): BookOrRequestDoubleBtnDialog {
        dialog?.apply {
            findViewById<TextView>(R.id.tv_heading).apply {
                text = heading
                // The heading is forced visible here whatever its state in the layout.
                visibility = View.VISIBLE
            }
        }
        return this
    }

    fun setImage(image: String?, context: Context) : BookOrRequestDoubleBtnDialog{
        dialog?.apply {
            findViewById<CircleImageView>(R.id.imageDoctor).apply {
                visibility = View.VISIBLE
                // Glide decodes the image at IMAGE_SIZE by IMAGE_SIZE pixels. The bitmap reaches
                // the view only through onResourceReady, which runs only when a load succeeds.
                Glide.with(context)
                    .asBitmap()
                    .load(image)
                    .override(IMAGE_SIZE, IMAGE_SIZE)
                    .placeholder(R.drawable.dummyimage)
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?,
                        ) {

                            setImageBitmap(resource)

                        }
                    })
            }
        }
        return this
    }

    fun setOptionPositive(optionPositive: String?): BookOrRequestDoubleBtnDialog {
        dialog?.apply {
            findViewById<Button>(R.id.btn_first).apply {
                text = optionPositive
                // This swaps out any listener installed earlier by setCallback. Calling it after
                // setCallback therefore drops the positive() call and the network check.
                setOnClickListener {
                    dismiss()
                }
            }
        }
        return this
    }

    fun setOptionNegative(optionNegative: String?): BookOrRequestDoubleBtnDialog {
        dialog?.apply {
            findViewById<Button>(R.id.btn_second).apply {
                text = optionNegative
                setOnClickListener {
                    dismiss()
                }
            }
        }
        return this
    }


    fun setCallback(onActionPerformed: OnActionPerformed?): BookOrRequestDoubleBtnDialog {
        dialog?.apply {
            onActionPerformed?.apply {
                findViewById<Button>(R.id.btn_first).apply {
                    setOnClickListener {
                        // With no connection the click returns early, so the dialog stays open and
                        // positive() is not called. Otherwise the dialog is dismissed first and
                        // then the callback runs.
                        if (!isNetworkAvailable(context)) {
                            return@setOnClickListener
                        } else {
                            dismiss()
                        }
                        positive()
                    }
                }

                findViewById<Button>(R.id.btn_second).apply {
                    setOnClickListener {
                        // This applies the same rule as the first button: offline clicks are
                        // ignored, and online clicks dismiss and then call negative().
                        if (!isNetworkAvailable(context)) {
                            return@setOnClickListener
                        } else {
                            dismiss()
                        }
                        negative()
                    }
                }
            }
        }
        return this
    }

    /**
     * This works like setCallback but with no network check, so every click dismisses and then
     * calls the callback.
     */
    fun setCallbackSplash(onActionPerformed: OnActionPerformed?): BookOrRequestDoubleBtnDialog {
        dialog?.apply {
            onActionPerformed?.apply {
                findViewById<Button>(R.id.btn_first).apply {
                    setOnClickListener {
                        dismiss()
                        positive()
                    }
                }

                findViewById<Button>(R.id.btn_second).apply {
                    setOnClickListener {
                        dismiss()
                        negative()
                    }
                }
            }
        }
        return this
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The result is false when there is no active network, and true only when the active one
        // reports connected.
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    fun show(): Dialog {
        dialog?.apply {
            // Any exception from show() is printed and swallowed. The caller still gets the dialog
            // back, even though it may not be showing.
            try {
                this.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return dialog
    }

    companion object {

        /**
         * This is the pixel width and height that setImage asks Glide to decode.
         */
        const val IMAGE_SIZE = 200

        @JvmStatic
        fun with(context: Context): BookOrRequestDoubleBtnDialog {
            return BookOrRequestDoubleBtnDialog(context)
        }
    }
}
