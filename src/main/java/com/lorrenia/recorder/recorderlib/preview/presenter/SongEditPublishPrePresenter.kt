package com.lorrenia.recorder.recorderlib.preview.presenter

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.common.SMMediaException
import songpreview.SongPreviewPresenter
import java.io.File

/**
 * The publish page's player of a finished take. The audio engine that mixes the vocal with the backing track and its
 * effects is not rebuilt: this plays the take's video (video takes, on the show page's surface), else its vocal, else
 * its backing track, on Android's MediaPlayer, and reports its start and its position every 100 ms while playing.
 * The effect, EQ, denoise, latency, mix and AI settings are the engine's and are not applied to the sound.
 */
class SongEditPublishPrePresenter : SongPreviewPresenter() {
    private var info: RalviRaInfo? = null
    private var player: MediaPlayer? = null
    private var prepared = false
    private var autoPlay = false
    private var surface: Surface? = null
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (prepared && p.isPlaying) {
                view?.onProgress(p.currentPosition.toLong())
                handler.postDelayed(this, 100)
            }
        }
    }

    override fun setRalviRaInfo(info: RalviRaInfo, isDraft: Boolean) {
        this.info = info
        if (player != null) start()
    }

    override fun currentRecordInfo(): RalviRaInfo? = info

    private fun mediaPath(): String? {
        val ri = info ?: return null
        val paths = if (ri.isVideoRecordType()) listOf(ri.videoInfo.originVideoOutputPath)
        else listOf(ri.audioInfo.audioVocal?.path, ri.audioInfo.audioBGM?.path)
        return paths.firstOrNull { !it.isNullOrEmpty() && File(it).exists() }
    }

    override fun start() {
        release()
        val path = mediaPath()
        if (path == null) {
            view?.onInitAvError(SMMediaException(-1, "no media to play"))
            return
        }
        val p = MediaPlayer()
        player = p
        surface?.let { p.setSurface(it) }
        p.setOnPreparedListener {
            prepared = true
            view?.onPlayStart(p.duration.toLong(), p.videoWidth, p.videoHeight)
            if (autoPlay) resume()
        }
        p.setOnCompletionListener { handler.removeCallbacks(ticker) }
        p.setOnErrorListener { _, what, _ ->
            view?.onInitAvError(SMMediaException(what, "play failed"))
            true
        }
        try {
            p.setDataSource(path)
            p.prepareAsync()
        } catch (e: Exception) {
            view?.onInitAvError(SMMediaException(-1, e.message ?: "play failed"))
        }
    }

    /** Plays from where it stopped; a take not opened yet is opened and plays once ready. */
    override fun resume() {
        val p = player
        if (p == null) {
            autoPlay = true
            start()
            return
        }
        if (!prepared) {
            autoPlay = true
            return
        }
        p.start()
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    override fun pause() {
        val p = player ?: return
        if (prepared && p.isPlaying) p.pause()
        handler.removeCallbacks(ticker)
    }

    override fun seekTo(position: Long) {
        if (prepared) player?.seekTo(position.toInt())
    }

    override fun isPlaying(): Boolean = prepared && player?.isPlaying == true

    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    override fun release() {
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
        prepared = false
    }

    override fun onPlayReady() {}

    override fun playDuration(): Long = if (prepared) player?.duration?.toLong() ?: 0L else 0L

    override fun playPosition(): Long = if (prepared) player?.currentPosition?.toLong() ?: 0L else 0L

    override fun onSurfaceAvailable(surface: Surface, width: Int, height: Int) {
        this.surface = surface
        player?.setSurface(surface)
    }

    override fun onSurfaceChanged(width: Int, height: Int) {}

    override fun onSurfaceDestroyed() {
        surface = null
        player?.setSurface(null)
    }

    /** A paused video shows its frame again at the same place. */
    override fun renderVideoFrame() {
        seekTo(playPosition())
    }

    override fun setAudioEffect(effect: SMAudioEffectBean?) {}

    override fun setReverb(effect: SMAudioEffectBean?, wetGain: Float?, roomSize: Float?) {}

    override fun setDenoiseType(type: Int) {}

    override fun setAudioEffectParams(audioEffects: AudioEffects, params: FloatArray) {}

    override fun setLatency(latency: Int) {}

    override fun setMixValue(position: Int) {}

    /** The vocal's level (0..100) is the player's volume: it plays one track. */
    override fun setVolume(vocal: Int, music: Int) {
        val v = vocal.coerceIn(0, 100) / 100f
        player?.setVolume(v, v)
    }

    override fun setAiMode(aiMode: Boolean) {}

    override fun destroy(isOnSaveViewHierarchy: Boolean) {
        release()
        super.destroy(isOnSaveViewHierarchy)
    }
}
