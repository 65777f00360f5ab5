package com.lorrenia.ktvlib.feature.roompk

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** The room PK's trail: each step of a PK (by its id) in a room, logged once a PK until [reset]. */
object RoomPkTracker {
    private val logged = mutableSetOf<String>()

    fun logEvent(roomPkId: String?, event: String, roomId: Long) {
        if (!logged.add("$roomPkId:$event")) return
        AnalyticsTracker2.track("voice_voiceroom_pk_trail", AnalyticsTracker2.Params().apply {
            put("room_pk_id", roomPkId)
            put("event", event)
            put("room_id", roomId.toString())
        })
    }

    fun reset() {
        logged.clear()
    }
}
