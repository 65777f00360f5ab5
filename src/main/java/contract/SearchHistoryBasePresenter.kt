package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import searchmvp.HistoryView

/** Keeps a search page's keywords: loads, shows again, saves one and clears them all. */
abstract class SearchHistoryBasePresenter : BasePresenter<HistoryView>() {
    abstract fun loadHistory()

    abstract fun refreshHistory()

    abstract fun saveHistory(key: String)

    /** Forgets every keyword; the page shows an empty history. */
    abstract fun showEmptyState()

    override fun getViewClass(): Class<*> = HistoryView::class.java
}
