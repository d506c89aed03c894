// Stand-in for Firebase Cloud Messaging (its servers can't be had): hands the app a device token as FCM does
// on a new install. Until the app's messaging service joins the build, the token is stored where its
// onNewToken stores it (CommonData.setDeviceToken).
package standin

import com.garvirio.database.CommonData
import java.util.UUID

object FcmStandIn {
    fun deliverToken(): String {
        val token = "fcm-" + UUID.randomUUID()
        CommonData.setDeviceToken(token)
        return token
    }
}
