package contract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel

/** The capture preview page as its presenter reaches it. */
interface PublishCapturePreviewViewer : MvpView {
    fun onRecommendBgmLoaded(bgmModel: CaptureAudioModel)

    /** 0 asking, 1 downloading, anything else done. */
    fun onRecommendStatusChanged(recommendStatusRequest: Int)

    fun showLyric(model: LyricInfo, videoPlayTime: Long)

    fun hideLyric()

    fun getCurrentPageName(): String
}
