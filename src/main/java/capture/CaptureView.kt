/*
 * Lists the callbacks a capture presenter sends to its screen: camera and record readiness, record
 * start, pause, stop and finish, progress and duration, countdown ticks, filter, beauty, speed,
 * mute, flash and volume changes, lyrics, template and album lists, loading state, errors,
 * permission results and the saved video's Uri.
 */
package capture

import android.net.Uri

import com.quasato.lorrenia.capturelib.ditto.DittoBean
import com.lorrenia.quasato.common.SMMediaException
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.general.recorder.performance.LyricInfo
import com.lorrenia.quasato.video.model.RecordFilterBean

import layout.TemplateLayout

interface CaptureView : MvpView {

    // 返回
    fun onCancel()

    // 重来
    fun onReset()

    fun onPlayed(fromSeek: Boolean, position: Long)

    // 显示当前播放歌词
    fun showLyric(lyricInfo: LyricInfo, language: Long)

    fun showFilter(currentFilter: RecordFilterBean?)

    fun onFilterApplied(isUiApplied: Boolean, recordMode: Int, forceHideGuide: Boolean)
    // 设置美颜
    fun onBeautyChanged(isClick: Boolean, isCamera: Boolean)
    // tpl
    fun setGroupModelResult(isVideoEditModel: Boolean, finish: Boolean, templateLayout: TemplateLayout? = null)

    // 显示GroupTpl
    fun showGroupTplList(list: List<GroupTplBean>?)
    // audio 准备完成
    fun onAudioReady()

    fun onSpeedChanged(forceDisplay: Boolean, recordMode: Int)

    fun onStateChanged(unFinished: Boolean, isResume: Boolean, isRecording: Boolean)

    fun onMuteChanged(isMute: Boolean)
    // frame,宽，高
    fun onFrameReady(oesmgr: Any?, width: Int, height: Int)
    /**
     * 设置音乐音量
     */
    fun onVolumeChanged(volum: Float)

    //seek
    fun onSeek(time: Long, recordMode: Int, recordModeFrom: Int)

    fun onRecordStart()

    fun showMessage(msg: String)

    fun onRecordReady()

    fun onCameraReady()

    fun updateProgressBar(needClean: Boolean, maxDuration: Int)

    /**
     * Both arguments default, to 0L and false, so a bare call passes no restore id and no props.
     */
    fun onNeedResumeProps(restoreId: Long = 0L, hasProps: Boolean = false)

    fun onLoadingChanged(text: String)
    //展示loading
    fun setLoadingState(showLoading: Boolean)

    fun hideLoading()


    // 展示倒计时
    fun showCountdown()

    /**
     * The one member that returns a value; every other member returns nothing.
     */
    fun isReadyToRecord(): Boolean

    fun onCountdownTick(ticks:Int)

    fun hideCountdown()

    fun setRecording(isRecording: Boolean)


    fun onDurationChanged(pushProgres: Boolean, progress: Long)

    fun hideGuide()

    fun hidePanel()

    fun showRecordButton()

    //设置flash
    fun setFlashState(isRefresh: Boolean, flashMode: Int)

    fun updateTime(duration:Long)

    /**
     * Record failures come here and save failures come to onSaveError, each as a nullable
     * SMMediaException.
     */
    fun onRecordError(e: SMMediaException?)

    fun onSaveError(e: SMMediaException?)

    //显示或隐藏影集
    fun showDittoList(ditto: List<DittoBean>?)

    fun onRecordFinish()

    fun onProgress(sys: Long)

    fun onRecordPause()

    // 录制结束
    fun onRecordStop()

    fun setMuteState(isMute: Boolean)

    fun onPermissionResult(hasPermission: Boolean, isFirstTime: Boolean)

    fun onRetry()

    fun hideProgress()

    fun onUploadStart()

    /**
     * The saved output arrives as a Uri that may be null.
     */
    fun onVideoSaved(outputFile:Uri?)

}
