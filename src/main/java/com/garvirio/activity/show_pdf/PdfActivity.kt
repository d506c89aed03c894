/*
 * Shows a document whose URL and file extension arrive as intent extras, and lets the user share
 * or save that file. init picks the toolbar title and urlLink from the first matching extra. It
 * then either hands a PDF to a hosted web viewer in the WebView or loads an image into the
 * ImageView with Glide. Share and save both queue the same URL with the system DownloadManager:
 * save writes to the public Downloads folder, while share writes to the app's own external files
 * directory and waits for a completion broadcast before opening a chooser. urlLink is shared
 * state, since both download paths percent-encode its spaces in place, and the pending receiver is
 * kept in a field so a newer share or onDestroy can unregister it.
 */
package com.garvirio.activity.show_pdf

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.os.StrictMode.VmPolicy
import android.view.View
import android.webkit.WebSettings.PluginState
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.util.CommonUtil
import com.garvirio.util.PermissionsHelper
import com.garvirio.util.loadingBox.LoadingBox

import java.io.File
import java.util.Locale

/**
 * Deprecation warnings are suppressed for the whole class because it relies on deprecated APIs
 * such as SimpleTarget, setPluginState, setVisibleInDownloadsUi and onBackPressed.
 */
@Suppress("DEPRECATION")
class PdfActivity : BaseActivity() {

