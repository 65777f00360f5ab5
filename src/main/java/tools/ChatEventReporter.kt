package tools

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** The room chat's logs: a follow from a room, with where it came from. */
object ChatEventReporter {
    @JvmStatic
    fun reportFollow(targetUid: String, from: String?, roomId: String) {
        AnalyticsTracker2.track("follow", AnalyticsTracker2.EventBuilder().put("target_uid", targetUid).put("from", from).put("room_id", roomId))
    }
}
