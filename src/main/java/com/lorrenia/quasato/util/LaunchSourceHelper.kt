package com.lorrenia.quasato.util

import android.content.Intent

/** Where the screen in front was opened from (its intent's "launch_source"), until it pauses. */
object LaunchSourceHelper {
    const val KEY_LAUNCH_SOURCE = "launch_source"

    @JvmStatic
    var current: String? = null
        private set

    /** Keeps and returns the intent's launch source, null when it has none. */
    @JvmStatic
    fun parseSource(intent: Intent?): String? {
        current = intent?.getStringExtra(KEY_LAUNCH_SOURCE)
        return current
    }

    @JvmStatic
    fun reset() {
        current = null
    }
}
