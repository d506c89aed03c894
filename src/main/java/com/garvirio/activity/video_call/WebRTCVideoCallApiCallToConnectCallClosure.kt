/*
 * Handles the connect-call API response, with ResponseResolver typed to ConnectCall and bound to
 * the given Activity.
 */
package com.garvirio.activity.video_call

import android.app.Activity

import com.garvirio.model.connect_call.ConnectCall
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver

class WebRTCVideoCallApiCallToConnectCallClosure(activity: Activity) :
    ResponseResolver<ConnectCall>(activity,false,true) {
    /**
     * The parsed ConnectCall may be null.
     */
    override fun success(response: ConnectCall?) {

    }

    override fun failure(error: APIError) {

    }
}
