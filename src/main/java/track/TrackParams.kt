package track

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** An event's parameters, built a pair at a time for AnalyticsTracker2.logEvent. */
class TrackParams private constructor() : AnalyticsTracker.BaseParams<TrackParams>() {
    companion object {
        @JvmStatic
        fun create() = TrackParams()

        /** New parameters that start with the room's id. */
        @JvmStatic
        fun setRoomId(roomId: Long) = create().put("room_id", roomId)
    }
}
