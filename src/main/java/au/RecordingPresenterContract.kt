/*
 * Declares the recording operations a presenter exposes, from preview and init through start,
 * pause, resume, stop, save, cancel and release, plus seeking, time conversion and state queries.
 */
package au

import recordstate.RecordStatus
import com.lorrenia.baserecord.model.ButtonTrans

interface RecordingPresenterContract {
    fun recordingStartPreview()
    fun recordingInit()
    fun recordingPrepare()
    fun recordingSave()
    fun recordingCancel()
    fun recordingRelease()
    fun recordingStop()
    fun recordingPause()
    /**
     * Every implementation inherits the defaults of -1 and true and may not redeclare them, so a
     * bare recordingResumeRecord() passes time -1 with conversion on.
     */
    fun recordingResumeRecord(time: Long = -1, needCovertTime: Boolean = true)
    fun recordingReset()
    fun recordingStart()
    fun recordingFinish()
    fun recordingSetMute(isMute: Boolean)
    fun isRecordingPaused(): Boolean
    fun isRecordingReady(): Boolean
    fun recordingOnlyResumeRecord(time: Long = 0)
    fun recordingGetPosition(): Long
    fun recordingShowButtons(buttonTransMap: Map<String, ButtonTrans.Trans>?)
    fun recordingStopPreview()
    fun recordingGetRecordInfo(): RecordStatus
    fun recordingShowAudioEffect(effectName: String? = null, applyRandom: Boolean = false)
    fun recordingSeek(time: Long)
    fun recordingGetDuration(): Long
    fun seek(position: Long, duration: Long = 0)
    fun recordingConvertTime(lastPauseTime: Long, needCovertTime: Boolean): Long
}
