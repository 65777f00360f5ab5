package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo

/** The capture preview page's presenter: the capture, a recommended music for it, and its music's lyric. */
abstract class PublishCapturePreviewPresenter : BasePresenter<PublishCapturePreviewViewer>() {
    override fun getViewClass(): Class<*> = PublishCapturePreviewViewer::class.java

    abstract fun setCaptureInfo(captureInfo: CaptureInfo)

    abstract fun getCaptureInfo(): CaptureInfo?

    /** Whether the capture's music may be changed (not for a group template's capture). */
    abstract fun isMusicEditable(): Boolean

    abstract fun loadRecommendBgm()

    abstract fun stopRecommendBgm()

    abstract fun loadLyric(bgm: CaptureAudioModel?)
}
