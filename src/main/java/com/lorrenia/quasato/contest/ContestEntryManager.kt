package com.lorrenia.quasato.contest

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The screen that shows the contest entry. The main screen attaches itself on create and again on
 * each ContestEntryEvent, and detaches when it is destroyed.
 */
object ContestEntryManager {
    private var host: WeakReference<Activity>? = null

    @JvmStatic
    fun attach(activity: Activity) {
        host = WeakReference(activity)
    }

    @JvmStatic
    fun detach() {
        host = null
    }

    /** The attached screen, if it is still alive. */
    @JvmStatic
    fun host(): Activity? = host?.get()?.takeUnless { it.isFinishing }
}
