package partyhome

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** A home tab page that takes the analytics params of the landing page it was opened as. */
interface BucketViewModel {
    fun applyPendingParams(params: AnalyticsTracker2.EventBuilder)
}
