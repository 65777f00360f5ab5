package quickentry

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** Reports taps on the party square's quick entries. */
object QuickEntryReporter {
    @JvmStatic
    fun reportClick(modeKey: String?) {
        AnalyticsTracker2.track("partyhomepage_quickentry_click", AnalyticsTracker2.EventBuilder().put("mode_key", modeKey ?: ""))
    }
}
