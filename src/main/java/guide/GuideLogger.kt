package guide

import analytics.AnalyticsTracker

/** Logs the source a song was sung from (the guide's library test) with the song's recommendation info. */
object GuideLogger {
    fun log(source: String, rInfo: String) = AnalyticsTracker.INSTANCE.log(source, rInfo)
}
