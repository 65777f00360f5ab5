package com.lorrenia.livelib.videofileplay.utils

/** Whether the anchor may publish a video file as the live's stream (the server's prepare data says). */
object VideoFilePlayConfig {
    private var videoFilePublish = false

    @JvmStatic
    fun setVideoFilePublish(enabled: Boolean?) {
        videoFilePublish = enabled == true
    }

    @JvmStatic
    fun isVideoFilePublish(): Boolean = videoFilePublish
}
