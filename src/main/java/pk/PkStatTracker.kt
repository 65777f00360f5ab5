package pk

import analytics.AnalyticsTracker

/** Counts a PK's result for the anchor's statistics: 1 won, 2 lost, 3 a tie. */
object PkStatTracker {
    @JvmStatic
    fun recordResult(result: Int) {
        AnalyticsTracker.INSTANCE.trackEvent("live_pk_result", result)
    }
}
