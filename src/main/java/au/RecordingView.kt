/*
 * Lists what a recording screen does when its presenter tells it to, such as hiding loading,
 * showing progress, toasts, the guide and microphones, and reacting to pause, resume, ready,
 * failure, done, retry, cancel, save and stop. Unlike the MvpView interfaces here, it extends
 * nothing.
 */
package au

import recordstate.RecordStatus
import com.quasato.app.model.Guide
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.general.recorder.performance.PerformanceEffect

interface RecordingView {
    fun hideLoading()
    fun showProgress(progress: Int)
    fun onBackPressed()
    fun setRecordInfo(recordInfo: RecordStatus?)
    fun onCloseDialog()
    fun showToast(msg: String, isResult: Boolean)
    fun showGuide(guide: Guide?)
    fun onPauseRecord()
    fun onResumeRecord()
    fun onRecordReady()
    fun onRecordFailed()
    fun onRecordDone()
    fun onRecordRetry()
    fun onRecordCancel()
    fun onSaved(recordInfo: RalviRaInfo?, time: Long)
    fun isShowing(): Boolean
    fun showMicrophones(effects: List<PerformanceEffect>)
    fun onRecordStop()
    fun isRecordingNow(): Boolean
}
