/*
 * Hosts a video preview surface and forwards playback commands and surface events to a
 * BasePreviewPresenter. newInstance stores a CaptureInfo in the arguments, and onCreate hands it
 * to the presenter before any view exists. The surface view reports surface changes back through
 * SurfaceCallback. The presenter then reports video size, progress and background-music results,
 * which are sent on to an optional PlaybackListener. Lifecycle callbacks pause on onPause, play
 * again on onResume when autoOperate is set, and release the presenter on onDestroy.
 */
package com.quasato.lorrenia.capturelib.previewandedit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.EditVideoCoverModel
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.common.SMMediaException
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindFragmentView
import com.lorrenia.stvideosdk.core.surface.STSurfaceView
import previewcontract.BasePreviewPresenter
import previewcontract.PreviewView
import previewpresenter.BasePreviewPresenterImpl
import surfacecallback.SurfaceCallback
import threading.ThreadUtils

class BasePreviewFragment : MVPFragment<BasePreviewPresenter, PreviewView>(), PreviewView,
    SurfaceCallback {

    companion object {
        /**
         * The CaptureInfo is stored under the same key that onCreate reads back.
         */
        fun newInstance(
            captureInfo: CaptureInfo
        ): BasePreviewFragment {
            val fragment = BasePreviewFragment()
            val args = Bundle()

            args.putParcelable("extra_capture_info", captureInfo)
            fragment.arguments = args
            return fragment
        }
    }

    private val flContainer: FrameLayout by bindFragmentView(R.id.fl_container)
    private val rpvSurfaceView: STSurfaceView by bindFragmentView(R.id.rpv_surface_view)

    /**
     * When true, onResume starts playback on its own; setAutoOperate(false) leaves starting
     * playback to the host.
     */
    private var autoOperate = true
    /**
     * While this is null, ready, progress and background-music events are dropped.
     */
    private var mPlaybackListener: PlaybackListener? = null

    /**
     * onSetBackgroundMusicResult has an empty default, so an implementer only has to provide the
     * first two methods.
     */
    interface PlaybackListener {
        fun onPlayReady(duration: Long)

        fun onProgress(progress: Long)

        fun onSetBackgroundMusicResult(bgmModel: CaptureAudioModel?) {}
    }

    override fun createPresenter(): BasePreviewPresenter {
        return BasePreviewPresenterImpl()
    }

    /**
     * Events that arrive after the fragment has been detached are ignored, and so is a zero or
     * negative size.
     */
    override fun onVideoSizeReady(duration: Long, videoWidth: Int, videoHeight: Int) {
        if (!isAdded) {
            return
        }

        if (videoWidth > 0 && videoHeight > 0) {
            var adjust = false
            // The integer ratio is scaled by 10000. For 1080x1920 it is 5625, which is not
            // greater, so cropping is disabled. For 1920x1080 it is 17777, so the surface is
            // resized to fit the container.
            if (videoWidth * 10000 / videoHeight > 5625.0f) { // 比 9:16 更宽时按容器调整画面
                adjust = true
            } else { // 控制播放器不裁剪
                presenter().disableCrop()
            }
            if (adjust) {
                // The resize is posted to the UI thread, and isAdded is checked again inside
                // because the fragment can be detached before the block runs.
                ThreadUtils.runOnUiThread {
                    adjustSurfaceIfAdded(
                        this@BasePreviewFragment,
                        videoWidth,
                        videoHeight
                    )
                }
            }
            mPlaybackListener?.onPlayReady(duration)
        }
    }

    override fun onProgress(progress: Long) {
        if (!isAdded()) {
            return
        }
        mPlaybackListener?.onProgress(progress)
    }

    /**
     * The result flag is not used. The listener receives the capture info's BGM, which is null
     * when the fragment is detached.
     */
    override fun onSetBackgroundMusic(result: Boolean) {
        mPlaybackListener?.onSetBackgroundMusicResult(getCaptureInfo()?.videoInfo?.audioBGM)
    }

    override fun onPrepareError(mediaExp: SMMediaException) {
        // 没有处理场景
    }

    override fun onPlayError(mediaExp: SMMediaException) {
        // 没有处理场景
    }

    fun setBackgroundMusic(bgmModel: CaptureAudioModel?) {
        if (!isAdded) {
            return
        }
        presenter().setBackgroundMusic(bgmModel)
    }

    /**
     * Returns null while the fragment is not added, so callers must handle a missing CaptureInfo.
     */
    fun getCaptureInfo(): CaptureInfo? {
        return if (isAdded) {
            presenter().getCaptureInfo()
        } else {
            null
        }
    }

    fun play() {
        presenter().play()
    }

    fun setLooping(isLoop: Boolean) {
        presenter().setLooping(isLoop)
    }

    fun pausePlayback() {
        presenter().pause()
    }

    fun setAutoOperate(autoOperate: Boolean) {
        this.autoOperate = autoOperate
    }

    fun setCoverInfo(coverInfo: EditVideoCoverModel) {
        if (!isAdded) {
            return
        }
        presenter().setCoverInfo(coverInfo)
    }

    fun setVoiceVolume(volume: Int, needSave: Boolean = true) {
        if (!isAdded) {
            return
        }
        presenter().setVoiceVolume(volume, needSave)
    }

    fun setBgmVolume(volume: Int, needSave: Boolean = true) {
        if (!isAdded) {
            return
        }
        presenter().setBgmVolume(volume, needSave)
    }

    fun setPlaybackListener(playbackListener: PlaybackListener?) {
        mPlaybackListener = playbackListener
    }

    /**
     * Anything other than an android.view.Surface is ignored and never reaches the presenter.
     */
    override fun onSurfaceChanged(surface: Any?, w: Int, h: Int) {
        if (surface !is Surface) {
            return
        }
        presenter().updateSurface(surface, w, h)
    }

    /**
     * Lets the presenter drop its surface when the view's surface goes away.
     */
    override fun onSurfaceDestroyed(surface: Any?) {
        presenter().releaseSurface()
    }

    /**
     * Checks isAdded again on the UI thread before touching views.
     */
    private fun adjustSurfaceIfAdded(previewFragment: BasePreviewFragment, width: Int, height: Int) {
        if (previewFragment.isAdded) {
            previewFragment.resizeSurface(width, height)
        }
    }

    private fun resizeSurface(width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            return
        }
        val params = rpvSurfaceView.layoutParams
        val videoRatio = width.toFloat() / height
        // If the video is wider than the container, it fills the container's width; otherwise it
        // fills the height. Example: a 1080x1920 container (ratio 0.5625) with 1920x1080 video
        // (ratio 1.78) gives a width of 1080 and a height of 1080/1.78, about 607.
        val containerRatio = flContainer.width.toFloat() / flContainer.height
        if (videoRatio > containerRatio) {
            params.width = flContainer.width
            params.height = (flContainer.width / videoRatio).toInt()
        } else {
            params.width = (videoRatio * flContainer.height).toInt()
            params.height = flContainer.height
        }
        rpvSurfaceView.layoutParams = params
    }

    /**
     * The presenter gets the capture info here, before the view and surface exist; if there are no
     * arguments it gets none.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            getParcelable<CaptureInfo>("extra_capture_info")?.let {
                presenter().setCaptureInfo(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_preview, container, false)
    }

    /**
     * Releases the presenter's playback resources once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter().release()
    }

    /**
     * Playback always pauses when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        if (autoOperate) {
            presenter().play()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering this fragment connects surface changes and surface destruction to the
        // presenter's updateSurface and releaseSurface.
        rpvSurfaceView.setSurfaceCallback(this)
    }
}
