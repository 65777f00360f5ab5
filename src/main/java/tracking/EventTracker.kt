package tracking

import analytics.AnalyticsTracker

/** The song pages' events (a song reported from a row, a player button's tap), written through the app's tracker. */
object EventTracker {
    fun report(vararg args: Any?) = AnalyticsTracker.INSTANCE.report(*args)

    fun track(vararg args: Any?) = AnalyticsTracker.INSTANCE.trackEvent(*args)
}
