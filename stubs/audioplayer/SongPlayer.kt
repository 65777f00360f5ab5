package audioplayer

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.exception.SMAudioException
import java.io.File

/**
 * Stand-in for the audio engine's preview player of a finished recording (the engine mixes the
 * vocal and the backing track with the chosen effect; it is an outside engine and is not rebuilt).
 * This one plays the recording's vocal file, else its backing track, on Android's MediaPlayer, and
 * reports its length, its position every 100 ms while playing, its end and its failures. The effect
 * and AI flags are kept and not applied.
 */
class SongPlayer {

    interface Listener {
        fun onComplete()
        fun onPrepared(duration: Long, videoWidth: Int, videoHeight: Int, isFirstReady: Boolean)
        fun onProgress(progress: Long)
        fun onError(e: SMAudioException?)
    }

    private var listener: Listener? = null
    private var player: MediaPlayer? = null
    private var prepared = false
    private var started = false
    private var pendingSeek = -1L
    private var effect: SMAudioEffectBean? = null
    private var aiRecord = false
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (prepared && p.isPlaying) {
                listener?.onProgress(p.currentPosition.toLong())
                handler.postDelayed(this, 100)
            }
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Opens the recording's audio; enableCut plays it whole, so a cut can be picked in it. */
    fun prepare(record: RalviRaInfo, enableCut: Boolean = false) {
        val path = listOf(record.audioInfo.audioVocal?.path, record.audioInfo.audioBGM?.path)
            .firstOrNull { !it.isNullOrEmpty() && File(it).exists() }
        if (path == null) {
            listener?.onError(SMAudioException(-1, "no audio to play"))
            return
        }
        val p = MediaPlayer()
        player = p
        p.setOnPreparedListener {
            prepared = true
            if (pendingSeek >= 0) p.seekTo(pendingSeek.toInt())
            listener?.onPrepared(p.duration.toLong(), 0, 0, true)
        }
        p.setOnCompletionListener { listener?.onComplete() }
        p.setOnErrorListener { _, what, _ ->
            listener?.onError(SMAudioException(what, "play failed"))
            true
        }
        try {
            p.setDataSource(path)
            p.prepareAsync()
        } catch (e: Exception) {
            listener?.onError(SMAudioException(-1, e.message ?: "play failed"))
        }
    }

    fun setAudioEffect(effect: SMAudioEffectBean) {
        this.effect = effect
    }

    fun setAiRecord(aiRecord: Boolean) {
        this.aiRecord = aiRecord
    }

    fun start() {
        val p = player ?: return
        if (!prepared) return
        started = true
        p.start()
        handler.post(ticker)
    }

    fun resume() {
        if (player == null || !prepared) return
        if (!started) {
            start()
            return
        }
        player?.start()
        handler.post(ticker)
    }

    fun pause() {
        val p = player ?: return
        if (prepared && p.isPlaying) p.pause()
        handler.removeCallbacks(ticker)
    }

    fun seekTo(position: Long) {
        val p = player ?: return
        if (prepared) p.seekTo(position.toInt()) else pendingSeek = position
    }

    fun setLooping(looping: Boolean) {
        player?.isLooping = looping
    }

    fun isPlaying(): Boolean = prepared && player?.isPlaying == true

    fun isStarted(): Boolean = started

    fun getCurrentPosition(): Long = if (prepared) player?.currentPosition?.toLong() ?: 0L else 0L

    fun release() {
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
        prepared = false
        started = false
    }
}
