package com.lorrenia.quasato.player

import android.content.Context
import android.view.Surface
import android.view.TextureView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import java.util.concurrent.CopyOnWriteArrayList

/** The [MediaPlayer] on ExoPlayer: it plays one [MediaEntity] and reports its states. */
class MediaPlayerCore(context: Context) : MediaPlayer {

    private val exo: ExoPlayer = ExoPlayer.Builder(context.applicationContext).build()
    private val stateListeners = CopyOnWriteArrayList<MediaPlayer.MediaStateListener>()
    private val eventListeners = CopyOnWriteArrayList<MediaPlayer.PlayerEventListener>()
    private var videoSizeListener: MediaPlayer.VideoSizeListener? = null
    private var media: MediaEntity? = null
    private var prepared = false
    var state = STATE_IDLE
        private set
    private var volume = 1f to 1f
    private val progressListeners = CopyOnWriteArrayList<MediaPlayer.ProgressListener>()
    private val bufferingListeners = CopyOnWriteArrayList<MediaPlayer.BufferingListener>()
    private val seekListeners = CopyOnWriteArrayList<MediaPlayer.SeekListener>()
    private val renderListeners = CopyOnWriteArrayList<MediaPlayer.RenderListener>()
    private var buffering = false
    private val progressHandler = android.os.Handler(android.os.Looper.getMainLooper())
    private val progressTick = object : Runnable {
        override fun run() {
            progressListeners.forEach { it.onProgress(this@MediaPlayerCore, progress, getDuration()) }
            if (exo.isPlaying) progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    init {
        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> if (!prepared) setState(STATE_LOADING) else if (!buffering) {
                        buffering = true
                        bufferingListeners.forEach { it.onBufferingStart(this@MediaPlayerCore) }
                    }
                    Player.STATE_READY -> if (buffering) {
                        buffering = false
                        bufferingListeners.forEach { it.onBufferingEnd(this@MediaPlayerCore) }
                    } else if (!prepared) {
                        prepared = true
                        eventListeners.forEach { it.onPrepared(this@MediaPlayerCore) }
                        setState(STATE_PREPARED)
                        setState(if (exo.isPlaying) STATE_PLAYING else STATE_PAUSED)
                    }
                    Player.STATE_ENDED -> setState(STATE_COMPLETED)
                    else -> Unit
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (prepared && exo.playbackState == Player.STATE_READY) {
                    setState(if (isPlaying) STATE_PLAYING else STATE_PAUSED)
                }
                progressHandler.removeCallbacks(progressTick)
                if (isPlaying) progressHandler.post(progressTick)
            }

            override fun onRenderedFirstFrame() {
                renderListeners.forEach { it.onRenderStart(this@MediaPlayerCore) }
            }

            override fun onPlayerError(error: PlaybackException) {
                prepared = false
                setState(STATE_ERROR)
                eventListeners.forEach { it.onError(this@MediaPlayerCore, error) }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                videoSizeListener?.onVideoSizeChanged(this@MediaPlayerCore, videoSize.width, videoSize.height,
                    videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio)
            }
        })
    }

    /** The play position, in milliseconds. */
    val progress: Long
        get() = exo.currentPosition

    val isPlaying: Boolean
        get() = exo.isPlaying

    /** The decoded video's width and height in pixels; 0 before a video frame's size is known. */
    val videoWidth: Int
        get() = exo.videoSize.width

    val videoHeight: Int
        get() = exo.videoSize.height

    /** A muted player plays at no volume. */
    var isMuted = false
        set(value) {
            field = value
            exo.volume = if (value) 0f else maxOf(volume.first, volume.second)
        }

    /** A player that is not enabled opens no media. */
    var isEnabled = true

    /** Whether a media is open and has not failed. */
    val isAlive: Boolean
        get() = media != null && state != STATE_ERROR

    /** The view the video plays into, or null. */
    var display: TextureView? = null
        set(value) {
            if (field === value) return
            field?.let { exo.clearVideoTextureView(it) }
            field = value
            value?.let { exo.setVideoTextureView(it) }
        }

    override val source: MediaEntity?
        get() = media

    fun entity(): MediaEntity? = media

    /** Whether [entity] is the media open. */
    fun matches(entity: MediaEntity?): Boolean = entity != null && media == entity

    /**
     * Opens [entity] at [position] (the media open stays, told [playWhenReady]); null, or a player
     * not enabled, closes the media.
     */
    fun load(entity: MediaEntity?, playWhenReady: Boolean = false, position: Long = 0L) {
        if (entity == null || !isEnabled) {
            release()
            return
        }
        if (media == entity && state != STATE_ERROR) {
            exo.playWhenReady = playWhenReady
            return
        }
        setDataSource(entity, playWhenReady, reset = true)
        if (position > 0L) exo.seekTo(position)
    }

    fun addListener(listener: MediaPlayer.PlayerEventListener) {
        if (!eventListeners.contains(listener)) eventListeners.add(listener)
    }

    /** [addListener] under the name the mix feed's test card calls it by. */
    fun setEventListener(listener: MediaPlayer.MediaEventListener) = addListener(listener)

    /** Opens [entity] as [setDataSource] does. */
    fun open(entity: MediaEntity, playWhenReady: Boolean) = setDataSource(entity, playWhenReady)

    /** Plays the video into [view]. */
    fun setVideoView(view: TextureView?) {
        display = view
    }

    fun removeListener(listener: MediaPlayer.PlayerEventListener) {
        eventListeners.remove(listener)
    }

    override fun getDuration(): Long = if (prepared) exo.duration.coerceAtLeast(0L) else 0L

    /**
     * Opens [media], to play as soon as it is prepared when [playWhenReady]. The media already
     * open is opened again only when [reset] is set.
     */
    fun setDataSource(media: MediaEntity, playWhenReady: Boolean, reset: Boolean = false) {
        if (!reset && this.media?.url == media.url && state != STATE_ERROR) {
            exo.playWhenReady = playWhenReady
            return
        }
        this.media = media
        prepared = false
        exo.setMediaItem(MediaItem.fromUri(media.url))
        exo.playWhenReady = playWhenReady
        exo.prepare()
    }

    /**
     * Plays [item] as [setDataSource] opens it; [params] are the play's analytics params (no play
     * report is sent here).
     */
    fun play(item: MediaEntity, playWhenReady: Boolean, reset: Boolean, params: Map<String, Any> = emptyMap()) {
        setDataSource(item, playWhenReady, reset)
    }

    /** Whether [item]'s media is the one open. */
    fun isCurrent(item: MediaEntity?): Boolean = item != null && media?.url == item.url

    /** [isCurrent] under the name the group template pages call it by. */
    fun isSameMedia(item: MediaEntity?): Boolean = isCurrent(item)

    fun setLooping(looping: Boolean) {
        exo.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    /** The left and right volume last set (the player plays both at the louder one). */
    fun getVolume(): Pair<Float, Float> = volume

    fun setVolume(left: Float, right: Float) {
        volume = left to right
        if (!isMuted) exo.volume = maxOf(left, right)
    }

    fun setSurface(view: TextureView) {
        exo.setVideoTextureView(view)
    }

    /** Plays the video into [surface] (the group template pages hand their texture's surface). */
    fun setSurface(surface: Surface?) {
        exo.setVideoSurface(surface)
    }

    /** Stops playing the video into [surface] (its texture is going). */
    fun releaseSurface(surface: Surface) {
        exo.clearVideoSurface(surface)
    }

    fun clearSurface(view: TextureView) {
        exo.clearVideoTextureView(view)
    }

    fun stop() {
        exo.stop()
    }

    /** Closes the open media; the player stays for the next one. */
    fun release() {
        exo.stop()
        exo.clearMediaItems()
        media = null
        prepared = false
    }

    override fun seekTo(position: Long) {
        exo.seekTo(position)
        seekListeners.forEach { it.onSeek(this, position) }
    }

    /** Whether the media open is still loading before it can play. */
    fun isLoading(): Boolean = state == STATE_LOADING

    /** Whether the media open is prepared to play. */
    val isReady: Boolean
        get() = prepared

    override fun getStreamInfo(): MediaEntity.TrackEntity? = media?.getTracks()?.firstOrNull()

    fun addErrorListener(listener: MediaPlayer.PlayerEventListener) = addListener(listener)

    fun removeErrorListener(listener: MediaPlayer.PlayerEventListener) = removeListener(listener)

    fun addProgressListener(listener: MediaPlayer.ProgressListener) {
        if (!progressListeners.contains(listener)) progressListeners.add(listener)
    }

    fun removeProgressListener(listener: MediaPlayer.ProgressListener) {
        progressListeners.remove(listener)
    }

    fun addBufferingListener(listener: MediaPlayer.BufferingListener) {
        if (!bufferingListeners.contains(listener)) bufferingListeners.add(listener)
    }

    fun removeBufferingListener(listener: MediaPlayer.BufferingListener) {
        bufferingListeners.remove(listener)
    }

    fun addSeekListener(listener: MediaPlayer.SeekListener) {
        if (!seekListeners.contains(listener)) seekListeners.add(listener)
    }

    fun removeSeekListener(listener: MediaPlayer.SeekListener) {
        seekListeners.remove(listener)
    }

    fun addRenderListener(listener: MediaPlayer.RenderListener) {
        if (!renderListeners.contains(listener)) renderListeners.add(listener)
    }

    fun removeRenderListener(listener: MediaPlayer.RenderListener) {
        renderListeners.remove(listener)
    }

    fun start() {
        if (exo.playbackState == Player.STATE_ENDED) exo.seekTo(0)
        exo.play()
    }

    override fun resume() {
        exo.play()
    }

    override fun pause() {
        exo.pause()
    }

    fun addMediaStateListener(listener: MediaPlayer.MediaStateListener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener)
    }

    fun removeMediaStateListener(listener: MediaPlayer.MediaStateListener) {
        stateListeners.remove(listener)
    }

    fun addStateListener(listener: MediaPlayer.MediaStateListener) = addMediaStateListener(listener)

    fun removeStateListener(listener: MediaPlayer.MediaStateListener) = removeMediaStateListener(listener)

    fun setVideoSizeListener(listener: MediaPlayer.VideoSizeListener?) {
        videoSizeListener = listener
    }

    private fun setState(newState: Int) {
        state = newState
        stateListeners.forEach { it.onStateChanged(this, newState) }
    }

    private companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_LOADING = 11
        const val STATE_PREPARED = 12
        const val STATE_PLAYING = 21
        const val STATE_PAUSED = 23
        const val STATE_COMPLETED = 31
        const val PROGRESS_INTERVAL_MS = 500L
    }
}
