package tracker

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** Logs the community recommendation page's events, with the community and its recommendation info. */
object CommunityTracker {
    @JvmStatic
    @JvmOverloads
    fun track(event: String, communityId: Long? = null, rInfo: String? = null) {
        val params = AnalyticsTracker2.EventBuilder()
        communityId?.let { params.put("community_id", it) }
        rInfo?.let { params.put("r_info", it) }
        AnalyticsTracker2.track(event, params)
    }
}
