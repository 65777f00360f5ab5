package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import searchmvp.SuggestView

/** Instant suggestions and searches of a search page: what is typed, searched or cleared. */
abstract class BaseSuggestPresenter : BasePresenter<SuggestView>() {
    abstract fun showEmptyState()

    abstract fun searchSuggestions(key: String)

    abstract fun searchWithKey(key: String, needCloseFragment: Int)

    override fun getViewClass(): Class<*> = SuggestView::class.java
}
