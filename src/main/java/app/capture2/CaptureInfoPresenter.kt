/*
 * Abstract presenter bound to CaptureInfoView that holds a CaptureInfo through a setter and
 * getter, and starts editing and saves it.
 */
package app.capture2

import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class CaptureInfoPresenter : BasePresenter<CaptureInfoView>() {

    override fun getViewClass(): Class<*> {
        return CaptureInfoView::class.java
    }

    abstract fun setCaptureInfo(captureInfo: CaptureInfo)
    abstract fun getCaptureInfo(): CaptureInfo
    abstract fun startEdit()
    abstract fun save()
}
