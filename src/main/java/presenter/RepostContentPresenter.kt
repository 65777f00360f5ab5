package presenter

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MvpView

/** The presenter of a repost's picture content (detail.ui.repost.RepostImageContentFragment), which asks it for nothing more. */
class RepostContentPresenter : BasePresenter<MvpView>() {
    override fun getViewClass(): Class<*> = MvpView::class.java
}
