/*
 * Abstract presenter behind the share panel, bound to SharePanelView through getViewClass.
 * Subclasses decide which actions are allowed, namely saving video, reporting and direct sharing.
 * They also share either a share item or a play-detail model, each taking an optional
 * ShareCallback and ShareActionListener.
 */
package share.panel

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import com.lorrenia.quasato.share.ui.SMShareDialogFragment
import com.lorrenia.quasato.share.ui.ShareItemModel
import sharing.ShareCallback

abstract class SharePanelPresenter : BasePresenter<SharePanelView>() {

    abstract fun canSaveVideo(): Boolean
    abstract fun canReport(): Boolean
    abstract fun canShareDirectly(): Boolean
    abstract fun shareItem(item: ShareItemModel,
                           callback: ShareCallback?,
                           listener: SMShareDialogFragment.ShareActionListener?
    )

    abstract fun sharePlayDetail(model: PlayDetailMoreModel,
                                 callback: ShareCallback?,
                                 listener: SMShareDialogFragment.ShareActionListener?)

    override fun getViewClass(): Class<*> {
        return SharePanelView::class.java
    }
}
