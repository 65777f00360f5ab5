package app.ktv.view

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads the room's past PKs: the first page, then the next ones. */
abstract class BasePkHistoryPresenter : BasePresenter<PkHistoryView>() {
    abstract fun refresh()
    abstract fun loadMore()

    override fun getViewClass(): Class<*> = PkHistoryView::class.java
}
