package bi0

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** Logs the events of the new users' guide test, with the item's recommendation info. */
object GuideTestTracker {
    @JvmStatic
    fun track(event: String, rInfo: String) {
        AnalyticsTracker2.track(event, AnalyticsTracker2.EventBuilder().putString("r_info", rInfo))
    }
}
