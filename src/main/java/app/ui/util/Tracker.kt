package app.ui.util

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** Logs an analytics event with its parameters (the app's [AnalyticsTracker]). */
object Tracker {
    @JvmStatic
    fun track(event: String, params: Map<String, Any?>?) = AnalyticsTracker.track(event, params)
}
