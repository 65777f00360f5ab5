package searchmvp

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.SearchHistoryBean

/** A search page's keyword history. */
interface HistoryView : MvpView {
    fun showHistory(list: List<SearchHistoryBean>)

    /** The history under the name its presenter hands it on. */
    fun showSearchHistory(list: List<SearchHistoryBean>) = showHistory(list)
}
