package stats

import analytics.AnalyticsTracker

/** Reports the family, live and party cards of the sing feed as they are seen. */
object FlpStatsHelper {
    @JvmStatic
    fun trackExposure(params: Map<String, Any?>, pageName: String?, pageSource: String?) {
        AnalyticsTracker.getInstance().trackShow(pageName, "card", pageSource, params)
    }
}
