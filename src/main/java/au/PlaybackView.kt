/*
 * Lists the callbacks a PlaybackView gets from its presenter: errors, score and note updates, size
 * and volume changes, effect switches, progress, stop, resume, end of playback and the microphone
 * list. Each member is abstract, so every implementer must handle all of them.
 */
package au

import com.lorrenia.recorderinterfacelib.bean.MicrophoneItemModel
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.core.mvp.MvpView

interface PlaybackView : MvpView {
    fun onError(error: Int)
    fun onFinished()
    fun onScore(score: Int)
    fun onSizeChanged(width: Int, height: Int)
    fun onVolumeChanged(volume: Int)
    fun onNoteChanged(score: Int, perfect: Boolean)
    fun onScoreChanged(total: Int, duration: Int, lyricsTotal: Int, needScore: Boolean)
    fun onEffectChanged(audio: SMAudioEffectBean?, next: SMAudioEffectBean?)
    fun onStateChanged(start: Boolean, reset: Boolean)
    fun onPathChanged(path: String)
    fun onStopped()
    fun onResumed()
    fun onProgress(current: Long, duration: Long)
    fun onPlayEnd()
    fun showMic(list: List<MicrophoneItemModel>?, data: String)
}
