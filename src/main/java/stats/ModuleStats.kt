package stats

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** Which of the app's modules a page opened (the multi-seat room's page records "ktv"), as an analytics event. */
object ModuleStats {
    @JvmStatic
    fun recordModule(module: String) = AnalyticsTracker.track("module_open", mapOf("module" to module))
}
