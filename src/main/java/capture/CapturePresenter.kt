/*
 * Declares what a concrete capture presenter must provide for its CaptureView: camera and surface
 * setup, permission handling, recording control, playback preview, filters, beauty, props, flash,
 * zoom, countdown and background music. Every member is abstract except getViewClass, so
 * subclasses supply all behaviour and any order in which calls must arrive. Several methods carry
 * default arguments, which Kotlin fills in at call sites that leave them out.
 */
package capture

import android.view.Surface
import android.view.SurfaceHolder

import androidx.fragment.app.Fragment

import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.CaptureRecordMode
import com.lorrenia.quasato.controller.PlaybackController
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.video.model.RecordFilterBean

abstract class CapturePresenter : BasePresenter<CaptureView>() {

    /**
     * Returns the CaptureView interface's class object, matching the view type given to
     * BasePresenter.
     */
    override fun getViewClass(): Class<*> {
        return CaptureView::class.java
    }

    /**
     * 初始化相机
     */
    abstract fun initCamera()

    /**
     * 是否有录制权限
     */
    abstract fun hasPermission(): Boolean

    /**
     * Answers a yes or no check for the number passed in.
     */
    abstract fun checkCount(num: Int): Boolean

    /**
     * 获取录制视频的path
     */
    abstract fun getRecordPath(): String?

    /**
     * 对surface创建
     *
     * @param surface surface
     * @param widght  widght
     * @param height  height
     */
    abstract fun onSurfaceCreated(surface: Surface, widght: Int, height: Int)

    /**
     * Same argument order as onSurfaceCreated: the surface, then its width, then its height.
     */
    abstract fun onSurfaceResized(surface: Surface, widght: Int, height: Int)

    /**
     * Takes a surface with its width and height, in the same order as onSurfaceCreated.
     */
    abstract fun updateSurface(surface: Surface, widght: Int, height: Int)

    /**
     * auto defaults to true, so a call with no argument passes true.
     */
    abstract fun autoChooseCameraPosition(auto: Boolean = true)

    /**
     * 获取摄像头
     */
    abstract fun getCameraPosition(): Int

    /**
     * 切换摄像头
     */
    abstract fun switchCamera()

    /**
     * mute
     */
    abstract fun setMute(mute: Boolean)


    /**
     * 设置录制模式
     */
    abstract fun setCaptureMode(@CaptureRecordMode mode: Int)

    /**
     * 进入录制模式
     */
    abstract fun setRecordMode(@CaptureRecordMode mode: Int, isCapture: Boolean)

    /**
     * setGroupModel
     */
    abstract fun setGroupModel(model: CaptureGroupModel?)

    /**
     * The result is nullable, so callers must handle a presenter that holds no capture info.
     */
    abstract fun getCaptureInfo(): CaptureInfo?

    /**
     * 摄像头权限
     */
    abstract fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
            grantResults: IntArray)

    /**
     * 打开摄像头
     */
    abstract fun openCamera()

    /**
     * 设置预览
     */
    abstract fun setPreviewDisplay(holder: SurfaceHolder?)

    /**
     * 关闭摄像头
     */
    abstract fun releaseCamera()

    /**
     * Takes a RecordFilterBean, the same type that previewFilter and setFilter below take.
     */
    abstract fun applyFilter(filter: RecordFilterBean)

    /**
     * 滤镜
     */
    abstract fun previewFilter(filter: RecordFilterBean)

    /**
     * 滤镜
     */
    abstract fun setFilter(filter: RecordFilterBean)

    abstract fun showGuide()

    abstract fun stopCamera()

    /**
     * Paired with onPause3 below; neither takes arguments.
     */
    abstract fun onResume3()

    abstract fun onPause3()

    abstract fun prepareRecord()

    /**
     * Every argument is nullable: the capture info, background audio, group model, output path and
     * tracking text.
     */
    abstract fun startCapture(captureInfo: CaptureInfo?, audioModel: CaptureAudioModel?,
            model: CaptureGroupModel?, recordPath: String?, trackInfo: String?)

    /**
     * 继续录制
     */
    abstract fun resumeRecording()

    /**
     * 暂停录制
     */
    abstract fun pauseRecording()

    /**
     * 停止录制
     */
    abstract fun finishRecording()

    /**
     * 重试
     */
    abstract fun retryRecording()

    abstract fun restartRecord()

    /**
     * 取消
     */
    abstract fun cancelRecording()

    /**
     * 整体时长
     */
    abstract fun getDuration(): Long

    /**
     * 当前位置
     */
    abstract fun getPosition(): Long

    /**
     * Returns a Long, as getDuration and getPosition above do.
     */
    abstract fun getRecordedTime(): Long

    abstract fun isRecording(): Boolean


    /**
     * 预览
     */
    abstract fun startPlayback()

    /**
     * 停止预览
     */
    abstract fun stopPlayback()

    /**
     * 暂停预览
     */
    abstract fun pausePlayback()

    /**
     * 拖动
     */
    abstract fun seekTo(position: Long, preview: Boolean)

    /**
     * Volume is passed as an Int here, while the view's onVolumeChanged receives a Float.
     */
    abstract fun setVolume(volume: Int)

    /**
     * 绑定话题
     */
    abstract fun bindTopic(topic: TopicModel?)

    /**
     * 绑定播放controller
     */
    abstract fun bindController(playbackController: PlaybackController?)

    abstract fun isPlaying(): Boolean

    /** 切换闪光灯 */
    abstract fun toggleFlash()

    /**
     * The zoom setting arrives as an Int through a parameter named android.
     */
    abstract fun setZoom(android: Int)

    /** 设置闪光灯 */
    abstract fun setFlashMode(flashMode: Int)

    /** 获取设置的闪光灯模式 */
    abstract fun getFlashMode(): Int

    /**
     * The fragment may be null.
     */
    abstract fun attachFragment(fragment: Fragment?)

    abstract fun isPaused(): Boolean

    abstract fun startCountdown()

    abstract fun stopPreview()

    abstract fun stopCountdown()

    abstract fun setBeautyLevel(beautyLevel: Int, isApply: Boolean)

    /**
     * All three parameters have defaults, so a bare call passes no audio model, isEnable true and
     * fromSeek false.
     */
    abstract fun enableBackgroundMusic(audioModel: CaptureAudioModel? = null, isEnable: Boolean = true,
            fromSeek: Boolean = false)

    /**
     * enable defaults to true when a caller leaves it out.
     */
    abstract fun switchProps(id: Long, itemId: Int, path: String?, enable: Boolean = true)

    abstract fun isFrontCamera(): Boolean
}
