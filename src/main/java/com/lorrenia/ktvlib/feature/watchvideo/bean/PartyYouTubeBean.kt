package com.lorrenia.ktvlib.feature.watchvideo.bean

import com.google.gson.annotations.SerializedName

/** A YouTube video that a room can watch together: its id, title, channel, date, length and thumbnail. */
class PartyYouTubeBean {
    @SerializedName("video_id")
    var videoId: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("channel_title")
    var channelTitle: String? = null

    /** When the video was published, in seconds. */
    @SerializedName("publish_at")
    var publishAt: Long = 0

    /** The video's length, in milliseconds. */
    @SerializedName("duration")
    var duration: Long = 0

    @SerializedName("thumbnail")
    var thumbnail: Thumbnail? = null

    class Thumbnail {
        @SerializedName("url")
        var url: String? = null
    }
}
