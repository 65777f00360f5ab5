package presenter

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MvpView

/** The presenter of a repost detail's image content: the fragment reads and shows the tweet itself. */
class RepostContentPresenter : BasePresenter<MvpView>() {
    override fun getViewClass(): Class<*> = MvpView::class.java
}
