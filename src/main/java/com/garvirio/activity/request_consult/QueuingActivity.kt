/*
 * Shows a patient's consult request while it waits in a queue: it loads booking details over REST,
 * listens for push messages and a socket queue listener, and updates the screen to match. init
 * binds the views and starts the booking-details request. requestStatus switches the progress row
 * between a queuing state and an accepted state, based on the booking status. onPush reads a
 * numeric flag from each push and then starts or stops the countdown, opens a call accept/decline
 * dialog, or shows a message dialog. Some of these dialogs are tracked so onStop and onDestroy can
 * dismiss them, and the queue listener is set in init and onResume and cleared in onStop.
 */
package com.garvirio.activity.request_consult

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.garvirio.InstantConsultApplication
import com.garvirio.PatientQueueListener
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.adapter.AddImagesStringAdapter
import com.garvirio.database.CommonData
import com.garvirio.model.get_booking_details.ConsultDetail
import com.garvirio.plugin.Log
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.DoubleBtnDialog
import com.garvirio.util.dialog.DoubleBtnDialogForCallAcceptDecline
import com.garvirio.util.dialog.SingleBtnDialog

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Works as its own click listener (toolbar logo and cancel link) and as the swipe-to-refresh
 * listener, so both are wired to this in init.
 */
class QueuingActivity : BaseActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private var tvToolbarName: TextView? = null
    private var tvCancelRequest: TextView? = null
    private var swipeView: SwipeRefreshLayout? = null
    private var ivTbLogo: ImageView? = null
    private var ivToolbarBack: ImageView? = null
    private var llRequested: LinearLayout? = null
    private var llQueuing: LinearLayout? = null
    private var fmVideo: FrameLayout? = null
    private var rlTbCustom: RelativeLayout? = null
    private var tv_heading_estimated_duration: TextView? = null
    private var duration_layout: LinearLayout? = null
    private var duration_divider:View? = null
    private var tvConsultId: TextView? = null
    private var tvNameOfNatureOfConsult: TextView? = null
    private var tvDuration: TextView? = null
    var tvNoDoc: TextView? = null
    private var tvNoImages: TextView? = null
    var etInfo: EditText? = null
    var btnConfirm: Button? = null
    var timer: TextView? = null
    private var ivNatureConsult: ImageView? = null
    private var ivQueuing: ImageView? = null
    private var ivAccepted: ImageView? = null
    private var ivConsulted: ImageView? = null
    private var tvQueuing: TextView? = null
    private var tvAccepted: TextView? = null
    private var tvConsulted: TextView? = null
    private var tvStatus: TextView? = null
    private var textConsult : TextView? = null
    private var loaderQue: ImageView? = null
    private var loaderAccept: ImageView? = null
    private var tvAddPdf: TextView? = null
    private var pdfLine: View? = null
    var rvAddImages: RecyclerView? = null
    var rvDocuments: RecyclerView? = null

    /**
     * Backing lists for the image and document adapters built in showImages and showDocuments; no
     * shown code adds to them, so they start empty.
     */
    private val addImage = ArrayList<String>()
    private val addDocument = ArrayList<String>()
    /**
     * Holds dialogs from the flag 5 and flag 6 push branches so dismissDialogs can close any still
     * showing when the activity stops or is destroyed. The flag 17 dialog is not added here.
     */
    private val dialogs = ArrayList<Dialog?>()

    var addImagesAdapter: AddImagesStringAdapter? = null
    var addDocumentsAdapter: AddImagesStringAdapter? = null

    var bookingDetails: ConsultDetail? = null

    private var bookingId: String? = null

    /**
     * Passed to bookingDetailsCallback on every booking-details request; onRefresh sets it to
     * false before its request.
     */
    private var showLoader: Boolean = false

    /**
     * Set from the make-a-call intent extra in init and onNewIntent. In requestStatus, a non-null
     * value stops status 3 from showing the accepted state.
     */
    private var makeACallPush: String? = null

    var pleaseWaitText = "Please Wait"
    /**
     * Shared handler whose pending callbacks and messages requestStatus clears when the accepted
     * state is shown.
     */
    val handler = Handler()

    /**
     * Toggled on every tick of the status thread so tvStatus alternates between the average-wait
     * text and pleaseWaitText.
     */
    var timerBool: Boolean = false
    /**
     * Average wait in minutes shown by the status thread. setAvgTimeCalcFromCommonData resets it
     * to 5 before parsing and never leaves it below 5.
     */
    var avgTimeCalc = 5

    /**
     * Gates onBackPressed: back navigation happens only while this is true. Both branches of
     * requestStatus set it to true.
     */
    private var backEnabled = true

    var strDocName = ""

    /**
     * The keep-screen-on flag stays for the whole time this activity's window is shown.
     * SocketIOManager.isConsultEnded is reset to false each time the screen is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_queuing)
        init()
        InstantConsultApplication.dontShow = true
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        SocketIOManager.isConsultEnded = false

    }

    /**
     * The booking-details request is enqueued before most views are looked up, so those fields
     * stay null until the rest of this method runs.
     */
    fun init() {
        CommonUtil.sendFirebaseAndFacebookEvent("ConsultQueueingAcceptedScreen",activity)
        tvStatus = findViewById(R.id.tv_status)
        // Shows the waiting text at once, before any booking data or average wait time has been
        // read.
        tvStatus?.text = pleaseWaitText


        // Runs before bookingId and makeACallPush are read from the intent, so showing the push
        // dialog does not depend on those values.
        setNotifyMakeCall(intent)


        swipeView = findViewById(R.id.swiperefresh)
        if (intent.hasExtra(getString(R.string.extra_booking_id))) {
            bookingId = intent.getStringExtra(getString(R.string.extra_booking_id))
        }
        if (intent.hasExtra(getString(R.string.extra_make_a_call))) {
            makeACallPush = intent.getStringExtra(getString(R.string.extra_make_a_call))
        }
        apiCallToGetBookingDetails("init")

        rlTbCustom = findViewById(R.id.rl_tb_custom)
        fmVideo = findViewById(R.id.fm_video)
        llRequested = findViewById(R.id.ll_requested)
        llQueuing = findViewById(R.id.ll_queuing)
        timer = findViewById(R.id.timer)
        loaderQue = findViewById(R.id.loaderQue)
        loaderAccept = findViewById(R.id.loaderAccept)
        tvAddPdf = findViewById(R.id.tv_add_pdf)
        tvAddPdf?.visibility = View.GONE
        pdfLine = findViewById(R.id.view_pdf_line)
        pdfLine?.visibility = View.GONE
        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivTbLogo = findViewById(R.id.iv_tb_logo)
        ivTbLogo?.setOnClickListener(this)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        textConsult = findViewById(R.id.tv_status_detail)

        // Tapping the toolbar title reuses the back arrow's click listener.
        tvToolbarName?.setOnClickListener(View.OnClickListener {
            ivToolbarBack?.performClick()
        })
        tvNameOfNatureOfConsult = findViewById(R.id.tv_name_of_nature_of_consult)
        tvDuration = findViewById(R.id.tv_duration)
        tvNoDoc = findViewById(R.id.tv_no_doc)
        etInfo = findViewById(R.id.et_additional_information)
        btnConfirm = findViewById(R.id.btn_confirm)
        ivNatureConsult = findViewById(R.id.iv_nature_consult)
        ivQueuing = findViewById(R.id.cv_queuing)
        ivAccepted = findViewById(R.id.cv_accepted)
        ivConsulted = findViewById(R.id.cv_consulted)
        tvConsultId = findViewById(R.id.tv_consult_id)
        tvQueuing = findViewById(R.id.tv_queuing)
        tvAccepted = findViewById(R.id.tv_accepted)
        tvConsulted = findViewById(R.id.tv_consulted)
        tvStatus = findViewById(R.id.tv_status)
        tvCancelRequest = findViewById(R.id.tv_cancel_request)
        duration_layout = findViewById(R.id.duration_layout)
        // duration_divider is assigned twice: first divider one is hidden, then the field points
        // at divider two, which is also hidden.
        duration_divider = findViewById(R.id.duration_divider_one)
        duration_divider?.visibility = View.GONE
        duration_divider = findViewById(R.id.duration_divider_two)
        duration_divider?.visibility = View.GONE
        tv_heading_estimated_duration=findViewById(R.id.tv_heading_estimated_duration)
        tv_heading_estimated_duration?.visibility=View.GONE
        duration_layout?.visibility=View.GONE
        rlTbCustom?.visibility = View.GONE
        tvToolbarName?.setText(R.string.request_a_consult)
        ivToolbarBack?.setOnClickListener(this)
        tvCancelRequest?.setOnClickListener(this)
        swipeView?.setOnRefreshListener(this)
        swipeView?.setColorSchemeResources(R.color.colorPrimary)

        showImages()
        showDocuments()
        // Registering here and again in onResume means the listener is in place after onStop has
        // cleared it.
        SocketIOManager.setPatientQueueListener(patientQueueListener)

    }

    override fun onResume() {
        super.onResume()
        SocketIOManager.setPatientQueueListener(patientQueueListener)
    }


    /**
     * At most one status-cycling thread exists: showAverageWaitTimeText returns early while this
     * is non-null, and nothing shown resets it to null.
     */
    var thread : Thread? = null

    /**
     * Every call re-reads the average wait time, even when the thread is already running. The
     * first call starts a background loop that, every 2.5 seconds, posts a UI update alternating
     * tvStatus between the average wait (for example "Average Wait Time: 7 mins") and
     * pleaseWaitText, with a short enter animation.
     */
    fun showAverageWaitTimeText() {

        setAvgTimeCalcFromCommonData()
        if (thread != null) {
            return
        }
        thread = object : Thread() {
            override fun run() {
                // If the accepted text is already showing when the thread starts, it interrupts
                // itself so the while loop below exits at once.
                if (tvStatus?.text.toString() == getString(R.string.consult_request_accepted)) {
                    thread?.interrupt()
                }
                try {
                    // requestStatus ends the loop by calling interrupt(). During sleep this throws
                    // InterruptedException, which the empty catch absorbs, and the thread then
                    // finishes.
                    while (!thread!!.isInterrupted) {
                        sleep(2500)
                        this@QueuingActivity.runOnUiThread {

                            if (timerBool) {
                                tvStatus!!.text =
                                    "Average Wait Time: " + avgTimeCalc + " mins"
                            } else {
                                tvStatus!!.text = pleaseWaitText
                            }


                            tvStatus?.startAnimation(
                                AnimationUtils.loadAnimation(
                                    this@QueuingActivity,
                                    androidx.navigation.ui.R.anim.nav_default_pop_enter_anim
                                )
                            )

                            timerBool = !timerBool

                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        thread?.start()
    }

    /**
     * Both extras load the stored push map and show it with showAlertDialog. Only the
     * "putExtraForCall" path also clears the "is_push_remain" preference.
     */
    private fun setNotifyMakeCall(intent: Intent){
        if (intent.hasExtra("putExtraForCall")) {
            val map = CommonData.getPushData()
            prefUtils?.setBoolean("is_push_remain", false)

            showAlertDialog(map)
        } else if (intent.hasExtra("putExtraForAcceptedCall")){
            val map = CommonData.getPushData()
            showAlertDialog(map)
        }
    }

    /**
     * The logo clears the task and starts HomeActivity. The cancel link logs an analytics event
     * and then asks for confirmation.
     */
    override fun onClick(it: View) {
        when (it.id) {
            R.id.iv_tb_logo -> {
                val intent = Intent(this, HomeActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
            R.id.tv_cancel_request -> {
                CommonUtil.sendFirebaseAndFacebookEvent("UserCancelledConsultRequest",activity)
                cancelRequest()
            }
        }
    }

    /**
     * Asks the user to confirm before cancelling. Only the positive button calls
     * apiCallToCancelRequest; the negative button does nothing.
     */
    private  fun cancelRequest(){
         DoubleBtnDialog.with(this).setHeading(getString(R.string.heading_cancel_request).uppercase(
            Locale.getDefault()))
            .setMessage(getString(R.string.msg_cancel_request))
            .setOptionPositive(getString(R.string.YES))
            .setOptionNegative(getString(R.string.btn_no))
            .setCallback(object : DoubleBtnDialog.OnActionPerformed{
                 override fun positive() {
                     apiCallToCancelRequest()
                 }
                 override fun negative() {

                 }
             })
            .show()
    }

    /**
     * strName is passed through to the callback as a label for which caller made the request, for
     * example "init", "onRefresh" or "DOCTOR_ACCEPT_CALL".
     */
    private fun apiCallToGetBookingDetails(strName: String?) {
        val call = RestClient.getApiInterface()
            .getBookingDetails(CommonData.getAccessToken(), bookingId)
        call.enqueue(bookingDetailsCallback(this, strName, showLoader))
    }

    /**
     * Turns an EditText into read-only text: it hides the cursor, blocks clicks, focus and long
     * presses, removes the key listener, clears the background, and copies the text color from
     * tvNoDoc. It needs tvNoDoc to be bound, so it must run after init.
     */
    fun changeToTextView(mEditText: EditText?) {
        mEditText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val textColor = tvNoDoc!!.currentTextColor
        mEditText.isCursorVisible = false
        mEditText.isLongClickable = false
        mEditText.isClickable = false
        mEditText.isFocusable = false
        mEditText.isSelected = false
        mEditText.keyListener = null
        mEditText.setBackgroundResource(android.R.color.transparent)
        mEditText.setTextColor(textColor)
    }

    /**
     * Fills the header (consult id, consult image, uppercased consult name, and mode plus
     * duration) from bookingDetails. Any exception is printed, and the fields already set stay as
     * they are.
     */
    fun setListener() {
        try {
            tvConsultId?.text = getString(R.string.consult_id) + bookingDetails?.data?.appointmentId
            Glide.with(this)
                .load(bookingDetails?.data?.consultId?.consultPic?.original).fitCenter()
                .into(ivNatureConsult!!)
            tvNameOfNatureOfConsult?.text =
                bookingDetails?.data?.consultId?.consultName?.uppercase(Locale.getDefault())
            var consultDuration = bookingDetails?.data?.consultDetailId?.consultDuration
            tvDuration?.text =
                bookingDetails?.data?.consultDetailId?.consultMode + " " + consultDuration + getString(R.string.label_mins)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

     /**
      * Uses the id from the loaded booking details, not the bookingId intent extra, so it depends
      * on a booking-details response having already arrived.
      */
     fun apiCallToCancelRequest(){
        RestClient.getApiInterface().cancelRequest(
            CommonData.getAccessToken(),
            bookingDetails?.data?.id
        ).enqueue(cancelRequestCallback(this@QueuingActivity))
    }



    /**
     * Gets the minutes from the stored average-wait text by lowercasing it, removing "mins",
     * trimming characters with code 32 or below at both ends, and parsing an int. For example, "
     * 12 Mins " becomes "12" and then 12, while "3 mins" gives 3, which is raised to 5. Text that
     * is blank or not numeric throws, and the catch keeps the reset value of 5.
     */
    private fun setAvgTimeCalcFromCommonData(){
        avgTimeCalc = 5
        try {
            var minutes = CommonData.getAvgWaitTime().lowercase(Locale.getDefault()).replace("mins", "")
            // trim leading and trailing whitespace and control characters
            var startIndex = 0
            var endIndex = minutes.length - 1
            var startedSearch = false
            // Moves startIndex forward past leading whitespace. After the first non-whitespace
            // character, it moves endIndex back past trailing whitespace. The loop ends when a
            // non-whitespace character is found at the end, or when the indexes cross.
            while (startIndex <= endIndex) {
                val index = if (startedSearch) endIndex else startIndex
                val it = minutes[index]
                val isWhitespace = it.code <= 32
                if (!startedSearch) {
                    if (!isWhitespace) {
                        startedSearch = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!isWhitespace) {
                        break
                    } else {
                        endIndex--
                    }
                }
            }

            avgTimeCalc = minutes.subSequence(startIndex, endIndex + 1).toString().toInt()
            if(avgTimeCalc < 5)
                avgTimeCalc = 5
        }catch (e: Exception){
            Log.e("startTimer error", e.message)
        }
    }

    /**
     * Posted to the UI thread because onPush may run elsewhere. Any earlier countdown is cancelled
     * before a new one starts, so at most one runs from here, and the shared isTimerGoingOn is set
     * to true.
     */
    private fun startTimer() {
        runOnUiThread {
            setAvgTimeCalcFromCommonData()

            textConsult?.visibility = View.VISIBLE
            countDownTimer?.cancel()
            countDownTimer = startTimerCountDown(this).start()
            isTimerGoingOn = true
        }
    }

    private var countDownTimer: CountDownTimer? = null

    private fun stopTimer() {
        countDownTimer?.cancel()
    }

    /**
     * On each socket queue message, re-reads the stored average wait time on the UI thread, so the
     * status thread shows the latest minutes on its next tick.
     */
    private val patientQueueListener = object : PatientQueueListener() {
        override fun onMessage() {
            activity?.runOnUiThread {
                setAvgTimeCalcFromCommonData()
            }
        }
    }

    /**
     * Parses the JSON under the push data key and reads its integer flag. The flag stays -1 if it
     * is missing, and -1 falls to the else branch, which hands the push to BaseActivity. Push data
     * that is not valid JSON is printed and dropped before any flag is handled.
     */
    override fun onPush(data: Map<String, String>?) {
        val jsonObject: JSONObject?
        try {
            jsonObject =
                JSONObject(data!![getString(R.string.push_key_data)])
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        var flag = -1
        try {
            flag = jsonObject.getInt(getString(R.string.key_flag))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // flag 28 is handled the same way as flag 17
        if (flag == 28) {
            flag = 17
        }

        // The message text shown in the dialogs comes from the outer push map, not from the parsed
        // JSON, and defaults to empty.
        val msg = data[getString(R.string.key_messsage)] ?: ""
        when(flag){
            // Stops the countdown and shows a dialog that cannot be dismissed by touching outside
            // it. Pressing OK starts HomeActivity and finishes this screen.
            17 -> {
                stopTimer()
                runOnUiThread {
                    SingleBtnDialog.with(this)
                        .setHeading(getString(R.string.app_name))
                        .setOptionPositive(getString(R.string.btn_ok))
                        .setCancelableOnTouchOutside(false)
                        .setMessage(msg)
                        .setCallback { dialog, isPositive ->
                            startActivity(
                                Intent(
                                    this@QueuingActivity,
                                    HomeActivity::class.java
                                )
                            )
                            finish()
                        }
                        .show()
                }
            }
            // Restarts the countdown and reloads the booking details with the "DOCTOR_ACCEPT_CALL"
            // label.
            15 ->{
                startTimer()
                apiCallToGetBookingDetails("DOCTOR_ACCEPT_CALL")

            }
            // Stops the countdown, clears the pending-push preference, and passes the push to
            // getAppointmentId. It then reads "data" from the JSON: "userName" builds the caller
            // label, and "directCall" sets SocketIOManager.isDirectCall. If either of these JSON
            // lookups throws, no dialog is shown.
            1 -> {
                stopTimer()
                prefUtils?.setBoolean("is_push_remain", false)




                getAppointmentId(data)

                try {
                    val dataObject = jsonObject.getJSONObject("data")
                    val docName = "Dr " + dataObject.optString("userName")
                    SocketIOManager.isDirectCall  = dataObject.getBoolean("directCall")
                    runOnUiThread(Runnable {
                        try {
                            // Stores this push map with CommonData.setPushData before showing the
                            // non-cancelable accept/decline dialog. This is the store that
                            // setNotifyMakeCall reads back with getPushData.
                            CommonData.setPushData(data)
                            DoubleBtnDialogForCallAcceptDecline.with(this)
                                .setMessage(docName)
                                .setCancelable(false)
                                .setCancelableOnTouchOutside(false)
                                .setCallback(acceptDeclineCallback(this,data)).show()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    })
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Stops the countdown. Pressing OK on the tracked dialog opens ConsultSummaryActivity
            // with bookingId, or with an empty extra when bookingId is null, and finishes this
            // screen.
            5 -> {
                stopTimer()
                runOnUiThread {

                    dialogs.add(SingleBtnDialog.with(this@QueuingActivity)
                        .setHeading(getString(R.string.app_name))
                        .setOptionPositive(getString(R.string.btn_ok))
                        .setCancelableOnTouchOutside(false)
                        .setMessage(msg)
                        .setCallback { dialog, isPositive ->
                            startActivity(
                                Intent(
                                    this@QueuingActivity,
                                    ConsultSummaryActivity::class.java
                                ).putExtra(getString(R.string.extra_booking_id), bookingId ?: "")
                            )
                            finish()
                        }
                        .show())
                }
            }
            // The missed-call dialog is shown only when SocketIOManager reports no accepted call.
            // Either way, the accepted flag ends up false afterwards, so the next flag 6 push that
            // arrives without a new acceptance shows the dialog.
            6 ->{
                if (!SocketIOManager.isCallAccepted())
                {
                    stopTimer()
                    runOnUiThread {

                        dialogs.add(SingleBtnDialog.with(this)
                            .setHeading("Missed Call")
                            .setOptionPositive(getString(R.string.btn_ok))
                            .setCancelableOnTouchOutside(false)
                            .setMessage(msg + "\n\nIf you were not alerted of the practitioner's call, there is an issue with your device.\n\n" +
                                "Please call our support team on 1800 555 019 and we will assist in connecting you with a practitioner promptly.")
                            .setCallback { dialog, isPositive ->
                            }
                            .VisibleCallButton(this,true)
                            .show())
                    }
                }
                if (SocketIOManager.isCallAccepted())
                    SocketIOManager.setCallAccepted(false)
            }
            else ->{
                super.onPush(data)

            }
        }
    }

    /**
     * Builds a horizontal list from the addImage list, with the adapter labelled by the
     * rv_add_image string.
     */
    private fun showImages() {
        rvAddImages = findViewById(R.id.rv_add_images)
        addImagesAdapter = AddImagesStringAdapter(
            this,
            addImage,
            getString(R.string.rv_add_image)
        )
        rvAddImages?.adapter = addImagesAdapter
        rvAddImages?.layoutManager = LinearLayoutManager(
            this@QueuingActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )

    }

    /**
     * Same setup as showImages, but for addDocument and the rv_add_document label.
     */
    private fun showDocuments() {
        rvDocuments = findViewById(R.id.rv_add_documents)
        addDocumentsAdapter = AddImagesStringAdapter(
            this@QueuingActivity,
            addDocument,
            getString(R.string.rv_add_document)
        )
        rvDocuments?.adapter = addDocumentsAdapter
        rvDocuments?.layoutManager = LinearLayoutManager(
            this@QueuingActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )

    }

    /**
     * Requires bookingDetails and its data to be loaded, because both are force-unwrapped. Status
     * 1 shows the queuing loader gif. The other accepted statuses stop the status thread, hide the
     * cancel link, highlight the accepted step, clear the shared handler, set stopHandler, and
     * move the loader gif to the accepted step.
     */
    fun requestStatus() {

        // For example, status 2 shows the accepted state, while status 3 with makeACallPush set
        // returns at once and leaves the screen unchanged.
        if (bookingDetails?.data!!.status != 1) {
            // only status 2, or status 3 without a pending call, shows the accepted state
            if (bookingDetails?.data!!.status != 2 && (bookingDetails?.data!!.status != 3 || makeACallPush != null)) {
                return
            }
            backEnabled = true
            llRequested?.visibility = View.VISIBLE
            llQueuing?.visibility = View.VISIBLE
            fmVideo?.visibility = View.GONE
            // Interrupts the status-cycling thread so it stops overwriting the accepted text set
            // just below.
            if (thread?.isInterrupted == false){
                thread?.interrupt()
            }
            tvStatus?.text = getString(R.string.consult_request_accepted)
            tvCancelRequest?.visibility=View.GONE
            tvQueuing?.setTextColor(getColor(R.color.more_gray))
            tvAccepted?.setTextColor(getColor(R.color.colorPrimary))
            ivAccepted?.setImageResource(R.drawable.combined_shape_copy)
            loaderQue?.visibility = View.GONE
            handler.removeCallbacksAndMessages(null)
            stopHandler = true
            ivQueuing?.setImageResource(R.drawable.group_4)
            try {
                Glide.with(this).asGif().load(R.drawable.loadergif)
                    .transition(DrawableTransitionOptions().crossFade()
                            ).into(loaderAccept!!)
            } catch (e: java.lang.Exception) {
            }
        } else {
            backEnabled = true
            llRequested?.visibility = View.VISIBLE
            llQueuing?.visibility = View.VISIBLE
            fmVideo?.visibility = View.GONE

            Glide.with(this).asGif().load(R.drawable.loadergif)
                .transition(DrawableTransitionOptions().crossFade()
                    ).into(loaderQue!!)

        }
    }

    /**
     * Dismisses tracked dialogs and clears the queue listener while the screen is hidden. onResume
     * registers the listener again.
     */
    override fun onStop() {
        super.onStop()
        dismissDialogs()
        SocketIOManager.setPatientQueueListener(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
        dismissDialogs()
    }

    /**
     * Closes only the dialogs that are still showing, then empties the list so the same dialogs
     * are not handled twice.
     */
    private fun dismissDialogs() {
        for (dialog in dialogs) {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialogs.clear()
    }

    /**
     * Handles the new intent's push extras and make-a-call extra, then reloads booking details.
     * bookingId is not re-read here, so the booking from the first intent is kept.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setNotifyMakeCall(intent)
        if (intent.hasExtra(getString(R.string.extra_make_a_call))) {
            makeACallPush = intent.getStringExtra(getString(R.string.extra_make_a_call))
        }
        apiCallToGetBookingDetails("onNewIntent")
    }


    /**
     * Does nothing while backEnabled is false. Otherwise it starts HomeActivity in a cleared task,
     * lets the default back handling finish this screen, and applies a slide-out animation.
     */
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (backEnabled) {
            val intent = Intent(applicationContext, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            super.onBackPressed()
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right)
        }
    }

    /**
     * Waits one second, then reloads booking details with showLoader false and stops the refresh
     * spinner. The spinner is stopped right after the request is enqueued, not when the response
     * arrives.
     */
    override fun onRefresh() {
        Handler().postDelayed({
            showLoader = false
            apiCallToGetBookingDetails("onRefresh")
            swipeView?.isRefreshing = false

        }, 1000)
    }

    companion object {
        /**
         * Shared across instances: startTimer sets isTimerGoingOn to true, and requestStatus sets
         * stopHandler when the accepted state is shown.
         */
        @JvmField
        var isTimerGoingOn = false
        const val MIN = 60000
        const val DELAY = 1000
        var stopHandler = false

    }
}
