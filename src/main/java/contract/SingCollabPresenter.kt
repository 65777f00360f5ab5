package contract

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads the collab page's tabs for a [SingCollabView]. */
abstract class SingCollabPresenter : BasePresenter<SingCollabView>() {
    override fun getViewClass(): Class<*> = SingCollabView::class.java

    abstract fun fetchCollabTabs(pushSmId: String?, scene: String?, source: String?)
}
