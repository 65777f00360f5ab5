package tracker

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** The live rooms' analytics: a follow of the anchor from a place of the room (its source). */
object LiveShowTracker {
    @JvmStatic
    val instance: LiveShowTracker
        get() = this

    /** An event of the live card with its parameters. */
    @JvmStatic
    fun trackEvent(event: String, params: Map<String, Any?>) {
        AnalyticsTracker2.track(event, params)
    }

    @JvmStatic
    fun track(source: String?, follow: Boolean, anchorUid: String?) {
        AnalyticsTracker2.track(
            "live_follow",
            AnalyticsTracker2.EventBuilder().put("source", source.orEmpty()).put("is_follow", follow).put("anchor_id", anchorUid.orEmpty())
        )
    }
}
