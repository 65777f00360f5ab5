package previewcontract

import android.view.Surface
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.EditVideoCoverModel

/** The capture preview's player: the capture's video with its music, cover and track volumes, on the preview's surface. */
abstract class BasePreviewPresenter : BasePresenter<PreviewView>() {
    override fun getViewClass(): Class<*> = PreviewView::class.java

    abstract fun setCaptureInfo(captureInfo: CaptureInfo)

    abstract fun getCaptureInfo(): CaptureInfo?

    abstract fun setBackgroundMusic(bgmModel: CaptureAudioModel?)

    abstract fun play()

    abstract fun pause()

    abstract fun setLooping(isLoop: Boolean)

    abstract fun setCoverInfo(coverInfo: EditVideoCoverModel)

    abstract fun setVoiceVolume(volume: Int, needSave: Boolean)

    abstract fun setBgmVolume(volume: Int, needSave: Boolean)

    /** Shows the whole picture, uncropped. */
    abstract fun disableCrop()

    abstract fun updateSurface(surface: Surface, width: Int, height: Int)

    abstract fun releaseSurface()

    abstract fun release()
}
