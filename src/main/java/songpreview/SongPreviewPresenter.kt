/*
 * This is the contract for playing a finished take on the show page. The page hands over the
 * recording and whether it is a draft, and drives playback with start, pause, resume, seek and
 * release. It also reads the duration and position, passes its video surface along as it comes and
 * goes, and tunes the mix with the effect, reverb, denoise, latency, volume and AI-mode setters.
 */
package songpreview

import android.view.Surface
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.core.mvp.BasePresenter

/** The player of a finished take behind the publish page's show page: what that page asks of it. */
abstract class SongPreviewPresenter : BasePresenter<SongPreviewView>() {
    override fun getViewClass(): Class<*> = SongPreviewView::class.java

    abstract fun setRalviRaInfo(info: RalviRaInfo, isDraft: Boolean)

    abstract fun currentRecordInfo(): RalviRaInfo?

    abstract fun start()

    abstract fun pause()

    abstract fun resume()

    abstract fun seekTo(position: Long)

    abstract fun isPlaying(): Boolean

    abstract fun setAutoPlay(autoPlay: Boolean)

    abstract fun release()

    abstract fun onPlayReady()

    abstract fun playDuration(): Long

    abstract fun playPosition(): Long

    /**
     * The three surface calls carry the page's video surface and its size from creation, through
     * resizes, to destruction.
     */
    abstract fun onSurfaceAvailable(surface: Surface, width: Int, height: Int)

    abstract fun onSurfaceChanged(width: Int, height: Int)

    abstract fun onSurfaceDestroyed()

    abstract fun renderVideoFrame()

    abstract fun setAudioEffect(effect: SMAudioEffectBean?)

    abstract fun setReverb(effect: SMAudioEffectBean?, wetGain: Float?, roomSize: Float?)

    abstract fun setDenoiseType(type: Int)

    abstract fun setAudioEffectParams(audioEffects: AudioEffects, params: FloatArray)

    abstract fun setLatency(latency: Int)

    abstract fun setMixValue(position: Int)

    abstract fun setVolume(vocal: Int, music: Int)

    abstract fun setAiMode(aiMode: Boolean)
}
