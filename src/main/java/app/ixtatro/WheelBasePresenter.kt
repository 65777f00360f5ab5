/*
 * Base for draw wheel presenters bound to IxtaTroDrawView. Subclasses implement loadIxtaTro.
 */
package app.ixtatro

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class WheelBasePresenter : BasePresenter<IxtaTroDrawView>() {
    override fun getViewClass(): Class<*> {
        return IxtaTroDrawView::class.java
    }

    abstract fun loadIxtaTro()
}
