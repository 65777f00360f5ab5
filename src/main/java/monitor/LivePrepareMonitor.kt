package monitor

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** Reports the anchor's prepare page shown. */
object LivePrepareMonitor {
    @JvmStatic
    fun onPrepareShown() = AnalyticsTracker2.track("live_prepare_show")
}
