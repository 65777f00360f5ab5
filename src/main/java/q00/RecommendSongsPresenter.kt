package q00

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads the recommended songs page's tabs for its [RecommendSongsView]. */
abstract class RecommendSongsPresenter : BasePresenter<RecommendSongsView>() {
    abstract fun loadData()

    /** The attached page, under the name the presenters read it by. */
    protected val mView: RecommendSongsView? get() = view

    override fun getViewClass(): Class<*> = RecommendSongsView::class.java
}
