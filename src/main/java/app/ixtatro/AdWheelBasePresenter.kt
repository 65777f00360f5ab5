/*
 * Base for ad wheel presenters bound to AdWheelView. Subclasses supply wheel loading and reward
 * claiming.
 */
package app.ixtatro

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class AdWheelBasePresenter : BasePresenter<AdWheelView>() {
    override fun getViewClass(): Class<*> {
        return IxtaTroDrawView::class.java
    }

    abstract fun loadAdWheel()
    abstract fun claimAdReward()
}
