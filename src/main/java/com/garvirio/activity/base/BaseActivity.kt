package com.garvirio.activity.base

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.garvirio.database.CommonData
import com.garvirio.model.faq.Faq
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import java.math.BigDecimal
import java.math.RoundingMode

/** The screens' base: a default click handler, the activity in front, and the constants loader. */
open class BaseActivity : AppCompatActivity(), View.OnClickListener {

    @get:JvmName("activityValue")
    val activity: Activity?
        get() = this

    fun getActivity(): Activity? = this

    override fun onClick(view: View) {}

    override fun onResume() {
        super.onResume()
        current = this
    }

    override fun onPause() {
        super.onPause()
        if (current === this) current = null
    }

    /** GET /api/v4/constants (FAQ, terms, privacy, support contacts) into CommonData, then [then]. */
    fun getConstants(then: (() -> Unit)? = null) {
        RestClient.getApiInterface().getFaqAndLegal().enqueue(object : ResponseResolver<Faq>(this, false, false) {
            override fun success(response: Faq?) {
                CommonData.setFaqAndLegal(response?.data)
                then?.invoke()
            }

            override fun failure(error: APIError) {
                then?.invoke()
            }
        })
    }

    companion object {
        private var current: BaseActivity? = null

        @JvmField
        var notificationDialog: Dialog? = null

        /** The screen in front, if any. */
        fun getActivity(): Activity? = current

        /** [value] rounded half up to [places] decimals. */
        @JvmStatic
        fun round(value: Double, places: Int): BigDecimal = BigDecimal(value).setScale(places, RoundingMode.HALF_UP)

        @JvmStatic
        fun setNotificationDialog(dialog: Dialog?) {
            notificationDialog = dialog
        }
    }
}
