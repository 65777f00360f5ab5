package com.lorrenia.ktvlib.controller

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/**
 * The screen PK's statistics: the PK's stream (type, the other room's stream room, duration) when the room PK page takes a
 * running PK, and the other room's mute as it changes.
 */
object PkStatsController {
    /** The other rooms (by id) muted in the running screen PK. */
    private val mutedRooms = mutableSetOf<String>()

    fun reportScreenPk(streamType: String?, streamRoomId: String, duration: Int, roomPkId: String?, roomId: Long) {
        AnalyticsTracker2.track("voice_voiceroom_screen_pk", AnalyticsTracker2.Params().apply {
            put("stream_type", streamType)
            put("stream_room_id", streamRoomId)
            put("duration", duration)
            put("room_pk_id", roomPkId)
            put("room_id", roomId.toString())
        })
    }

    fun updateOtherRoomMute(otherRoomId: String, mute: Boolean) {
        val changed = if (mute) mutedRooms.add(otherRoomId) else mutedRooms.remove(otherRoomId)
        if (changed) {
            AnalyticsTracker2.track("voice_voiceroom_screen_pk_mute", AnalyticsTracker2.Params().apply {
                put("to_room_id", otherRoomId)
                put("mute", if (mute) 1 else 0)
            })
        }
    }
}
