package com.garvirio.util

import com.google.android.gms.tagmanager.ContainerHolder

/**
 * Holds the Tag Manager container for reuse.
 */
object ContainerHolderSingleton {
    var containerHolder: ContainerHolder? = null
}
