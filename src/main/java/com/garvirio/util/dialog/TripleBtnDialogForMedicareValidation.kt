/*
 * Builds a modal dialog with a heading, a three-part message, an optional circular image and three
 * buttons, configured through chained setters that each return the same instance. A caller gets an
 * instance from the companion's with(), calls setters such as setMessage, setHeading,
 * setOptionPositive and setCallback, and ends with show(). Every setter works on the one Dialog
 * created in init and looks its views up by id on each call, so a later call overwrites text or
 * click listeners set earlier. Until setCallback runs, each of the three buttons only dismisses
 * the dialog.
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
import com.garvirio.util.IntentUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so with() in the companion is the only way to create an instance.
 */
class TripleBtnDialogForMedicareValidation private constructor(context: Context, messageFontSize: Float,headingHidden: Boolean) {
    val dialog: Dialog = Dialog(context)
    /**
     * A value of 0f keeps the layout's own text size, because setMessage restyles its text views
     * only when this is nonzero.
     */
    private var messageFontSize = 0f
    /**
     * Read only when setHeading runs, so changing it afterwards has no effect until setHeading is
     * called again.
     */
    var headingHidden = false
    init {
        BaseActivity.setNotificationDialog(dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only Samsung devices on API 33+ keep the drawable background; all others get a transparent one
        dialog.window?.setBackgroundDrawable(
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ColorDrawable(Color.TRANSPARENT) else {
                val brand = Build.BRAND ?: ""
                if (!brand.lowercase(Locale.ROOT).contains("samsung")) {
                    ColorDrawable(Color.TRANSPARENT)
                } else {
                    context.getDrawable(R.drawable.dialog_background)
                }
            }
        )
        // Must run before the findViewById lookups below, since they search this layout.
        dialog.setContentView(R.layout.custom_tripple_btn_layout_medicare)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        // The link opened comes from a string resource, passed through IntentUtils.openLink.
        dialog.findViewById<TextView>(R.id.visit_ihi).setOnClickListener {
            context.startActivity(IntentUtils.openLink(context.getString(R.string.ihi_description_link)))
        }
        this.messageFontSize = messageFontSize
        this.headingHidden = headingHidden;
        // These dismiss-only listeners are defaults that setOption* and setCallback replace.
        dialog.findViewById<Button>(R.id.btn_first).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<Button>(R.id.btn_second).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<Button>(R.id.btn_third).setOnClickListener { dialog.dismiss() }
    }


    fun setCancelable(cancelable: Boolean): TripleBtnDialogForMedicareValidation {
        dialog.setCancelable(cancelable)
        return this
    }

    fun setCancelableOnTouchOutside(cancelable: Boolean): TripleBtnDialogForMedicareValidation {
        dialog.setCanceledOnTouchOutside(cancelable)
        return this
    }

    /**
     * Example: with(ctx, 14f, false) sizes all three views at 14 and centers them, while with(ctx,
     * 0f, false) leaves the layout's styling and sets only the text.
     */
    fun setMessage(msg: String,greenText: String,blueText: String): TripleBtnDialogForMedicareValidation {
        val tvMessage = dialog.findViewById<TextView>(R.id.tv_message)
        val tvMessageBlue = dialog.findViewById<TextView>(R.id.tv_blue_text)
        val tvMessageGreen = dialog.findViewById<TextView>(R.id.tv_green_text)
        if(messageFontSize != 0f) {
            setTextAttributes(tvMessage)
            setTextAttributes(tvMessageBlue)
            setTextAttributes(tvMessageGreen)
        }
        tvMessage.text = msg
        tvMessageBlue.text = blueText
        tvMessageGreen.text = greenText
        return this
    }

    /**
     * TextView.textSize is set in scaled pixels (sp).
     */
    fun setTextAttributes(textView: TextView) {
        textView.textSize = messageFontSize
        textView.gravity = Gravity.CENTER
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    fun setHeading(heading: String?): TripleBtnDialogForMedicareValidation {

        val tvHeading = dialog.findViewById<TextView>(R.id.tv_heading)
        tvHeading.text = heading
        tvHeading.visibility = if (headingHidden) View.GONE else View.VISIBLE
        return this
    }

    /**
     * Shows the image view, then loads the image as a Bitmap scaled to IMAGE_SIZE by IMAGE_SIZE.
     * The placeholder appears while loading, and the view receives the bitmap once it is ready.
     */
    fun setImage(image: String?, context: Context): TripleBtnDialogForMedicareValidation {
        val imageDoctor = dialog.findViewById<CircleImageView>(R.id.imageDoctor)
        imageDoctor.visibility = View.VISIBLE
        Glide.with(context)
            .asBitmap()
            .load(image)
            .override(
                IMAGE_SIZE, IMAGE_SIZE
            )
            .placeholder(R.drawable.dummyimage)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    imageDoctor.setImageBitmap(resource)
                }
            })
        return this
    }

    /**
     * This resets the listener to dismiss-only, so calling it after setCallback removes the
     * callback from this button; the same holds for setOptionNegative and setOptionThird.
     */
    fun setOptionPositive(optionPositive: String?): TripleBtnDialogForMedicareValidation {
        val btn = dialog.findViewById<Button>(R.id.btn_first)
        btn.text = optionPositive
        btn.setOnClickListener { dialog.dismiss() }
        return this
    }

    fun setOptionNegative(optionNegative: String?): TripleBtnDialogForMedicareValidation {
        val btn = dialog.findViewById<Button>(R.id.btn_second)
        btn.text = optionNegative
        btn.setOnClickListener { dialog.dismiss() }
        return this
    }

    fun setOptionThird(optionThird: String?): TripleBtnDialogForMedicareValidation {
        val btn = dialog.findViewById<Button>(R.id.btn_third)
        btn.text = optionThird
        btn.setOnClickListener { dialog.dismiss() }
        return this
    }

    /**
     * A null argument leaves the current listeners unchanged.
     */
    fun setCallback(onActionPerformed: OnActionPerformed?): TripleBtnDialogForMedicareValidation {
        if (onActionPerformed != null) {
            dialog.findViewById<Button>(R.id.btn_first).setOnClickListener {
                // When no network is reported, the click does nothing: the dialog stays open and
                // no callback runs.
                if (isNetworkAvailable(dialog.context)) {
                    // The dialog is dismissed before the callback runs.
                    dialog.dismiss()
                    onActionPerformed.positive()
                }
            }

            dialog.findViewById<Button>(R.id.btn_second).setOnClickListener {
                if (isNetworkAvailable(dialog.context)) {
                    dialog.dismiss()
                    onActionPerformed.negative()
                }
            }

            dialog.findViewById<Button>(R.id.btn_third).setOnClickListener {
                if (isNetworkAvailable(dialog.context)) {
                    dialog.dismiss()
                    onActionPerformed.thirdButton()
                }
            }
        }
        return this
    }
    /**
     * Acts only if the layout has views with ids btn_yes and btn_no; if not, the null results skip
     * the listener setup. Unlike setCallback, these clicks dismiss without checking the network.
     */
    fun setCallbackSplash(onActionPerformed: TripleBtnDialogForMedicareValidation.OnActionPerformed?): TripleBtnDialogForMedicareValidation {
        val btnYes = if (dialog != null) dialog.findViewById<Button?>(R.id.btn_yes) else null
        btnYes?.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            onActionPerformed?.positive()
        })
        val btnNo = if (dialog != null) dialog.findViewById<Button?>(R.id.btn_no) else null
        btnNo?.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            onActionPerformed?.negative()
        })

        return this
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
    }

    /**
     * Any exception from show is printed and swallowed, so the returned Dialog may not be on
     * screen.
     */
    fun show(): Dialog {
        try {
            dialog.show()

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return dialog
    }

    /**
     * Returns the Dialog, not the builder, so it ends a setter chain.
     */
    fun hideThirdButton(): Dialog {
        try {
            val btn = dialog?.findViewById<Button>(R.id.btn_third)
            btn?.visibility=View.GONE
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return dialog
    }

    /**
     * Through setCallback, positive maps to btn_first, negative to btn_second and thirdButton to
     * btn_third; setCallbackSplash uses only positive and negative.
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
        const val IMAGE_SIZE=200;
        /**
         * Makes with() callable as a static method from Java.
         */
        @JvmStatic
        fun with(context: Context, messageFontSize: Float, headingHidden: Boolean) = TripleBtnDialogForMedicareValidation(context,messageFontSize,headingHidden)
    }
}
