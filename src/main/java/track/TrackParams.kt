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

        /** New parameters that start with the party room the user is in (its id), as the KTV room's events carry it. */
        @JvmStatic
        fun getCommonParams() = setRoomId(app.AppHolder.currentRoomId)
    }
}
