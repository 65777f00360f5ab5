package com.lorrenia.quasato.shared.analytics

import android.os.Bundle

/** An analytics event with its parameters, as the room content page (arch.NewContentFragment) logs it: Firebase's. */
object AnalyticsLogger {
    @JvmStatic
    fun logEvent(name: String, params: Bundle?) = FirebaseTracker.logEvent(name, params)
}
