package contract

import com.lorrenia.quasato.core.mvp.MvpView
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo

/** The picture editor as its presenter reaches it. */
interface PictureEditView : MvpView {
    fun showLoading(loading: Boolean)

    fun returnResult(draftInfo: CaptureInfo?)

    fun notifyNextComplete(captureInfo: CaptureInfo?)

    val pageName: String
}
