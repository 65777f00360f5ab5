package com.lorrenia.quasato.growth

import android.content.Intent

/**
 * How the app was last opened: from a deep link, a notification, a shortcut or the launcher,
 * and whether that start was a cold boot.
 */
object LaunchSourceRecorder {
    var lastSource: String? = null
        private set
    var lastColdBoot: Boolean = false
        private set

    /** An intent that opened the app: one with a link is a deep link, else the launcher. */
    fun recordIntent(intent: Intent, coldBoot: Boolean?) {
        recordLaunch(if (intent.data != null) "deeplink" else "launcher", coldBoot)
    }

    fun recordLaunch(source: String, coldBoot: Boolean?) {
        lastSource = source
        lastColdBoot = coldBoot ?: false
    }
}
