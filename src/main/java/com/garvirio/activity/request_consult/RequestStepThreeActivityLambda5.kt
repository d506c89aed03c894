package com.garvirio.activity.request_consult

import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import java.util.concurrent.atomic.AtomicReference

class RequestStepThreeActivityLambda5(
    private val numberPicker: NumberPicker,
    private val button: Button,
    private val textView: TextView,
    private val nowMinutes: AtomicReference<Int?>,
    private val nowHour: AtomicReference<Int?>,
    private val nowAMPM: AtomicReference<Int?>,
    private val activity: RequestStepThreeActivity
) :
    TimePicker.OnTimeChangedListener {
    override fun onTimeChanged(view: TimePicker?, hourOfDay: Int, minute: Int) {
        RequestStepThreeActivity.handleTimeChanged(
            this@RequestStepThreeActivityLambda5.numberPicker,
            this@RequestStepThreeActivityLambda5.button,
            this@RequestStepThreeActivityLambda5.textView,
            this@RequestStepThreeActivityLambda5.nowMinutes,
            this@RequestStepThreeActivityLambda5.nowHour,
            this@RequestStepThreeActivityLambda5.nowAMPM,
            this@RequestStepThreeActivityLambda5.activity,
            view,
            hourOfDay,
            minute
        )
    }
}
