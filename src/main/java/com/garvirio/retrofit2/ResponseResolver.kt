package com.garvirio.retrofit2

import android.app.Activity
import com.garvirio.util.dialog.SingleBtnDialog
import com.garvirio.util.loadingBox.LoadingBox
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The app's Retrofit callback: shows the loading box while the call runs (isProgress), turns an error
 * answer or a failed call into an APIError, shows its message (isSnackBar), then calls success or failure.
 */
abstract class ResponseResolver<T>(
    private val activity: Activity?,
    private val isProgress: Boolean,
    private val isSnackBar: Boolean
) : Callback<T> {

    /**
     * The box shows as soon as the resolver is made, before the call is even queued.
     */
    init {
        if (isProgress && activity != null) {
            LoadingBox.showOn(activity) // in place of the box shown before: one box for the calls running
        }
    }

    abstract fun success(response: T?)

    abstract fun failure(error: APIError)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Hidden before success or failure run, so those may show dialogs of their own.
        if (isProgress) LoadingBox.hide()
        if (response.isSuccessful) success(response.body())
        else fail(ErrorUtils.parseError(response))
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (isProgress) LoadingBox.hide()
        // A failed call carries no message of its own.
        fail(APIError(null, null))
    }

    private fun fail(error: APIError) {
        // No dialog on a finishing activity, as its window may be gone.
        if (isSnackBar && activity != null && !activity.isFinishing) {
            SingleBtnDialog.with(activity).setMessage(error.message).show()
        }
        // failure runs whether or not the dialog was shown.
        failure(error)
    }
}
