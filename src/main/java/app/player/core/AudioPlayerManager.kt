/*
 * Holds one lazily made AudioPlayer for the whole app and implements that player on ExoPlayer. The
 * ExoPlayer is built on the first open and dropped by release; the next open builds a new one and
 * reattaches the stored surface. exoListener turns ExoPlayer callbacks into the base class's
 * prepared, completion, error and size notifications, and into numeric states through syncState
 * and changeState, which tell every added state listener when the state changes. Seeking, prepare,
 * volume and audio attributes do nothing while no ExoPlayer exists.
 */
package app.player.core

import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.view.Surface
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.lorrenia.quasato.core.toolkit.App
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** The app's one player of a post's media (its video, recording or music), shared by the detail pages. */
object AudioPlayerManager {
    /**
     * getInstance and getPlayer both return this same lazily made player. The JvmName renames the
     * property's getter so it does not clash on the JVM with the getPlayer function.
     */
    @get:JvmName("lazyPlayer")
    private val player: AudioPlayer by lazy { AudioPlayer(App.INSTANCE) }

    @JvmStatic
    fun getInstance(): AudioPlayer = player

    @JvmStatic
    fun getPlayer(): AudioPlayer = player
}

/**
 * A VideoPlayer on ExoPlayer, made on first open. Besides the single listeners of
 * AbstractVideoPlayer it tells any number of state and video size listeners. It keeps no cache.
 */
class AudioPlayer internal constructor(context: Context) : AbstractVideoPlayer() {
    private val appContext = context.applicationContext
    private var exoPlayer: ExoPlayer? = null
    /**
     * Uri.EMPTY until the first open. open compares against it to decide whether the same media is
     * already loaded.
     */
    private var uri: Uri = Uri.EMPTY
    private var surface: Surface? = null
    /**
     * Starts true so the first open always loads. stop and release set it again, which makes the
     * next open reload even the same uri.
     */
    private var closed = true
    /**
     * Reset on each new load, so notifyPrepared fires once per load, at the first STATE_READY; a
     * later READY after a seek or rebuffer does not repeat it. syncState also reads it to keep the
     * current state while buffering after preparation.
     */
    private var preparedOnce = false
    /**
     * Copy-on-write lists let a listener add or remove itself during a callback without breaking
     * the loop, and addIfAbsent keeps a listener from being told twice.
     */
    private val stateListeners = CopyOnWriteArrayList<VideoPlayer.PlayerStateListener>()
    private val videoSizeListeners = CopyOnWriteArrayList<VideoPlayer.VideoSizeListener>()

