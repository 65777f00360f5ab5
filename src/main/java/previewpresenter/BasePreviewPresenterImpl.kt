package previewpresenter

import android.view.Surface
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.EditVideoCoverModel
import previewcontract.BasePreviewPresenter

/**
 * The capture preview's presenter. The video SDK's preview player (it mixes the video, the voice and the
 * music on the surface) is a device's engine and is not rebuilt: this keeps what the preview is set to
 * (the capture, its music and cover in the capture, the tracks' volumes, looping, the surface) and tells the
 * page of the video's size and length once the capture and a surface are there.
 */
class BasePreviewPresenterImpl : BasePreviewPresenter() {
    private var captureInfo: CaptureInfo? = null
    private var surface: Surface? = null
    private var playing = false
    private var looping = false
    private var cropDisabled = false
    var voiceVolume = 100
        private set
    var bgmVolume = 100
        private set

    override fun setCaptureInfo(captureInfo: CaptureInfo) {
        this.captureInfo = captureInfo
        reportSize()
    }

    override fun getCaptureInfo(): CaptureInfo? = captureInfo

    override fun setBackgroundMusic(bgmModel: CaptureAudioModel?) {
        val info = captureInfo
        info?.videoInfo?.audioBGM = bgmModel
        view?.onSetBackgroundMusic(info != null)
    }

    override fun play() {
        playing = surface != null && captureInfo != null
    }

    override fun pause() {
        playing = false
    }

    override fun setLooping(isLoop: Boolean) {
        looping = isLoop
    }

    override fun setCoverInfo(coverInfo: EditVideoCoverModel) {
        captureInfo?.videoInfo?.coverInfo = coverInfo
    }

    override fun setVoiceVolume(volume: Int, needSave: Boolean) {
        voiceVolume = volume
    }

    override fun setBgmVolume(volume: Int, needSave: Boolean) {
        bgmVolume = volume
    }

    override fun disableCrop() {
        cropDisabled = true
    }

    override fun updateSurface(surface: Surface, width: Int, height: Int) {
        this.surface = surface
        reportSize()
    }

    override fun releaseSurface() {
        surface = null
        playing = false
    }

    override fun release() {
        releaseSurface()
    }

    private fun reportSize() {
        val video = captureInfo?.videoInfo ?: return
        if (surface == null) return
        view?.onVideoSizeReady(video.duration, video.outputVideoWidth, video.outputVideoHeight)
    }
}
