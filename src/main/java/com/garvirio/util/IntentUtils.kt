package com.garvirio.util

import android.content.Intent
import android.net.Uri

object IntentUtils {
    /** A browser intent for the link. */
    @JvmStatic
    fun openLink(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
}
