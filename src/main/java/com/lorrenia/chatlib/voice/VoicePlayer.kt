package com.lorrenia.chatlib.voice

import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.lorrenia.quasato.core.toolkit.App

/**
 * Plays the chat's voice messages, one at a time: the voice cells start, pause, resume and seek it
 * and hear its progress (every 200 ms while it plays) with its state: [STATE_PLAYING],
 * [STATE_PAUSED], [STATE_COMPLETED], or [STATE_ERROR].
 */
class VoicePlayer private constructor() : com.lorrenia.quasato.player.MediaPlayer {

    interface ProgressListener {
        fun onProgress(current: Long, duration: Long, percentage: Float)
    }

    /** A voice message's model, told each state the player enters. */
    interface StateListener {
        fun onStateChanged(player: VoicePlayer, state: Int)
    }

    private var player: MediaPlayer? = null
    private val listeners = LinkedHashSet<ProgressListener>()
    // The models of the voice messages shown; a model that is no longer shown is dropped with it.
    private val stateListeners = java.util.Collections.newSetFromMap(java.util.WeakHashMap<StateListener, Boolean>())
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            report()
            if (state == STATE_PLAYING) handler.postDelayed(this, 200)
        }
    }

    /** The uri of the voice now loaded, as text; null when none is. */
    var currentUri: String? = null
        private set

    // The user cards whose voice intro may play, told each state as a media player's listeners are.
    private val mediaStateListeners =
        java.util.Collections.newSetFromMap(java.util.WeakHashMap<com.lorrenia.quasato.player.MediaPlayer.MediaStateListener, Boolean>())

    var state: Int = STATE_IDLE
        private set(value) {
            field = value
            stateListeners.toList().forEach { it.onStateChanged(this, value) }
            mediaStateListeners.toList().forEach { it.onStateChanged(this, value) }
        }

    fun addStateListener(listener: com.lorrenia.quasato.player.MediaPlayer.MediaStateListener) {
        mediaStateListeners.add(listener)
    }

    override fun getDuration(): Long = player?.duration?.toLong()?.coerceAtLeast(0) ?: 0L

    fun getCurrentAudioUrl(): String? = currentUri

    fun isPlaying(): Boolean = state == STATE_PLAYING

    fun isPaused(): Boolean = state == STATE_PAUSED

    /** [resume] under the name the user card calls. */
    fun start() = resume()

    /** Plays the voice at [url] from its start. */
    fun play(url: String?) = play(url?.let { Uri.parse(it) })

    /** A shown voice message's model: it hears the player's states from now on. */
    fun prepare(listener: StateListener) {
        stateListeners.add(listener)
    }

    fun addProgressListener(listener: ProgressListener) {
        listeners.add(listener)
    }

    fun removeProgressListener(listener: ProgressListener) {
        listeners.remove(listener)
    }

    /** Plays [uri] from its start, stopping whatever played before. */
    fun play(uri: Uri?) {
        release()
        uri ?: return
        currentUri = uri.toString()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(App.getContext(), uri)
            mediaPlayer.setOnCompletionListener {
                state = STATE_COMPLETED
                report()
            }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                state = STATE_ERROR
                report()
                true
            }
            mediaPlayer.setOnPreparedListener {
                it.start()
                state = STATE_PLAYING
                handler.post(tick)
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            state = STATE_ERROR
            report()
        }
    }

    override fun pause() {
        val mediaPlayer = player ?: return
        if (state == STATE_PLAYING) {
            mediaPlayer.pause()
            state = STATE_PAUSED
            report()
        }
    }

    override fun resume() {
        val mediaPlayer = player ?: return
        if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.start()
            state = STATE_PLAYING
            handler.post(tick)
        }
    }

    override fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs.toInt())
    }

    /** Stops and frees the player; the chat screen does this when it closes. */
    fun release() {
        handler.removeCallbacks(tick)
        player?.release()
        player = null
        currentUri = null
        state = STATE_IDLE
    }

    private fun report() {
        val mediaPlayer = player
        val duration = mediaPlayer?.duration?.toLong()?.coerceAtLeast(0) ?: 0L
        val current = if (state == STATE_COMPLETED || state == STATE_ERROR) 0L else mediaPlayer?.currentPosition?.toLong() ?: 0L
        val percentage = if (duration > 0) current.toFloat() / duration else 0f
        listeners.toList().forEach { it.onProgress(current, duration, percentage) }
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_PLAYING = 21
        const val STATE_PAUSED = 23
        const val STATE_COMPLETED = 31
        const val STATE_ERROR = -1

        private val player by lazy { VoicePlayer() }

        @JvmStatic
        fun get(): VoicePlayer = player

        @JvmStatic
        fun getInstance(): VoicePlayer = player
    }
}
