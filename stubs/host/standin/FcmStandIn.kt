// Stand-in for Firebase Cloud Messaging (its servers can't be had): hands the app's messaging service a new device
// token through onNewToken, and delivers the pushes the API stand-in produces (CallRoutes.kt) to its
// onMessageReceived, as FCM does. Android tells the service which screen is on top (ActivityManager's running
// tasks), which Robolectric leaves empty: the delivery fills it in from the screen in front.
package standin

import android.app.ActivityManager
import android.content.Context
import com.garvirio.activity.base.BaseActivity
import com.garvirio.fcm.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

object FcmStandIn {
    private fun service() = Robolectric.setupService(MyFirebaseMessagingService::class.java)

    fun deliverToken(): String {
        val token = "fcm-" + UUID.randomUUID()
        service().onNewToken(token)
        return token
    }

    /** Delivers a push's data to the app, on the main thread as the tests run there. */
    fun deliver(data: Map<String, String>) {
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(activityManager).setTasks(listOfNotNull(BaseActivity.getActivity()?.let { top ->
            ActivityManager.RunningTaskInfo().apply { topActivity = top.componentName }
        }))
        service().onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())
    }
}
