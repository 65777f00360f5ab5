package com.lorrenia.quasato.contest

import android.app.Activity
import java.lang.ref.WeakReference

/** The screen that shows the contest entry: attached again on each contest entry event. */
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

    @JvmStatic
    fun host(): Activity? = host?.get()
}
