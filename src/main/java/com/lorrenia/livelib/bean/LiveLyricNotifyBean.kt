package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

/**
 * The anchor's accompaniment state for the lyric shown to viewers: type 0 stop, 1 playing,
 * 2 pause; when it was sent (server time), the accompaniment's position (mediaPts), the song and
 * line, when it was received, whether the lyric is open and the progress through the song.
 */
data class LiveLyricNotifyBean(
    @SerializedName("type") var type: Int = 0,
    @SerializedName("uid") var uid: String? = null,
    @SerializedName("time") var time: Long = 0L,
    @SerializedName("media_pts") var mediaPts: Long? = null,
    @SerializedName("song_id") var songId: String? = null,
    @SerializedName("lyric_index") var lyricIndex: Long = 0L,
    @SerializedName("receive_time") var receiveTime: Long = 0L,
    @SerializedName("lyric_open") var lyricOpen: Int = 0,
    @SerializedName("progress") var progress: Float = 0f
)
