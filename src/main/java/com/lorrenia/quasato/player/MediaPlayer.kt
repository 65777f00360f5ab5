package com.lorrenia.quasato.player

/**
 * A player of one media at a time. It tells its state listeners of each state it goes through:
 * -1 error, 0 idle, 11 loading, 12 prepared, 21 playing, 23 paused, 31 completed.
 */
interface MediaPlayer {

    /** The length of the media, in milliseconds (0 until it is prepared). */
    fun getDuration(): Long

    fun pause()

    /** Moves the media to [position], in milliseconds. */
    fun seekTo(position: Long) {}

    /** Goes on playing after a pause. */
    fun resume() {}

    /** The version of the media being played (its bitrate), or null. */
    fun getStreamInfo(): MediaEntity.TrackEntity? = null

    /** The media open, or null. */
    val source: MediaEntity?
        get() = null

    /** [source] under the name the music square reads it by. */
    fun currentPlayItem(): MediaEntity? = source

    interface MediaStateListener {
        fun onStateChanged(mp: MediaPlayer, state: Int) {}
    }

    /** Told when a player is prepared or fails; each has a default that does nothing. */
    interface PlayerEventListener {
        fun onPrepared(mp: MediaPlayer) {}

        fun onError(mp: MediaPlayer, ex: Throwable) {}
    }

    /** A listener of a player's media (the feed's player pool is one beside its [PlayerEventListener]). */
    interface MediaEventListener : PlayerEventListener

    /** Told of the play position while the media plays. */
    interface ProgressListener {
        fun onProgress(mp: MediaPlayer, position: Long, duration: Long) {}
    }

    /** Told when a prepared media stalls to load more, and when it goes on. */
    interface BufferingListener {
        fun onBufferingStart(mp: MediaPlayer) {}

        fun onBufferingEnd(mp: MediaPlayer) {}
    }

    /** Told of each seek. */
    interface SeekListener {
        fun onSeek(mp: MediaPlayer, position: Long) {}
    }

    /** Told when the media's first frame is drawn. */
    interface RenderListener {
        fun onRenderStart(mp: MediaPlayer) {}
    }

    interface VideoSizeListener {
        fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int, degree: Int, ratio: Float)
    }
}
