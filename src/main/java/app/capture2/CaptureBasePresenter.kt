/*
 * Abstract base presenter tied to CaptureBaseView through the class getViewClass returns.
 */
package app.capture2

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class CaptureBasePresenter : BasePresenter<CaptureBaseView>() {

    override fun getViewClass(): Class<*> {
        return CaptureBaseView::class.java
    }
}
