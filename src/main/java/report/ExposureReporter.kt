package report

import analytics.AnalyticsTracker

/** Logs that an item was shown: the event's name, the item and its state when seen. */
object ExposureReporter {
    fun report(event: String, item: Any?, status: Int) {
        AnalyticsTracker.getInstance().logExposure(event, item, status)
    }
}
