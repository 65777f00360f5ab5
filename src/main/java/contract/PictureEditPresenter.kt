package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo

/** The picture editor's presenter: the picture capture being edited, handed back or on to publishing. */
abstract class PictureEditPresenter : BasePresenter<PictureEditView>() {
    override fun getViewClass(): Class<*> = PictureEditView::class.java

    abstract fun setupCaptureInfo(captureInfo: CaptureInfo?)

    abstract fun getCaptureInfo(): CaptureInfo?

    /** Done, when the editor was opened for a result: the capture goes back. */
    abstract fun onResultClick()

    /** Next: the capture goes on to publishing. */
    abstract fun onNextClick()
}
