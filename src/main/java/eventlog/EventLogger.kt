package eventlog

import analytics.AnalyticsTracker

/** The app's event tracker (analytics.AnalyticsTracker) as the search and sing rows ask for it. */
object EventLogger {
    @JvmStatic
    fun getTracker(): AnalyticsTracker = AnalyticsTracker.INSTANCE

    @JvmStatic
    fun getInstance(): AnalyticsTracker = AnalyticsTracker.INSTANCE
}