    private var tvToolbarName: TextView? = null
    private var ivToolbarBack: ImageView? = null
    private var ivTbLogo: ImageView? = null
    /**
     * Address of the document to show and download. It stays null when none of the three link
     * extras is present; the download paths then throw inside their try blocks and only print the
     * stack trace.
     */
    private var urlLink: String? = null
    /**
     * Raw extension extra that selects between the WebView and the ImageView. When it matches none
     * of the known labels, neither view is loaded.
     */
    private var fileExtension: String? = null
    private var btnShare: Button? = null
    private var imageView : ImageView? = null
    private var wvDoc: WebView? = null
    /**
     * Receiver waiting for the current share download. It is kept so it can be unregistered when a
     * newer share replaces it or when the activity is destroyed.
     */
    private var downloadReceiver: BroadcastReceiver? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consult_receipt)
        init()

    }

    /**
     * Wires the toolbar and action buttons to onClick, then reads the extras in a fixed
     * precedence: terms link, then privacy link, then a file type with a separate document URL.
     * Only the first one present is used, so an intent carrying both terms and privacy links shows
     * the terms.
     */
    private fun init() {
        CommonUtil.sendFirebaseAndFacebookEvent("InboxDocumentViewerScreen", activity)

        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        ivTbLogo = findViewById(R.id.iv_tb_logo)
        imageView = findViewById(R.id.imageView)
        ivTbLogo?.setOnClickListener(this)
        tvToolbarName?.setOnClickListener(this)
        ivToolbarBack?.setOnClickListener(this)
        btnShare = findViewById(R.id.btnShare)
        btnShare?.setOnClickListener(this)
        val btnSave = findViewById<View>(R.id.btnSave)
        btnSave?.setOnClickListener(this)
        wvDoc = findViewById(R.id.wv_doc)

        if (intent.hasExtra(getString(R.string.extra_terms_link))) {
            tvToolbarName?.setText(R.string.heading_terms_and_condition)
            urlLink = intent.getStringExtra(getString(R.string.extra_terms_link))
        } else if (intent.hasExtra(getString(R.string.extra_privacy_link))) {
            tvToolbarName?.setText(R.string.heading_privacy_policy)
            urlLink = intent.getStringExtra(getString(R.string.extra_privacy_link))
        } else if (intent.hasExtra(getString(R.string.extra_file_type))) {
            val fileType = intent.getStringExtra(getString(R.string.extra_file_type))
            // The file type is upper-cased for the title, so "report" shows as "REPORT". The !!
            // throws if the file-type extra is present but holds null.
            tvToolbarName?.let {
                it.setText(fileType!!.uppercase(Locale.getDefault()))
            }
            urlLink = intent.getStringExtra(getString(R.string.extra_doc_url))
        }
        if (intent.hasExtra(getString(R.string.extra_file_extension))) {
            fileExtension = intent.getStringExtra(getString(R.string.extra_file_extension))
        }
        // This comparison with the label strings is exact and case-sensitive, even though showPdf
        // later compares the extension ignoring case.
        if (fileExtension == getString(R.string.label_pdf)){
            wvDoc?.visibility = View.VISIBLE
            imageView?.visibility = View.GONE
            showPdf()
        }else if (fileExtension == getString(R.string.label_jpg) || fileExtension == getString(R.string.label_jpeg) || fileExtension == getString(R.string.label_png)){
            // Only the ImageView is made visible here; the WebView keeps whatever visibility the
            // layout gives it.
            imageView?.visibility = View.VISIBLE
            showImage()
        }

    }

    /**
     * Loads the URL as a bitmap through a custom target that overrides only onResourceReady, so
     * the ImageView changes only when decoding succeeds.
     */
    private fun showImage() {
        Glide.with(this)
            .asBitmap()
            .load(urlLink)
            .placeholder(R.color.extra_light_gray)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap?>?
                ) {
                    imageView?.setImageBitmap(resource)
                }
            })
    }

    /**
     * Configures the WebView on the UI thread. A PDF is not rendered natively; it is passed as the
     * url parameter of a hosted viewer page, while a jpg extension loads the raw URL directly.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun showPdf() {
        try {
            activity?.runOnUiThread {
                wvDoc = findViewById(R.id.wv_doc)
                if (intent.getStringExtra(getString(R.string.extra_file_extension))
                        .equals("pdf", true)
                ){
                    // Ampersands and spaces are escaped so the whole document URL stays one query
                    // value: "host/f.pdf?a=1&b=2" becomes "host/f.pdf?a=1%26b=2". Other reserved
                    // characters pass through unchanged.
                    wvDoc?.loadUrl(
                        "https://drive.google.com/viewerng/viewer?embedded=true&url=${urlLink?.replace("&","%26")?.replace(" ", "%20")}"
                    )
                }else if(intent.getStringExtra(getString(R.string.extra_file_extension))
                    .equals("jpg", true)
                ) {
                    wvDoc?.loadUrl(urlLink!!)
                }
                // loadUrl only starts an asynchronous load, and its callbacks arrive on this UI
                // thread after the block ends. The settings and client set below therefore still
                // apply to this load.
                wvDoc!!.settings.javaScriptEnabled = true
                wvDoc!!.settings.setPluginState(PluginState.ON)
                // The client captures this counter, so it spans every page load in this WebView
                // and is never reset. After five blank finishes, no further reloads happen.
                var numRetries = 0

                wvDoc!!.webViewClient = object : WebViewClient() {

                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        // Every start shows the loading box again, including starts caused by a
                        // retry reload.
                        LoadingBox.showOn(this@PdfActivity)
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // The embedded viewer sometimes finishes with a blank page; reload it up to five times
                        if (view?.title == "" && numRetries < 5) {
                            view?.reload()
                            numRetries++
                        }

                        // The loading box is hidden on every finish, even right after a reload is
                        // issued; that reload's own onPageStarted shows it again.
                        LoadingBox.hide()
                    }

                }
                wvDoc?.settings?.javaScriptCanOpenWindowsAutomatically = true
                wvDoc?.settings?.builtInZoomControls = false

            }
        } catch (e: Exception) {
        }
    }

    /**
     * The logo clears the task and starts HomeActivity as its new root. The title and the back
     * arrow both act like the system back action.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_logo -> {
                val intent = Intent(this, HomeActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
            R.id.tv_tb_name, R.id.iv_tb_back -> {
                onBackPressed()
            }
            R.id.btnShare -> {
                try {
                    // Below API 33 the storage permissions are requested first; from API 33 on,
                    // the share runs straight away. After a first denial the request is made once
                    // more, and a second denial ends with nothing happening.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        PermissionsHelper.permissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).checkPermissions(this, object : PermissionsHelper.OnPermissionResult{
                            override fun onGranted() {
                                shareFile()
                            }

                            override fun notGranted() {
                                PermissionsHelper.permissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ).checkPermissions(this@PdfActivity, object : PermissionsHelper.OnPermissionResult{
                                    override fun onGranted() {
                                        shareFile()
                                    }

                                    override fun notGranted() {

                                    }
                                })
                            }
                        })
                    } else {
                        shareFile()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.btnSave -> {

                try {

                    // Saving uses the same two-attempt permission flow as sharing, ending in
                    // saveFile.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        PermissionsHelper.permissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).checkPermissions(this, object : PermissionsHelper.OnPermissionResult{
                            override fun onGranted() {
                                saveFile()
                            }

                            override fun notGranted() {
                                PermissionsHelper.permissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).checkPermissions(this@PdfActivity, object : PermissionsHelper.OnPermissionResult{
                                        override fun onGranted() {
                                            saveFile()
                                        }

                                        override fun notGranted() {

                                        }
                                    })
                            }
                        })
                    } else {
                        saveFile()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        }
    }

    /**
     * Downloads the file into the app-specific external Downloads directory. Once the download
     * manager reports completion, it shares the file through a FileProvider URI.
     */
    fun shareFile() {
        try {
            // Replaces the process VM policy with one that has no detections enabled, so
            // StrictMode reports no VM violations from here on.
            StrictMode.setVmPolicy(VmPolicy.Builder().build())
            val fileName = urlLink!!.substring(urlLink!!.lastIndexOf('/') + 1)
            urlLink = urlLink!!.replace(" ", "%20")
            val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(Uri.parse(urlLink))
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            request.setAllowedOverRoaming(false)
            request.setTitle("Share File$fileName")
            request.setDescription(fileName)
            request.setVisibleInDownloadsUi(true)
            // This destination and the File rebuilt in the receiver must name the same path under
            // getExternalFilesDir(DIRECTORY_DOWNLOADS); otherwise the share points at a missing
            // file.
            request.setDestinationInExternalFilesDir(
                applicationContext,
                Environment.DIRECTORY_DOWNLOADS,
                "/InstantConsult/$fileName"
            )
            // The receiver matches completions against this id and ignores every other download.
            val downloadId = manager.enqueue(request)

            // the file is shared once the download manager has finished it
            downloadReceiver?.let { unregisterReceiver(it) }
            downloadReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, done: Intent) {
                    if (done.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return
                    // The receiver removes itself and clears the field, so onDestroy does not
                    // unregister it a second time.
                    unregisterReceiver(this)
                    downloadReceiver = null
                    try {
                        val file =
                            File(
                                applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
                                    .absolutePath, "/InstantConsult/$fileName"
                            )

                        // getUriForFile resolves the file through the provider registered under
                        // this authority. It throws if the path is outside that provider's
                        // configured roots, and the catch below then only prints the trace.
                        val uri = FileProvider.getUriForFile(
                            this@PdfActivity, "com.myfileprovider", file
                        )
                        val intentShareFile = Intent(Intent.ACTION_SEND)
                        intentShareFile.setType("*/*")
                        intentShareFile.putExtra(Intent.EXTRA_STREAM, uri)
                        intentShareFile.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        val intent = Intent.createChooser(intentShareFile, "Share File")
                        val resInfoList: List<ResolveInfo> = packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        // Read and write access to the URI is granted to each package that
                        // queryIntentActivities returns for the chooser intent, on top of the
                        // flags set on the wrapped intent.
                        for (resolveInfo in resInfoList) {
                            val packageName = resolveInfo.activityInfo.packageName
                            grantUriPermission(
                                packageName,
                                uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }
                        startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            val completed = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            // From API 33, registerReceiver takes an export flag. RECEIVER_EXPORTED lets the
            // broadcast from the download manager, which runs outside this app, reach the
            // receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(downloadReceiver, completed, RECEIVER_EXPORTED)
            else registerReceiver(downloadReceiver, completed)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters a share that is still waiting for its download, so no chooser opens after the
     * activity is gone.
     */
    override fun onDestroy() {
        downloadReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * Queues the download into the public Downloads/InstantConsult folder and neither waits for
     * nor observes its result.
     */
    fun saveFile() {
        try {
            StrictMode.setVmPolicy(VmPolicy.Builder().build())
            val fileName = urlLink!!.substring(urlLink!!.lastIndexOf('/') + 1)
            urlLink = urlLink!!.replace(" ", "%20")
            val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(Uri.parse(urlLink))
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            request.setAllowedOverRoaming(false)
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "/InstantConsult/$fileName"
            )
            manager.enqueue(request)

            // The toast appears as soon as the request is queued, before the file has been
            // written.
            Toast.makeText(activity, "File saved in \"Downloads/InstantConsult/\"", Toast.LENGTH_LONG)
                .show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
