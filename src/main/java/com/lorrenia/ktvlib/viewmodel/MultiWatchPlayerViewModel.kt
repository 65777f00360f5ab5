package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.MutableLiveData
import clock.TimeSource
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.quasato.online.smgateway.bean.response.MultiWatchVideoStatusRes
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState as VideoState

class MultiWatchPlayerViewModel : BaseRoomViewModel() {

    var videoStatus: MultiWatchVideoStatusRes? = null

    var isEnded: Boolean = false
    var isMuted: Boolean = false
    var isSeeking: Boolean = false

    var volume = 0f
    val progress = MutableLiveData<Float?>()

    val loadingState = MutableLiveData<Boolean?>()

    var videoId: String = ""
    var quality: Int = 11
    var startTime: Long = 0
    var lastSyncTime: Long = 0
    var playbackRate: Float = 1f
        set(value) {
            // A rate of zero would freeze the computed position, so zero is stored as normal
            // speed.
            field = if (value == 0f) {
                1f
            } else {
                value
            }
        }
    var scale: Float = 1f


    val playerState = MutableLiveData<VideoState?>()


    val controlsVisible = MutableLiveData<Boolean>()

    /** Whether the user holds the host seat of the watch-video room (the player page rebuilds its player on a change). */
    val hostMode = MutableLiveData<Boolean>()

    val isHost: Boolean
        get() = hostMode.value ?: false

    /** The room's video status as the host last sent it: 0 none, 11 stopped, 12 playing, 13 paused. */
    var hostStatus: Int = 0

    /** The video's length in seconds. */
    var videoDuration: Float = 0f

    /** The speed the local player plays at (playbackRate is the host's). */
    var playerRate: Float = 1f

    /** Whether this video's load (its length, or an error) has been told once. */
    var loadReported: Boolean = false

    /** Whether videos may play without Wi-Fi. */
    var playAllowed: Boolean = false

    /** Stops the video on the player page. */
    val stopEvent = MutableLiveData<Unit>()

    /** Whether the room's games pause for the watch player (the leo layer hides and stops loading); nothing pauses them yet. */
    val pauseLive = MutableLiveData(false)

    /** Whether the multi-voice room is in its broadcast mode (the info bar's mode switch icon follows it); nothing posts it yet. */
    private val roomModeState = MutableLiveData<Boolean>()

    fun getRoomModeState(): MutableLiveData<Boolean> = roomModeState

    fun getPlaybackPosition(): Float {
        // Zero means no sync has been received yet, so the position stays at the start.
        if (lastSyncTime == 0L) return 0F

        // Milliseconds are divided down to whole seconds to match lastSyncTime. For example,
        // startTime 30, lastSyncTime 100, clock 110500 ms and rate 1.5 give 30 + 10 * 1.5 = 45.
        return startTime + (TimeSource.instance.currentTimeMillis() / 1000 - lastSyncTime) * playbackRate
    }

    val isLoading: Boolean
        get() = loadingState.value ?: false
    val isIdle: Boolean
        get() = playerState.value in listOf(VideoState.PAUSED, VideoState.VIDEO_CUED, VideoState.UNSTARTED)
    val isActivelyPlaying: Boolean
        get() = playerState.value == VideoState.PLAYING || playerState.value == VideoState.BUFFERING

    val progressValue: Float
        get() = progress.value ?: 0f

    val isControlsVisible: Boolean
        get() = controlsVisible.value ?: false

    override fun onCleared() {
        super.onCleared()
    }

    fun reset() {
        videoId = ""
        progress.value = null
        volume = 0f
        loadingState.value = null
        quality = 11
        startTime = 0
        lastSyncTime = 0
        playbackRate = 1f
        scale = 1f
        playerState.value = null
        videoStatus = null
        isMuted = false
        isSeeking = false
        hostMode.value = null
        hostStatus = 0
        videoDuration = 0f
        playerRate = 1f
        loadReported = false
    }

}