    private val exoListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY && !preparedOnce) {
                preparedOnce = true
                notifyPrepared()
            }
            // At the end of the media both completion notifications go out before the raw playback
            // state is passed to notifyEvent and the state is recomputed.
            if (playbackState == Player.STATE_ENDED) {
                notifyCompletion()
                notifyCompleted()
            }
            notifyEvent(playbackState)
            syncState()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) = syncState()

        override fun onPlayerError(error: PlaybackException) {
            // -1 is set directly rather than through syncState, so it stays until the next
            // playback-state or isPlaying change recomputes the state.
            changeState(-1)
            notifyError(error)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // The base class's single size listener is told first, then each added one, with the
            // same width, height, rotation and pixel ratio.
            notifyVideoSize(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio)
            videoSizeListeners.forEach {
                it.onVideoSizeChanged(this@AudioPlayer, videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio)
            }
        }
    }

    /** The folder its cached media would be in (it keeps none, so the folder stays empty). */
    fun getCacheDir(): File = File(appContext.cacheDir, "audio_player")

    fun clearCache() {
        getCacheDir().deleteRecursively()
    }

    fun addStateListener(listener: VideoPlayer.PlayerStateListener) {
        stateListeners.addIfAbsent(listener)
    }

    fun removeStateListener(listener: VideoPlayer.PlayerStateListener) {
        stateListeners.remove(listener)
    }

    fun addVideoSizeListener(listener: VideoPlayer.VideoSizeListener) {
        videoSizeListeners.addIfAbsent(listener)
    }

    fun removeVideoSizeListener(listener: VideoPlayer.VideoSizeListener) {
        videoSizeListeners.remove(listener)
    }

    /** Opens the url, playing it on and on when [loop]; it starts when start is called. */
    fun openUrl(uri: String, loop: Boolean) {
        setLooping(loop)
        openUrl(uri, autoPlay = false)
    }

    /** Opens the url with the tracking parameters that have a value. */
    fun prepareMedia(url: String, autoPlay: Boolean, trackingParams: Map<String, Any?>) {
        @Suppress("UNCHECKED_CAST")
        openUrl(url, autoPlay = autoPlay, logParams = trackingParams.filterValues { it != null } as Map<String, Any>)
    }

    fun isLooping(): Boolean = looping

    /** The same uri is kept open unless [resetPlay]; a null [autoPlay] leaves whether it plays as it was. */
    override fun open(uri: Uri, autoPlay: Boolean?, resetPlay: Boolean, logParams: Map<String, Any>) {
        // Built lazily here, so after release the next open gets a fresh instance with the
        // listener and any stored surface attached.
        val player = exoPlayer ?: ExoPlayer.Builder(appContext).build().also {
            it.addListener(exoListener)
            surface?.let { s -> it.setVideoSurface(s) }
            exoPlayer = it
        }
        // Reopening the same uri while open only applies autoPlay, when it is given, and keeps the
        // position. For example, open(a) then open(a, true) just starts playing, while open(b) or
        // resetPlay reloads.
        if (!closed && !resetPlay && uri == this.uri) {
            autoPlay?.let { setPlayWhenReady(it) }
            return
        }
        this.uri = uri
        closed = false
        preparedOnce = false
        player.setMediaItem(MediaItem.fromUri(uri))
        // Repeat mode follows the looping flag set before open, which is why openUrl(uri, loop)
        // calls setLooping first.
        player.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        // The state moves to 1 before prepare and to 11 right after it. Each change reaches the
        // state listeners through changeState.
        changeState(1)
        autoPlay?.let { setPlayWhenReady(it) }
        // Copied from the base's field, so a null autoPlay carries the previous choice over to the
        // new media.
        player.playWhenReady = playWhenReady
        player.prepare()
        changeState(11)
        notifyOpen(uri, playWhenReady, logParams)
    }

    /**
     * A uri with no scheme is accepted, as are the listed schemes. Any other scheme, for example
     * rtsp, gives false.
     */
    override fun canOpenUri(uri: Uri): Boolean =
        uri.scheme == null || uri.scheme in listOf("http", "https", "file", "content", "android.resource", "asset")

    /**
     * Throws IllegalStateException when called before setSurface.
     */
    override fun getSurface(): Surface = surface ?: error("No surface is set")

    override fun setSurface(surface: Surface) {
        this.surface = surface
        // The surface is stored as well, so an ExoPlayer built later by open gets it.
        exoPlayer?.setVideoSurface(surface)
    }

    override fun getBufferedPosition(): Long = exoPlayer?.bufferedPosition ?: 0L

    override fun getCacheFile(): File? = null

    /**
     * ExoPlayer reports C.TIME_UNSET while the length is unknown. That case and a missing player
     * both read as 0.
     */
    override fun getDuration(): Long = exoPlayer?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L

    override fun getProgress(): Long = exoPlayer?.currentPosition ?: 0L

    override fun getUri(): Uri = uri

    override fun isEnded(): Boolean = exoPlayer?.playbackState == Player.STATE_ENDED

    override fun isPlaying(): Boolean = exoPlayer?.isPlaying == true

    override fun isReady(): Boolean = exoPlayer?.playbackState == Player.STATE_READY

    override fun isClosed(): Boolean = closed

    override fun pause() = setPlayWhenReady(false)

    override fun resume() = setPlayWhenReady(true)

    /** From the beginning when the media had ended. */
    override fun start() {
        // Seeking to 0 first restarts ended media. Otherwise start resumes from the current
        // position.
        if (isEnded()) seekTo(0L)
        setPlayWhenReady(true)
    }

    override fun prepare() {
        exoPlayer?.prepare()
    }

    /** Nothing is cached, so there is nothing to load ahead. */
    override fun preload(uris: List<Uri>, preloadTime: Long, isMusic: Boolean) = Unit

    override fun seekTo(position: Long) {
        exoPlayer?.seekTo(position)
    }

    override fun setLooping(looping: Boolean) {
        super.setLooping(looping)
        exoPlayer?.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    override fun stop() {
        exoPlayer?.stop()
        // Keeps the ExoPlayer and only marks it closed, so the next open of the same uri reloads
        // the media.
        closed = true
        changeState(0)
    }

    override fun release() {
        // The listener is removed first so the released player's callbacks no longer reach this
        // object. Nulling exoPlayer makes the next open build a new one.
        exoPlayer?.removeListener(exoListener)
        exoPlayer?.release()
        exoPlayer = null
        closed = true
        changeState(0)
    }

    override fun onVolumeChanged(leftVolume: Float, rightVolume: Float) {
        // ExoPlayer has a single volume, so the two channel volumes are averaged: 1.0 and 0.5 give
        // 0.75.
        exoPlayer?.volume = (leftVolume + rightVolume) / 2
    }

    override fun onAudioAttributesChanged(attributes: AudioAttributes?, force: Boolean) {
        // With no player these attributes are not applied anywhere. A null value falls back to
        // ExoPlayer's defaults, and the false argument leaves audio focus unmanaged by ExoPlayer.
        val player = exoPlayer ?: return
        val exoAttributes = attributes?.let {
            com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                .setUsage(it.usage)
                .setContentType(it.contentType)
                .build()
        } ?: com.google.android.exoplayer2.audio.AudioAttributes.DEFAULT
        player.setAudioAttributes(exoAttributes, false)
    }

    /** The finished flag is only kept (isFinished); the media plays on as set. */
    override fun onFinishedChanged(finished: Boolean) = Unit

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
        exoPlayer?.playWhenReady = playWhenReady
    }

    /**
     * Maps ExoPlayer's playback state and isPlaying to the numeric state. ENDED gives 31. READY
     * gives 21 while playing and 23 otherwise. BUFFERING keeps the current state once prepared and
     * gives 11 before that. IDLE gives 0 when closed and 1 otherwise. For example, a rebuffer
     * during play leaves 21 as it is.
     */
    private fun syncState() {
        val player = exoPlayer ?: return
        changeState(
            when (player.playbackState) {
                Player.STATE_ENDED -> 31
                Player.STATE_READY -> if (player.isPlaying) 21 else 23
                Player.STATE_BUFFERING -> if (preparedOnce) getState() else 11
                else -> if (closed) 0 else 1
            }
        )
    }

    /**
     * The new state is stored either way, but listeners hear only real changes: setting 21 while
     * the state is already 21 tells no one.
     */
    private fun changeState(state: Int) {
        val old = getState()
        updateState(state)
        if (old != state) stateListeners.forEach { it.onStateChanged(this, state) }
    }
}
