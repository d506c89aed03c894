/*
 * Builds and shows a three-button Android dialog from a fixed layout, configured through chained
 * setters that each return the same instance. The static with factory creates it, and the init
 * block sets up the window, the content view and default click listeners that only dismiss. Later
 * setters fill in the heading, message, image and button labels. setCallback replaces the button
 * listeners with ones that check connectivity before dismissing and forwarding to an
 * OnActionPerformed, so labels must be set before the callback because each setOption call
 * installs a plain dismiss listener again. show wraps Dialog.show and returns the underlying
 * Dialog.
 */
package com.garvirio.util.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.view.Gravity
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

/**
 * The constructor is private, so instances come only from with in the companion, which passes the
 * same three arguments through.
 */
class TripleBtnDialog private constructor(
    context: Context,
    messageFontSize: Float,
    headingHidden: Boolean
) {
    val dialog: Dialog
    /**
     * Text size in sp applied to the message; 0f means the layout's own size and alignment are
     * left untouched.
     */
    private var messageFontSize: Float
    /**
     * Read each time setHeading runs; true hides the heading view with GONE so it takes no space
     * in the layout.
     */
    var headingHidden: Boolean

    init {
        dialog = Dialog(context)
        BaseActivity.setNotificationDialog(dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (dialog.window != null) {
            // Samsung devices on API 33+ get the drawable background, all others a translucent dim
            dialog.window
                ?.setBackgroundDrawable(
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {
                    if ((Build.BRAND ?: "").lowercase().contains("samsung")) {
                        context.getDrawable(R.drawable.dialog_background)
                    } else {
                        // An alpha of 99 out of 255 gives black at roughly 39% opacity.
                        ColorDrawable(Color.argb(99, 0, 0, 0))
                    }
                } else {
                    ColorDrawable(Color.argb(99, 0, 0, 0))
                })
        }
        // The content view must be set before any findViewById below, otherwise the lookups find
        // nothing and the listener calls fail.
        dialog.setContentView(R.layout.custom_tripple_btn_layout)
        // The back press does not close the dialog, but a tap outside it does; both can be changed
        // later through the two setters below.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)

        this.messageFontSize = messageFontSize
        this.headingHidden = headingHidden

        // These default listeners only dismiss, so every button closes the dialog even if
        // setCallback is never called.
        dialog.findViewById<Button>(R.id.btn_first).setOnClickListener { view -> dialog.dismiss() }
        dialog.findViewById<Button>(R.id.btn_second).setOnClickListener { view -> dialog.dismiss() }
        dialog.findViewById<Button>(R.id.btn_third)
            .setOnClickListener { view -> dialog.dismiss() }
    }

    fun setCancelable(cancelable: Boolean): TripleBtnDialog {
        if (dialog != null) dialog.setCancelable(cancelable)

        return this
    }

    fun setCancelableOnTouchOutside(cancelable: Boolean): TripleBtnDialog {
        if (dialog != null) dialog.setCanceledOnTouchOutside(cancelable)

        return this
    }

    fun setMessage(msg: String?): TripleBtnDialog {
        if (dialog != null) {
            val textMessage: TextView = dialog.findViewById(R.id.tv_message)
            // With 0f the message keeps the layout's styling; for example, with(ctx, 16f, false)
            // centres the message and sets it to 16sp.
            if (messageFontSize != 0f) {
                setTextAttributes(textMessage)
            }
            textMessage.text = msg
        }
        return this
    }

    fun setTextAttributes(textView: TextView) {
        textView.textSize = messageFontSize
        textView.gravity = Gravity.CENTER
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
    }

    fun setHeading(heading: String?): TripleBtnDialog {
        if (dialog != null) {
            val textTitle: TextView = dialog.findViewById(R.id.tv_heading)
            textTitle.text = heading
            // Visibility is set on every call, so toggling headingHidden takes effect the next
            // time setHeading runs.
            textTitle.visibility = if (headingHidden) View.GONE else View.VISIBLE
        }
        return this
    }

    /**
     * Makes the circular image view visible and loads the image asynchronously with Glide, decoded
     * at IMAGE_SIZE square. The bitmap is set only in onResourceReady, so after a failed load the
     * view keeps whatever the layout gives it.
     */
    fun setImage(image: String?, context: Context): TripleBtnDialog {
        if (dialog != null) {
            val imageView = dialog.findViewById<CircleImageView>(R.id.imageDoctor)
            imageView.visibility = View.VISIBLE

            Glide.with(context)
                .asBitmap()
                .load(image)
                .override(IMAGE_SIZE, IMAGE_SIZE)
                .placeholder(R.drawable.dummyimage)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        imageView.setImageBitmap(resource)
                    }
                })
        }
        return this
    }

    fun setOptionPositive(optionPositive: String?): TripleBtnDialog {
        if (dialog != null) {
            val textPositive: Button = dialog.findViewById(R.id.btn_first)
            textPositive.text = optionPositive
            // Replaces any listener installed by setCallback with a dismiss-only one, so call this
            // before setCallback.
            textPositive.setOnClickListener { view -> dialog.dismiss() }
        }
        return this
    }

    fun setOptionNegative(optionNegative: String?): TripleBtnDialog {
        if (dialog != null) {
            val textNegative: Button = dialog.findViewById(R.id.btn_second)
            textNegative.text = optionNegative
            textNegative.setOnClickListener { view -> dialog.dismiss() }
        }
        return this
    }

    fun setOptionThird(optionThird: String?): TripleBtnDialog {
        if (dialog != null) {
            val textThird: Button = dialog.findViewById(R.id.btn_third)
            textThird.text = optionThird
            textThird.setOnClickListener { view -> dialog.dismiss() }
        }
        return this
    }

    /**
     * A null callback leaves the current listeners as they are.
     */
    fun setCallback(onActionPerformed: OnActionPerformed?): TripleBtnDialog {
        if (dialog != null && onActionPerformed != null) {
            dialog.findViewById<Button>(R.id.btn_first).setOnClickListener { view ->
                val context = dialog.context
                // Without an active connection the tap is ignored: the dialog stays open and no
                // callback runs.
                if (!isNetworkAvailable(context)) {
                    return@setOnClickListener  // Exit if no internet connection
                }
                dialog.dismiss()
                onActionPerformed.positive()
            }
            dialog.findViewById<Button>(R.id.btn_second).setOnClickListener { view ->
                val context = dialog.context
                if (!isNetworkAvailable(context)) {
                    return@setOnClickListener  // Exit if no internet connection
                }
                dialog.dismiss()
                onActionPerformed.negative()
            }
            dialog.findViewById<Button>(R.id.btn_third).setOnClickListener { view ->
                val context = dialog.context
                if (!isNetworkAvailable(context)) {
                    return@setOnClickListener  // Exit if no internet connection
                }
                dialog.dismiss()
                onActionPerformed.thirdButton()
            }
        }
        return this
    }

    /**
     * Uses btn_yes and btn_no rather than the three main buttons, with no network check. If those
     * ids are not in the content view, findViewById returns null and nothing is attached.
     */
    fun setCallbackSplash(onActionPerformed: OnActionPerformed?): TripleBtnDialog {
        dialog.findViewById<Button>(R.id.btn_yes)?.setOnClickListener {
            dialog?.dismiss()
            onActionPerformed?.positive()
        }
        dialog.findViewById<Button>(R.id.btn_no)?.setOnClickListener {
            dialog?.dismiss()
            onActionPerformed?.negative()
        }
        return this
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns true only when there is an active network that reports itself connected;
        // activeNetworkInfo is read once for the null check and once for the state.
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    fun show(): Dialog {
        if (dialog != null) {
            // show can throw, for example when the owning activity's window is already gone; the
            // exception is printed and the Dialog is still returned.
            try {
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return dialog
    }

    /**
     * Returns the Dialog rather than this builder, so it ends a call chain; a missing button is
     * skipped through the safe call.
     */
    fun hideThirdButton() = try {
        dialog.findViewById<Button>(R.id.btn_third)?.visibility = View.GONE
        dialog
    } catch (e: Exception) {
        e.printStackTrace()
        dialog
    }

    /**
     * Each method matches one button and runs after the dialog is dismissed; setCallbackSplash
     * calls only positive and negative.
     */
    interface OnActionPerformed {
        fun positive()
        fun negative()
        fun thirdButton()
    }

    companion object {
        /**
         * Width and height in pixels passed to Glide's override in setImage.
         */
        const val IMAGE_SIZE = 200

        @JvmStatic
        fun with(context: Context, messageFontSize: Float, headingHidden: Boolean) = TripleBtnDialog(context, messageFontSize, headingHidden)
    }
}
