package com.lorrenia.quasato.online.smgateway.bean

import com.google.gson.annotations.SerializedName

/**
 * The room's video notify (700233, JSON): the host's operation and the video's state as the host left it. Its keys are
 * those of the gateway's video status answer (KTVWatchVideoGetStatusResponse) and the host's operation.
 */
class MultiVideoNotify {
    @JvmField
    @SerializedName("op_type")
    var opType: String = ""

    @JvmField
    @SerializedName("video_id")
    var videoId: String = ""

    @JvmField
    @SerializedName("video_status")
    var videoStatus = 0

    @JvmField
    @SerializedName("video_duration")
    var videoDuration = 0L

    @JvmField
    @SerializedName("video_progress")
    var videoProgress = 0L

    @JvmField
    @SerializedName("host_op_time")
    var hostOpTime = 0L

    @JvmField
    @SerializedName("video_speed")
    var videoSpeed = 1f
}
