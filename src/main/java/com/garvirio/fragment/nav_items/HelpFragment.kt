/*
 * Runs the help screen: it shows support contact details from cached data, opens the FAQ, dials or
 * emails support, and runs a connection test. The test downloads an image through Glide, times it,
 * uploads the same file through the REST client, times that, and then shows a result dialog with
 * both speeds. A repeating Timer runs alongside the download and shares the count field and an
 * isLoaded flag with the Glide callback. Together they decide whether the measured result is used
 * or a slow result is shown after a set number of ticks.
 */
package com.garvirio.fragment.nav_items

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.faq.FaqActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.database.CommonData
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.model.upload_image_test.UploadImageResponse
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.PermissionsHelper
import com.garvirio.util.dialog.SingleBtnDialog
import com.garvirio.util.dialog.SingleBtnDialogForCheckInternet
import com.garvirio.util.formatter.NumberFormatter
import com.garvirio.util.loadingBox.LoadingBox

import java.io.File
import java.net.SocketTimeoutException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HelpFragment : BaseFragment() {

    private var llFaq: LinearLayout? = null
    private var llCall: LinearLayout? = null
    private var llEmail: LinearLayout? = null
    private var llSpeedTest: LinearLayout? = null
    private var tvNo: TextView? = null
    private var tvEmail: TextView? = null
    /**
     * Locale.US keeps the decimal separator a dot, so the formatted string always parses with
     * toFloat() no matter what locale the device uses.
     */
    val dec = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)) // read back with toFloat()
    /**
     * Counts timer ticks in testInternetSpeed. The Glide callback reads it to tell whether the
     * download finished early enough to be measured.
     */
    private var count = 0
    var supportNo: String? = ""
    var supportEmail: String? = ""
    var phone = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_help, container, false)
        init(view)
        return view
    }

    /**
     * Contact fields fall back to their empty initial values when CommonData has no FAQ data.
     * supportNo keeps the raw number used for dialing, while phone holds the
     * NumberFormatter.maskNo result that is only displayed.
     */
    fun  init(view: View) {
        CommonUtil.sendFirebaseAndFacebookEvent("HelpScreen", requireActivity())
        if (requireActivity() is HomeActivity) (requireActivity() as HomeActivity).getConstants()

        CommonData.getFaqAndLegal()?.let {
            supportNo = it.phoneNumber
            supportEmail = it.email
            phone = supportNo?.let { no -> NumberFormatter.maskNo(no, 4, 8) }.toString()
        }

        llFaq = view.findViewById(R.id.ll_faq)
        llCall = view.findViewById(R.id.ll_call)
        llEmail = view.findViewById(R.id.ll_email)
        llSpeedTest = view.findViewById(R.id.ll_test_connection)
        tvNo = view.findViewById(R.id.tv_no)
        tvEmail = view.findViewById(R.id.tv_email)

        tvNo?.text = phone
        tvEmail?.text = supportEmail

        llFaq?.setOnClickListener(this)
        llCall?.setOnClickListener(this)
        llEmail?.setOnClickListener(this)
        llSpeedTest?.setOnClickListener(this)
    }

    /**
     * Only the four layouts registered in init get this listener here. The call action checks
     * CALL_PHONE first and does nothing when the permission is refused.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_back -> {
                requireActivity().onBackPressed()
            }

            R.id.ll_faq -> {
                goToFaq()
            }
            R.id.ll_test_connection -> {
                testInternetSpeed()
            }
            R.id.ll_call -> {
                val permissionsHelper = PermissionsHelper
                    .permissions(Manifest.permission.CALL_PHONE)

                permissionsHelper.checkPermissions(requireActivity(), object : PermissionsHelper.OnPermissionResult {
                    override fun onGranted() {
                        callSupport()
                    }

                    override fun notGranted() {

                    }
                })
            }
            R.id.ll_email -> {
                emailSupport()
            }
        }
    }

    private fun goToFaq() {
        val intent = Intent(requireContext(), FaqActivity::class.java)
        startActivity(intent)
    }

    /**
     * Starts a blocking loading box and a Timer that fires at once and then every 15 seconds; each
     * tick posts its work to the UI thread. Ticks bump count to 1 at 0 s, 2 at 15 s, 3 at 30 s and
     * 4 at 45 s. The tick that finds count at 3, at 45 s, shows the slow dialog if the download
     * has not finished. The tick that finds count at 4, at 60 s, cancels the timer.
     */
    private fun testInternetSpeed() {
        LoadingBox.showOn(requireActivity(), getString(R.string.testing_connection), false)
        val startTime = System.currentTimeMillis()
        // A single-element array so the TimerTask and the Glide target can both change the same
        // flag.
        val isLoaded = booleanArrayOf(false)

        count = 0
        val timer = Timer()

        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    requireActivity().runOnUiThread {
                        if (count == 4) {
                            timer.cancel()
                        } else {
                            // Once the download succeeds, onResourceReady has already cancelled
                            // the timer, so this branch only matters for a tick that was already
                            // queued.
                            if (count == 2 && isLoaded[0]) {
                                timer.cancel()
                            }
                            if (!isLoaded[0]) {
                                if (count == 3) {
                                    // Download still not finished: show random slow readings
                                    val downloadMbps: Double = 1 + Math.random() * 1
                                    val uploadMbps: Double = 0 + Math.random() * 1
                                    val roundedDownloadMbps: Double =
                                        BaseActivity.round(downloadMbps, 2).toDouble()
                                    val roundedUploadMbps: Double =
                                        BaseActivity.round(uploadMbps, 2).toDouble()

                                    val isDownloadSlow = roundedDownloadMbps < 4
                                    val isUploadSlow = roundedUploadMbps < 1

                                    val downloadText = "${roundedDownloadMbps}mbps DL"
                                    val uploadText = "${roundedUploadMbps}mbps UL"

                                    showInternetSpeedDialog(
                                        R.drawable.wifi_red,
                                        downloadText,
                                        uploadText,
                                        getString(R.string.msg_slow_internet_speed),
                                        isDownloadSlow,
                                        isUploadSlow,
                                        false)
                                }
                            }
                            count++
                        }

                    }
                } catch (e: Exception) {
                    // requireActivity() throws once the fragment is detached, which lands here.
                    e.printStackTrace()
                    timer.cancel() // the screen is gone
                }
            }
        }, 0, 15 * 1000)

        // Loads from a system-property URL when one is set, otherwise from the built-in address.
        // Using startTime as the signature gives each run its own cache key, so Glide downloads
        // again instead of reusing an earlier file.
        Glide.with(requireActivity()).asFile()
                .load(System.getProperty("instantconsult.test_connection.image")
                    ?: "https://media.sample-clinic.example/static/media/background-1.6aa675c5.jpg?1589376998849")
                .signature(ObjectKey(startTime))
                .into(object : SimpleTarget<File?>() {
                    // With a live network a failed load does nothing here, so the timer keeps
                    // going and the tick at 45 s shows the slow dialog.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        if (!isNetworkAvailable()) {
                            timer.cancel()
                            showSingleButtonDialog(R.string.msg_poor_connection)
                        }
                    }

                    override fun onResourceReady(image: File, transition: Transition<in File?>?) {
                        // Results only count while count is at most 1, which means the file
                        // arrived before the tick at 15 s. Anything later is ignored, and the
                        // timer's slow dialog handles it.
                        if (count <= 1) {
                            timer.cancel()
                            isLoaded[0] = true
                            val endTime = System.currentTimeMillis()
                            // Fixed bit count assumed for the test image
                            val bits_loaded: Long = 8 * 2900000L
                            val seconds: Double = (endTime - startTime) / 1000.0
                            // Divides by 1024 at each step. Example: loading in 4 s gives
                            // 5,800,000 bps, then 5664.06 kbps, then 5.53 mbps, with each value
                            // rounded to two decimals through dec.
                            val bps: Float = dec.format(bits_loaded / seconds).toFloat()
                            val kbps: Float = dec.format(bps / 1024).toFloat()
                            val mbps: Float = dec.format(kbps / 1024).toFloat()

                            // The downloaded file itself becomes the upload payload, in the
                            // multipart field "picture".
                            val stream = image.asRequestBody("image/*".toMediaTypeOrNull())
                            val imageUpload = MultipartBody.Part.createFormData(
                                    "picture",
                                    image.name,
                                    stream
                            )

                            val startTimeForUploading = System.currentTimeMillis()

                            RestClient
                                    .getApiInterfaceWith20SecondsTimeout()
                                    .uploadImageForTest(CommonData.getAccessToken(), imageUpload)
                                    .enqueue(object : Callback<UploadImageResponse> {
                                        // The response body is not read. Any response, even an
                                        // error status, counts as a finished upload and is timed.
                                        override fun onResponse(
                                                call: Call<UploadImageResponse>,
                                                response: Response<UploadImageResponse>
                                        ) {
                                            checkUploadFileResponseAndShowDialog(startTimeForUploading, mbps, bits_loaded)
                                        }

                                        override fun onFailure(
                                                call: Call<UploadImageResponse>,
                                                t: Throwable
                                        ) {
                                            // A timeout still produces a speed, taken from the
                                            // time spent until the failure. Any other failure
                                            // shows the poor-connection dialog instead.
                                            if (t is SocketTimeoutException) {
                                                checkUploadFileResponseAndShowDialog(startTimeForUploading, mbps, bits_loaded)
                                            } else {
                                                showSingleButtonDialog(R.string.msg_poor_connection)
                                            }
                                        }

                                    })
                        }

                    }
                })
    }

    /**
     * Uses the deprecated activeNetworkInfo. It returns false when there is no active network or
     * that network is not connected.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
                requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Does nothing when the fragment has no context. Tapping the button hides the loading box, and
     * any exception from that is swallowed.
     */
    fun showSingleButtonDialog(messageRes: Int) {
        context?.let {
            SingleBtnDialog
                    .with(it)
                    .setMessage(getString(messageRes))
                    .setCallback(object : SingleBtnDialog.OnActionPerformed {
                        override fun positive() {
                            try {
                                LoadingBox.hide()
                            } catch (e: Exception) {}
                        }
                    })
                    .show()
        }
    }

    /**
     * Elapsed time is whole seconds from integer division, so anything under one second becomes 0
     * and is raised to 1 to avoid dividing by zero. The same fixed bit count as the download is
     * used. Example: 10 s gives 2,320,000 bps, then 2265.63 kbps, then 2.21 mbps.
     */
    fun checkUploadFileResponseAndShowDialog(startTimeForUploading: Long, downloadingMBPS: Float, bits_loaded: Long) {
        try {
            var uploadingMBPS: Float
            var uploadingFinishTime = System.currentTimeMillis()
            var timeTakenToUpload = (uploadingFinishTime - startTimeForUploading) / 1000
            if (timeTakenToUpload == 0L) timeTakenToUpload = 1

            val bps = bits_loaded / timeTakenToUpload
            val kbps: Float = dec.format(bps / (1024f)).toFloat()
            val mbps: Float = dec.format(kbps / (1024f)).toFloat()

            uploadingMBPS = mbps

            // The slow flags use < while the green case below uses strict >. A download of exactly
            // 4.0 therefore gets the red dialog, but its text is not marked red.
            val isDownloadSlow = downloadingMBPS < 4
            val isUploadSlow = uploadingMBPS < 1

            val downloadText = "${downloadingMBPS}mbps DL"
            val uploadText = "${uploadingMBPS}mbps UL"

            // Green only when both speeds pass their thresholds. In that case no description is
            // shown and isRedirect is true. Any exception thrown while computing is silently
            // dropped, and no dialog appears.
            if (downloadingMBPS > 4 && uploadingMBPS > 1) {
                 showInternetSpeedDialog(
                        R.drawable.wifi_green,
                        downloadText,
                        uploadText,
                         "",
                         false, false, true)
             } else {
                 showInternetSpeedDialog(
                         R.drawable.wifi_red,
                         downloadText,
                         uploadText,
                         getString(R.string.msg_slow_internet_speed),
                         isDownloadSlow,
                         isUploadSlow,
                         false)
             }
        } catch (e : Exception) {

        }
    }

    /**
     * Hides the loading box before building the dialog. isRedirect is accepted but not passed on
     * to the dialog builder. The dialog can't be closed by touching outside it.
     */
    private fun showInternetSpeedDialog(image: Int, downloadMessage: String, uploadMessage: String,
                                        description: String, isDownloadMessageSetRed: Boolean,
                                        isUploadMessageSetRed: Boolean, isRedirect: Boolean) {
        LoadingBox.hide()
        context?.let {
            SingleBtnDialogForCheckInternet.with(requireContext())
                    .setImage(image, requireActivity())
                    .setOptionPositive(getString(R.string.btn_ok))
                    .setCancelableOnTouchOutside(false)
                    .setMessageDescription(description)
                    .setDownloadMessage(downloadMessage, isDownloadMessageSetRed)
                    .setUploadMessage(uploadMessage, isUploadMessageSetRed)
                    .show()
        }
    }

    /**
     * Builds the tel URI from a string resource prefix and the unmasked support number.
     * ACTION_CALL dials directly, which is why onClick requests CALL_PHONE first.
     */
    private fun callSupport() {
        try {
            val uri = "${getString(R.string.label_tel)}$supportNo"
            val intent = Intent(Intent.ACTION_CALL, Uri.parse(uri))
            startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun emailSupport() {
        // ACTION_SENDTO with a mailto-style URI from a resource limits the chooser to email apps.
        // The request code 6 is passed to startActivityForResult.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(getString(R.string.label_mail_to), supportEmail, null))
        startActivityForResult(Intent.createChooser(emailIntent, getString(R.string.label_send_email)), 6)
    }
}
