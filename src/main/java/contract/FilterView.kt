package contract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.video.model.RecordFilterBean

/** The recording filter dialog as its presenter reaches it. */
interface FilterView : MvpView {
    /** The filter rows; [applyFilter] on the first list, which scrolls to the chosen one. */
    fun showFilters(data: List<Any>, applyFilter: Boolean = false)

    /** The chosen filter's sub filter rows; [applyFilter] opens them. */
    fun showSubFilters(filterItems: List<Any>, applyFilter: Boolean)

    /** The chosen filter, to preview. */
    fun showSelectedFilter(filter: RecordFilterBean)

    fun showError(e: Throwable)
}
