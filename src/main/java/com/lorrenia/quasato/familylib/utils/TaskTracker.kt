package com.lorrenia.quasato.familylib.utils

import analytics.AnalyticsTracker

/** Logs the visitor task's ad steps: [element] with its [state] ("1" opened, "0" failed) and the error [code]. */
object TaskTracker {
    @JvmStatic
    @JvmOverloads
    fun track(element: String, state: String, code: String? = null) =
        AnalyticsTracker.getInstance().trackEvent("visitor_task", element, null, mapOf("state" to state, "code" to code))
}
