package app.ixtatro

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * Base contract for presenters that fetch wheel data for a IxtaTroView.
 */
abstract class IxtaTroBasePresenter : BasePresenter<IxtaTroView>() {
    override fun getViewClass(): Class<*> {
        return IxtaTroDrawView::class.java
    }

    abstract fun loadIxtaTro()
}
