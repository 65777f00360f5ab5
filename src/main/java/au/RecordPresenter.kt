/*
 * Declares the presenter contract for a camera recording screen bound to RecordView. It covers
 * camera and preview setup, surfaces, encoder options such as resolution, channels, sample rate
 * and bitrate, and recording start, pause, resume, stop and finish. It also covers seeking, clip
 * ranges, filters, audio effects and state queries. All members are abstract, so the subclass owns
 * every piece of state and decides which calls must come first. Two members carry default
 * arguments and one is overloaded, which affects how call sites resolve.
 */
package au

import android.content.Context
import android.view.Surface
import androidx.fragment.app.Fragment
import recordstate.RecordStatus
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.controller.PlaybackController
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.video.model.RecordFilterBean

abstract class RecordPresenter : BasePresenter<RecordView>() {
    /**
     * Returns RecordView's class to match the type argument given to BasePresenter.
     */
    override fun getViewClass(): Class<*> {
        return RecordView::class.java
    }

    abstract fun bindContext(context: Context?)
    abstract fun saveFile(filePath: String?)
    abstract fun recordSegment(time: Long, segment: Int, filePath: String)
    abstract fun convertTime(time: Long, needCovertTime: Boolean): Long
    abstract fun onResume2()
    abstract fun applyFilter(recordFilterBean: RecordFilterBean)
    abstract fun cancelRecord()
    abstract fun setFilter(recordFilterBean: RecordFilterBean?)
    abstract fun initCamera()
    abstract fun checkPermissions(context: Context): Boolean
    abstract fun onPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    abstract fun setOutputPath(filePath: String)
    abstract fun initRecorder()
    abstract fun releaseCamera()
    abstract fun releaseVideoEncoder()
    /**
     * The stopRecord(force) on the next line overloads this method; a call with no argument
     * reaches this separate abstract method, not a default on the other one.
     */
    abstract fun stopRecord()
    abstract fun stopRecord(force: Boolean)
    abstract fun pauseRecord()
    abstract fun setStartTime(startTime: Long)
    abstract fun setMute(isMute: Boolean)
    abstract fun finishRecord()
    abstract fun resumeRecordAt(time: Long)
    abstract fun setAudioEffect(audioEffectBean: SMAudioEffectBean?)
    abstract fun startPreview()
    abstract fun stopPreview()
    abstract fun setSurface(surface: Surface?, width: Int , height: Int)
    abstract fun attachSurface(surface: Surface?)
    abstract fun onStart2()
    abstract fun onStop2()
    abstract fun onDestroy()
    abstract fun shutdown()
    abstract fun clearCache()
    abstract fun setSize(width: Int, height: Int)
    abstract fun getProgress(): Int
    abstract fun isFinished(): Boolean
    abstract fun getEndTime(): Long
    abstract fun getStartTime(): Long
    abstract fun getLastPosition(): Long
    abstract fun hasVideo(): Boolean
    abstract fun isCancelled(): Boolean
    abstract fun getRecorder(): RecordStatus?
    abstract fun getRecordInfo(): RalviRaInfo
    abstract fun isMuted(): Boolean
    abstract fun setMediaInfo(smMediaBean: SMMediaBean?)
    abstract fun getState(): Int
    abstract fun isActive(): Boolean
    abstract fun isInitialized(): Boolean
    abstract fun isReady(): Boolean
    abstract fun resume()
    abstract fun reset()
    abstract fun pause()
    abstract fun isPaused(): Boolean
    abstract fun isPlaying(): Boolean
    abstract fun mute()
    abstract fun prepare()
    abstract fun setFilePath(filePath: String)
    abstract fun setResolution(width: Int, height: Int)
    abstract fun setEnabled(enabled: Boolean)
    abstract fun isEnabled(): Boolean
    abstract fun setChannels(channels: Int)
    abstract fun isRecording(): Boolean
    abstract fun setSampleRate(sampleRate: Int)
    abstract fun setBitrate(bitrate: Int)
    abstract fun getDuration(): Long
    abstract fun getRecordMode(): Int
    /**
     * endTime defaults to 0. In Kotlin an override inherits that default and may not declare its
     * own, so seek(t) always passes 0 as the end time.
     */
    abstract fun seek(time: Long, endTime: Long = 0)
    abstract fun getPosition(): Long
    abstract fun setVolume(volume: Int)
    abstract fun restartRecord()
    abstract fun start()
    abstract fun isLoading(): Boolean
    abstract fun setListener(listener: PlaybackController?)
    /**
     * Both bounds are nullable, so the subclass has to decide what a missing start or end means.
     */
    abstract fun setClipRange(clipStartTme: Long?, clipEndTime: Long?)
    abstract fun release()
    /**
     * time defaults to 0, so a bare resumeRecord() passes 0, whereas resumeRecordAt always
     * requires the time.
     */
    abstract fun resumeRecord(time: Long = 0)
    abstract fun openFragment(fragment: Fragment)
}
