package tracker

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** The Hippy page's events: its start, its load times (ms) and its errors, to the app's analytics. */
object HippyTracker {

    fun logStart(name: String) = AnalyticsTracker.track("hippy_start", mapOf("name" to name))

    fun logPerformance(name: String, attach: Long, commonDownload: Long, engineInit: Long, bundleDownload: Long, render: Long) =
        AnalyticsTracker.track("hippy_performance", mapOf(
            "name" to name, "attach" to attach, "common_download" to commonDownload,
            "engine_init" to engineInit, "bundle_download" to bundleDownload, "render" to render))

    fun logError(name: String, code: Int, msg: String?) =
        AnalyticsTracker.track("hippy_error", mapOf("name" to name, "code" to code, "msg" to msg))
}
