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
    fun track(source: String?, follow: Boolean, anchorUid: String?) = followEvent("live_follow", source, follow, anchorUid)

    private fun followEvent(event: String, source: String?, follow: Boolean, anchorUid: String?) {
        AnalyticsTracker2.track(
            event,
            AnalyticsTracker2.EventBuilder().put("source", source.orEmpty()).put("is_follow", follow).put("anchor_id", anchorUid.orEmpty())
        )
    }

    /** The anchor followed from the room ([source] the room's enter source). */
    @JvmStatic
    fun reportFollow(source: String?, follow: Boolean, anchorUid: String?) = track(source, follow, anchorUid)

    /** The same follow, as the room-level report (sent when the room's config asks for it). */
    @JvmStatic
    fun reportRoomFollow(source: String?, follow: Boolean, anchorUid: String?) = followEvent("live_room_follow", source, follow, anchorUid)

    @JvmStatic
    fun trackFollow(source: String?, follow: Boolean, anchorUid: String?) = reportFollow(source, follow, anchorUid)

    @JvmStatic
    fun trackFollowExtra(source: String?, follow: Boolean, anchorUid: String?) = reportRoomFollow(source, follow, anchorUid)
}
