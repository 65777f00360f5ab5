/*
 * Abstract presenter for sharing a link, bound to ShareLinkView through getViewClass.
 */
package share.panel

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class LinkSharePresenter : BasePresenter<ShareLinkView>() {
    abstract fun shareLink(link: String)

    override fun getViewClass(): Class<*> = ShareLinkView::class.java
}
