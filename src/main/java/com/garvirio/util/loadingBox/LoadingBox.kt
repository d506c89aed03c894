/*
 * Shows one app-wide, dimmed loading dialog and removes it again, keeping the dialog and its views
 * in static fields. showOn first calls hide, so any earlier box is dismissed before a new one
 * replaces it. It then sets the message and clears the percentage label. By default a wheel spins;
 * in image mode a GIF plays instead and the label pulses. updateProgress writes into the current
 * dialog, so it only works between showOn and hide. hide dismisses the dialog and clears every
 * stored view.
 */
package com.garvirio.util.loadingBox

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garvirio.R
import com.garvirio.plugin.Log

@SuppressLint("StaticFieldLeak")
object LoadingBox {
    private const val PADDING_IN_DP = 150
    /**
     * These views belong to the current dialog and stay referenced until hide nulls them.
     */
    private var progressDialog: Dialog? = null
    private var tvProgress: TextView? = null
    private var innerProgress: TextView? = null
    var ivLoader: ImageView? = null
    var ivLoaderBg: ImageView? = null
    private const val ALPHA_TO = 0.8
    private const val ALPHA_FROM = 0.3
    private const val ANIMATION_DURATION = 290
    private const val ANIMATION_START_OFFSET = 189

    @JvmStatic
    @JvmOverloads
    fun showOn(context: Context, message: String = context.getString(R.string.loading), showImage: Boolean = false) {
        // Without this, the old dialog would stay on screen with no reference left to dismiss it.
        hide() // the box shown before, if any: one at a time
        try {
            progressDialog = Dialog(context, R.style.Theme_AppCompat_Translucent)
            progressDialog!!.setContentView(R.layout.dialog_progress)
            tvProgress = progressDialog?.findViewById(R.id.tvProgress)
            innerProgress = progressDialog?.findViewById(R.id.progress)

            tvProgress?.text = message
            innerProgress?.text = ""
            (progressDialog?.findViewById<View>(R.id.progress_wheel) as ProgressWheel).spin()

            if(showImage){
                ivLoader = progressDialog!!.findViewById(R.id.iv_loader)
                ivLoaderBg = progressDialog!!.findViewById(R.id.iv_loader_bg)
                ivLoader?.visibility = View.VISIBLE
                ivLoaderBg?.visibility = View.VISIBLE
                val requestBuilder = Glide.with(context)
                    .asGif()
                    .load(R.drawable.line_only_alpha)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                requestBuilder.into(ivLoader!!)

                progressDialog!!.findViewById<View>(R.id.progress_wheel).visibility =
                    View.GONE

                // Push the label below the loader image
                val scale = tvProgress?.resources?.displayMetrics?.density
                // Converts dp to pixels, rounding to the nearest pixel: at density 2.0, 150 * 2 +
                // 0.5 = 300.5, which becomes 300 px.
                val paddingInPixels =
                    (PADDING_IN_DP * scale!! + 0.5f).toInt()
                val layoutParams = RelativeLayout.LayoutParams(tvProgress?.layoutParams)
                layoutParams.setMargins(0, paddingInPixels, 0, 0)
                tvProgress?.layoutParams = layoutParams
                // The label fades between 30% and 80% opacity in 290 ms steps after a 189 ms
                // delay, reversing forever.
                val animation: Animation = AlphaAnimation(ALPHA_FROM.toFloat(), ALPHA_TO.toFloat())
                animation.duration = ANIMATION_DURATION.toLong()
                animation.startOffset = ANIMATION_START_OFFSET.toLong()
                animation.repeatMode = Animation.REVERSE
                animation.repeatCount = Animation.INFINITE
                tvProgress?.animation = animation
            }

            val window = progressDialog!!.window
            val lp = window?.attributes
            // Together with FLAG_DIM_BEHIND, this darkens the screen behind the dialog to 60%.
            lp?.dimAmount = 0.6f
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Neither Back nor an outside tap closes the box, so only hide removes it.
            progressDialog?.setCancelable(false)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.show()
        } catch (e: Exception) {
            // Any failure during setup, such as an unusable context, is only printed, and the
            // dialog may be left half built.
            e.printStackTrace()
        }
    }

    fun updateProgress(percentage: Int) {
        // For example, 42 gives "42%". This throws if no box is showing, since hide sets the label
        // to null.
        innerProgress!!.text = "$percentage%"
    }

    @JvmStatic
    fun hide(): Boolean {
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
            Log.e("Dismiss Loading Dialog", e.toString())
            // After a failed dismiss, false is returned and all references are kept.
            return false
        }
        progressDialog = null
        tvProgress = null
        innerProgress = null
        ivLoader = null
        ivLoaderBg = null
        return true
    }

}
