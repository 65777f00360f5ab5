package com.lorrenia.livelib.room.videocall.model

/** A call that has started, as its views are told: whether it runs with video. */
class VideoCallTime(private val video: Boolean) {
    fun isVideo(): Boolean = video
}
