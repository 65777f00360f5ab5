/*
 * Lists the callbacks a RecordView gets from its presenter during recording: preparation, start
 * and end, progress, score and note updates, errors, countdown, loading, size and path changes,
 * effect lists and switches, stop, pause, resume and restart events, preview readiness and the
 * microphone list. Implementers must provide every one of them.
 */
package au

import com.lorrenia.recorderinterfacelib.bean.MicrophoneItemModel
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.core.mvp.MvpView

interface RecordView : MvpView {
    fun onPrepared()
    fun onRecordStart()
    fun onRecordEnd()
    fun onMessage(what: Int, msg: String?)
    fun onProgress(current: Long, duration: Long)
    fun onScore(score: Int)
    fun onError(error: Int)
    fun onCountdown(count: Int)
    fun onChanged(start: Boolean, reset: Boolean)
    fun onVolumeChanged(volume: Int)
    fun onNoteChanged(score: Int, perfect: Boolean)
    fun onScoreChanged(total: Int, duration: Int, lyricsTotal: Int)
    fun onLoading(show: Boolean)
    fun onPath(path: String)
    fun onSizeChanged(width: Int, height: Int)
    fun showEffects(infoList: ArrayList<Int>?, style: Int)
    fun onEffectChanged(audio: SMAudioEffectBean?, next: SMAudioEffectBean?)
    fun onPlayEnd()
    fun onStop()
    fun onRetry()
    fun onCancel()
    fun onFinish()
    fun onPause()
    fun onDestroy()
    fun onResume()
    fun onRecordRestart()
    fun onPreviewReady()
    fun showMic(list: List<MicrophoneItemModel>?, data: String)
}
