/*
 * Declares the presenter contract for a playback-and-record screen bound to PlaybackView, covering
 * lifecycle events, surface setup, position and timing, recording control, filters, audio effects
 * and record info. Every operation is abstract, so a concrete subclass supplies all behavior and
 * state, and nothing here enforces a call order.
 */
package au

import android.content.Context
import android.view.Surface
import recordstate.RecordStatus
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.controller.PlaybackController
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.recorder.performance.PerformanceEffect
import com.lorrenia.quasato.video.model.RecordFilterBean

abstract class PlaybackPresenter : BasePresenter<PlaybackView>() {
    /**
     * Returns PlaybackView's class so that it agrees with the BasePresenter<PlaybackView> type
     * argument; if one is changed without the other, the two no longer match.
     */
    override fun getViewClass(): Class<*> {
        return PlaybackView::class.java
    }

    abstract fun attachContext(context: Context?)
    abstract fun onPauseEvent()
    abstract fun onResumeEvent()
    abstract fun onStartEvent()
    abstract fun isLoaded(): Boolean
    abstract fun isVisible(): Boolean
    abstract fun initialize()
    abstract fun releaseSurface()
    abstract fun onStopEvent()
    abstract fun onReset()
    abstract fun onEnd()
    abstract fun attachSurface(surface: Surface?)
    abstract fun prepareSurface()
    /**
     * Takes the width and height together with the surface, while attachSurface takes only the
     * surface.
     */
    abstract fun setSurface(surface: Surface?, width: Int, height: Int)
    abstract fun onReady()
    abstract fun recordSegment(time: Long, segment: Int, filePath: String)
    abstract fun onBegin()
    abstract fun onClose()
    abstract fun setVolumeLevel(volume: Int)
    abstract fun setSize(width: Int, height: Int)
    abstract fun getPosition(): Long
    abstract fun getDuration(): Long
    abstract fun getEndTime(): Long
    abstract fun getStartTime(): Long
    abstract fun getRecordInfo(): RalviRaInfo
    /**
     * The result is a nullable RecordStatus, while getRecordInfo above returns a non-null
     * RalviRaInfo, so callers must handle null here.
     */
    abstract fun getRecorder(): RecordStatus?
    abstract fun setRecordInfo(info: RecordStatus?)
    /**
     * The two-argument setStartTime further down overloads this one and also takes an end time;
     * Kotlin picks between them by argument count.
     */
    abstract fun setStartTime(startTime: Long)
    abstract fun setSpeed(speed: Int)
    abstract fun setFilterOption(recordFilterBean: RecordFilterBean?)
    abstract fun applyFilterPreview(recordFilterBean: RecordFilterBean)
    abstract fun checkPermissions(context: Context?): Boolean
    /**
     * The flag chooses whether the time is converted or used as given; the conversion itself is
     * left to the subclass.
     */
    abstract fun convertTime(time: Long, needCovertTime: Boolean): Long
    abstract fun applyEffect(audioEffectBean: SMAudioEffectBean)
    abstract fun isRecordingActive(): Boolean
    abstract fun setMuted(mute: Boolean)
    abstract fun isPausedState(): Boolean
    abstract fun isReadyState(): Boolean
    abstract fun isEnded(): Boolean
    abstract fun startRecording()
    abstract fun stopRecording()
    abstract fun pauseRecording()
    abstract fun resumeRecording()
    abstract fun cancelRecording()
    abstract fun finishRecording()
    abstract fun seekRecording(time: Long)
    abstract fun hasAudio(): Boolean
    abstract fun setPath(filePath: String)
    abstract fun setEffects(recordPerformanceList: List<PerformanceEffect>)
    abstract fun loadFile(tempPath: String)
    abstract fun clearState()
    abstract fun setPlaying(isPlaying: Boolean)
    abstract fun setLoop(isLoop: Boolean)
    abstract fun setStartTime(startTime: Long, endTime: Long)
    abstract fun setController(listener: PlaybackController?)
    abstract fun setRecordInfoData(recordData: RalviRaInfo)
    abstract fun getCurrentTime(): Long
    abstract fun isPaused(): Boolean
    abstract fun seekTo(time: Long)
}
