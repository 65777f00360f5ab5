/*
 * Abstract presenter for picking share targets, bound to ShareTargetView; subclasses load, page,
 * refresh, search and cancel.
 */
package share.panel

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class ShareTargetPresenter : BasePresenter<ShareTargetView>() {
    abstract fun loadMore()
    abstract fun refresh()
    abstract fun search(keyword: String?)
    abstract fun loadTargets()
    abstract fun cancel()
    override fun getViewClass(): Class<ShareTargetView> {
        return ShareTargetView::class.java
    }
}
