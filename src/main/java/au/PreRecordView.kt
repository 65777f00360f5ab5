/*
 * Lists what the pre-record screen must handle from its presenter, including recording start and
 * end, messages, countdown, loading, playback state, effect and microphone lists, record info and
 * the guide. Implementers must accept null in onMessage, showEffects, setRecordInfo and showGuide.
 */
package au

import recordstate.RecordStatus
import com.quasato.app.model.Guide
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.recorder.performance.PerformanceEffect

interface PreRecordView : MvpView {
    fun onRecordStart()
    fun onRecordEnd()
    fun onMessage(what: Int, msg: String?)
    fun showEffects(infoList: ArrayList<Int>?, style: Int)
    fun showRecordInfo(recordInfo: RalviRaInfo)
    fun showMicrophones(micList: List<PerformanceEffect>)
    fun onCountdown(count: Int)
    fun onCancel()
    fun onRetry()
    fun onLoading(show: Boolean)
    fun onPlay()
    fun onFinish()
    fun onPause()
    fun onDestroyed()
    fun onPrepared()
    fun onReset()
    fun setRecordInfo(recordInfo: RecordStatus?)
    fun showGuide(guide: Guide?)
}
