package com.lorrenia.livelib.room.videocall

import liveroom.RoomManager

/** The tracking parameters of the live room's call: the room the user is in and its anchor. */
class VideoCallAnalytics private constructor() {
    fun getTrackParams(): Map<String, Any?> {
        val room = RoomManager.getCurrentRoom()
        return mapOf("live_id" to room.liveId, "anchor_uid" to room.anchorUid)
    }

    companion object {
        private val instance = VideoCallAnalytics()

        @JvmStatic
        fun getInstance(): VideoCallAnalytics = instance
    }
}
