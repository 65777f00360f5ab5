package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.video.model.RecordFilterBean

/**
 * The recording filter dialog's presenter: it lists the filters the dialog is given, keeps the one
 * chosen (and the chosen sub filter of a filter that has them) and their levels, and applies the choice.
 */
abstract class FilterPresenter : BasePresenter<FilterView>() {
    private var currentFilter: RecordFilterBean? = null
    private var currentSubFilter: RecordFilterBean? = null

    override fun getViewClass(): Class<*> = FilterView::class.java

    fun getCurrentFilter(): RecordFilterBean? = currentFilter

    fun setCurrentFilter(filter: RecordFilterBean?) {
        currentFilter = filter
    }

    fun getCurrentSubFilter(): RecordFilterBean? = currentSubFilter

    fun setCurrentSubFilter(filter: RecordFilterBean?) {
        currentSubFilter = filter
    }

    abstract fun getFilterList(): List<RecordFilterBean>

    /** Lists [list] (or the default filters) with the filter of [type] chosen. */
    abstract fun loadFilters(list: ArrayList<RecordFilterBean>?, type: Int)

    /** Keeps the chosen filter as the one applied. */
    abstract fun applyCurrentFilter()

    /** Chooses the filter of [type] among the listed [data]. */
    abstract fun updateFilterSelection(data: List<Any>, type: Int)

    /** Chooses the sub filter of [type] among the listed [data]. */
    abstract fun showFilterItems(data: List<Any>, type: Int)

    /** Sets the chosen filter's level, or the chosen sub filter's when [current]. */
    abstract fun setFilterLevel(type: Int, level: Float, current: Boolean)
}
