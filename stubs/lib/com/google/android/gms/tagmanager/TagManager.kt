// Stand-in for Google Tag Manager (play-services-tagmanager, not served): the members the app calls.
// The data layer keeps the events pushed to it, as the real one queues them for its tags.
package com.google.android.gms.tagmanager

import android.content.Context

class TagManager private constructor() {
    val dataLayer = DataLayer()

    companion object {
        private val instance = TagManager()

        // Ignores the context, unlike Google's getInstance, which keeps it.
        @JvmStatic
        fun getInstance(context: Context): TagManager = instance
    }
}

class DataLayer {
    val events = ArrayList<Pair<String, Map<String, Any>>>()

    fun pushEvent(event: String, update: Map<String, Any>) {
        events.add(event to update)
    }
}

/** The holder of a loaded Tag Manager container. */
interface ContainerHolder
