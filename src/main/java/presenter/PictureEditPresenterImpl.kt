package presenter

import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import contract.PictureEditPresenter

/** Keeps the picture capture the editor shows and hands it back (for a result) or on (next). */
class PictureEditPresenterImpl : PictureEditPresenter() {
    private var captureInfo: CaptureInfo? = null

    override fun setupCaptureInfo(captureInfo: CaptureInfo?) {
        this.captureInfo = captureInfo
    }

    override fun getCaptureInfo(): CaptureInfo? = captureInfo

    override fun onResultClick() {
        view?.returnResult(captureInfo)
    }

    override fun onNextClick() {
        view?.notifyNextComplete(captureInfo)
    }
}
