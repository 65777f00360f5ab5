package o30

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.exception.SMAudioException
import java.io.File

/**
 * Stand-in for the audio engine's player of a re-recorded clip (the engine mixes the new take with the backing track
 * from the clip's start, with the chosen effect; it is an outside engine and is not rebuilt). This one plays the new
 * take's vocal file, else the clip's backing track, on Android's MediaPlayer, and reports its length when ready, its
 * position from the clip's start every 100 ms while playing, its end (onStop) and its failures. The effect and the
 * channel and debug flags are kept and not applied.
 */
class ReRecordPlayer {

    interface Callback {
        fun onReady(duration: Long, width: Int, height: Int, firstReady: Boolean)
        fun onProgress(progress: Long)
        fun onError(error: SMAudioException)
        fun onStop()
    }

    private var callback: Callback? = null
    private var player: MediaPlayer? = null
    private var path: String? = null
    private var prepared = false
    private var firstReady = true
    private var playWhenReady = false
    private var effect: SMAudioEffectBean? = null
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (prepared && p.isPlaying) {
                callback?.onProgress(p.currentPosition.toLong())
                handler.postDelayed(this, 100)
            }
        }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /** Opens the clip of [info]'s re-record and prepares it; it starts once ready when [playWhenReady]. */
    fun load(info: RalviRaInfo, playWhenReady: Boolean = false, useRecoupLeftAndRight: Boolean = false, showDebug: Boolean = false) {
        val re = info.songReRecordInfo
        path = listOf(re?.audioVocalReRecord?.path, re?.audioBGMReRecord?.path).firstOrNull { !it.isNullOrEmpty() && File(it).exists() }
        this.playWhenReady = playWhenReady
        prepare()
    }

    fun setEffect(effect: SMAudioEffectBean) {
        this.effect = effect
    }

    fun prepare() {
        release()
        val source = path
        if (source == null) {
            callback?.onError(SMAudioException(-1, "no clip to play"))
            return
        }
        val p = MediaPlayer()
        player = p
        p.setOnPreparedListener {
            prepared = true
            callback?.onReady(p.duration.toLong(), 0, 0, firstReady)
            firstReady = false
            if (playWhenReady) play()
        }
        p.setOnCompletionListener {
            handler.removeCallbacks(ticker)
            callback?.onStop()
        }
        p.setOnErrorListener { _, what, _ ->
            callback?.onError(SMAudioException(what, "play failed"))
            true
        }
        try {
            p.setDataSource(source)
            p.prepareAsync()
        } catch (e: Exception) {
            callback?.onError(SMAudioException(-1, e.message ?: "play failed"))
        }
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        this.playWhenReady = playWhenReady
    }

    fun isPrepared(): Boolean = prepared

    fun play() {
        val p = player ?: return
        if (!prepared) return
        p.start()
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    fun pause() {
        val p = player ?: return
        if (prepared && p.isPlaying) p.pause()
        handler.removeCallbacks(ticker)
    }

    fun seekTo(position: Long) {
        if (prepared) player?.seekTo(position.toInt())
    }

    fun isPlaying(): Boolean = prepared && player?.isPlaying == true

    fun release() {
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
        prepared = false
    }
}
