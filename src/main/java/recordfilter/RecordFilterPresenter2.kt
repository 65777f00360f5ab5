/*
 * Drives a two-level filter picker for recording: top-level filters come from supplied beans or
 * resource arrays, and some of them carry a nested sub filter list whose strength levels are
 * restored from saved settings or from a per-type table. Each public action runs its list work
 * inside a callable on the io scheduler, hands the result to the view on the main thread, and
 * registers the subscription through addDisposable. The filterList field is shared state, so
 * loadFilters must run before selection, sub filter loading or getFilterList can see any entries.
 * applyCurrentFilter saves whatever the current filter holds, including levels changed through
 * setFilterLevel.
 */
package recordfilter

import com.lorrenia.baserecord.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.video.model.RecordFilterBean
import filter.FilterResourceUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import filterlist.FilterAdapter
import contract.FilterPresenter
import settings.RecordSettings

class RecordFilterPresenter2 : FilterPresenter() {

    companion object {
        /**
         * Negative marker for a missing saved level; defaultLevel replaces any value below zero
         * with the per-type default.
         */
        private const val NO_FILTER = -1f
    }

    private var filterList: ArrayList<RecordFilterBean> = ArrayList()

    /**
     * Builds one sub filter bean per type in the sub_filter_types resource array, returning an
     * empty list if that array lookup yields null.
     */
    private fun loadDefaultFilters(): List<RecordFilterBean> {
        val result = ArrayList<RecordFilterBean>()
        ResourceUtils.getIntArray(R.array.sub_filter_types)?.forEach { filterType ->
            result.add(RecordFilterBean(
                filterType,
                FilterResourceUtils.getSubFilterName(filterType),
                FilterResourceUtils.getSubFilterIcon(filterType),
                false,
                true,
                defaultLevel(filterType)))
        }
        return result
    }

    private fun defaultLevel(id: Int): Float {
        // Falls back to NO_FILTER when nothing is saved, the saved filter has no sub list, no sub
        // filter matches the type, or its level is null.
        var level = RecordSettings.getInstance().getSavedFilter()?.let {
            it.subFilterList?.firstOrNull { sub -> sub.filterType == id }?.level ?: NO_FILTER
        } ?: NO_FILTER
        // Only negative values are replaced, so a saved level of 0 is kept. Example: with no saved
        // entry, type 10002 gets -1 here and then 0.3.
        if (level < 0) {
            // default strength for each sub filter type
            level = when (id) {
                10001, 10005, 10009, 10011, 10012 -> 0.5f
                10002 -> 0.3f
                10006 -> 0f
                10007 -> 0.2f
                else -> 1.0f
            }
        }
        return level
    }

    /**
     * 整理滤镜列表，如果有选中的滤镜要更新到滤镜列表
     */
    private fun loadFilterList(beans: ArrayList<RecordFilterBean>?, filterType: Int): ArrayList<RecordFilterBean> {
        // A non-empty argument becomes the field itself, so later level changes write into the
        // caller's bean objects.
        if (!beans.isNullOrEmpty()) {
            filterList = beans
        } else {
            // Clearing first keeps repeated loads from duplicating entries. The lambda's
            // filterType shadows the method argument only inside this loop.
            filterList.clear()
            ResourceUtils.getIntArray(R.array.filter_types)?.forEach { filterType ->
                filterList.add(RecordFilterBean(
                    filterType,
                    FilterResourceUtils.getFilterName(filterType),
                    FilterResourceUtils.getFilterIcon(filterType),
                    FilterResourceUtils.isVipFilter(filterType),
                    false,
                    1.0f,
                    null,
                    if (hasSubFilters(filterType)) loadDefaultFilters() else null))
            }
        }
        // Current filter becomes the entry whose type equals the requested one, or null when none
        // matches.
        setCurrentFilter(filterList.firstOrNull { it.filterType == filterType })
        return filterList
    }

    /**
     * 从滤镜列表创建对应的 UI 显示列表
     */
    private fun toFilterItems(filterType: Int, beans: ArrayList<RecordFilterBean>): ArrayList<FilterAdapter.FilterItem> {
        val result = ArrayList<FilterAdapter.FilterItem>()
        beans.forEach {
            // Icon and name are looked up by type rather than read from the bean, and only the
            // item whose type equals the requested one is marked selected.
            result.add(FilterAdapter.FilterItem(
                it.filterType,
                FilterResourceUtils.getFilterIcon(it.filterType),
                FilterResourceUtils.getFilterName(it.filterType),
                it.isVipOnly,
                filterType == it.filterType)
            )
        }
        return result
    }

    private fun onFilterListLoaded(filters: ArrayList<FilterAdapter.FilterItem>) {
        // Passes true so that the view applies the restored selection on first load.
        updateView(filters, true)
    }

    private fun onFilterListError(t: Throwable) {
        getMvpView()?.showError(t)
    }

    private fun loadSubFilters(filterType: Int) {
        // Types that hasSubFilters rejects return here and leave the view's sub filter list
        // unchanged.
        if (!hasSubFilters(filterType)) return
        val bean = filterList.firstOrNull { it.filterType == filterType } ?: return
        val subFilters = bean.subFilterList
        if (!subFilters.isNullOrEmpty()) {
            // buildSubFilterItems runs on the io thread and may set the current sub filter there
            // as a side effect.
            val d = Observable.fromCallable<ArrayList<FilterAdapter.FilterItem>> { this.buildSubFilterItems(bean) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSubFiltersLoaded, this::onSubFiltersError)
            addDisposable(d)
        }
    }

    private fun onSubFiltersLoaded(filters: ArrayList<FilterAdapter.FilterItem>) {
        getMvpView()?.showSubFilters(filterItems = filters, applyFilter = true)
    }

    private fun onSubFiltersError(t: Throwable) {
        getMvpView()?.showError(t)
    }

    private fun buildSubFilterItems(parent: RecordFilterBean): ArrayList<FilterAdapter.FilterItem> {
        val result = ArrayList<FilterAdapter.FilterItem>()
        parent.subFilterList?.forEachIndexed { index, it ->
            // 设置滤镜列表中没有处于选中状态的滤镜时，默认选中第一个
            if (getCurrentSubFilter() == null && index == 0) {
                setCurrentSubFilter(it)
            }
            // Selection compares against the current sub filter, so a current sub filter left over
            // from a different parent means no item in this list is marked.
            result.add(FilterAdapter.FilterItem(
                it.filterType,
                FilterResourceUtils.getSubFilterIcon(it.filterType),
                FilterResourceUtils.getSubFilterName(it.filterType),
                it.isVipOnly,
                it == getCurrentSubFilter()))
        }
        return result
    }

    private fun selectFilterItem(data: List<Any>, filterType: Int): List<Any> {
        data.forEach {
            if (it is FilterAdapter.FilterItem) {
                // Items are changed in place and the same list is returned; entries that are not
                // FilterItem pass through unchanged.
                it.selected = (it.filterType == filterType)
            }
        }
        // An unknown type sets the current filter to null, which makes onFilterItemSelected skip
        // loading sub filters.
        setCurrentFilter(filterList.firstOrNull { it.filterType == filterType })
        return data
    }

    private fun onFilterItemSelected(data: List<Any>) {
        updateView(data, applyFilter = false)
        // Runs after the view update, so sub filters follow the newly selected top-level filter.
        getCurrentFilter()?.let { loadSubFilters(it.filterType) }
    }

    private fun onFilterItemSelectError(t: Throwable) {
        getMvpView()?.showError(t)
    }

    private fun selectSubFilterItem(data: List<Any>, filterType: Int): List<Any> {
        data.forEach {
            if (it is FilterAdapter.FilterItem) {
                it.selected = (it.filterType == filterType)
            }
        }
        // Searches only the current filter's sub list, giving null when there is no current filter
        // or no matching type.
        setCurrentSubFilter(getCurrentFilter()?.subFilterList?.firstOrNull {
            it.filterType == filterType
        })
        return data
    }

    private fun onSubFilterItemSelected(data: List<Any>) {
        getMvpView()?.showFilters(data)
    }

    private fun onSubFilterItemSelectError(t: Throwable) {
        getMvpView()?.showError(t)
    }

    private fun updateView(data: List<Any>, applyFilter: Boolean = false) {
        getMvpView()?.showFilters(data, applyFilter)
        // Also reports the current filter to the view whenever one is set.
        getCurrentFilter()?.let { getMvpView()?.showSelectedFilter(it) }
    }

    override fun getFilterList(): List<RecordFilterBean> {
        return filterList
    }

    override fun loadFilters(beans: ArrayList<RecordFilterBean>?, filterType: Int) {
        val d = Observable.fromCallable<ArrayList<RecordFilterBean>> { loadFilterList(beans, filterType) }
                .map { toFilterItems(filterType, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFilterListLoaded, this::onFilterListError)
        addDisposable(d)
    }

    override fun applyCurrentFilter() {
        // The saved bean is what defaultLevel reads back through getSavedFilter to restore sub
        // filter strengths.
        RecordSettings.getInstance().setSavedFilter(getCurrentFilter())
    }

    override fun updateFilterSelection(data: List<Any>, filterType: Int) {
        val d = Observable.fromCallable<List<Any>> { selectFilterItem(data, filterType) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFilterItemSelected, this::onFilterItemSelectError)
        addDisposable(d)
    }

    override fun showFilterItems(data: List<Any>, filterType: Int) {
        val d = Observable.fromCallable<List<Any>> { selectSubFilterItem(data, filterType) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubFilterItemSelected, this::onSubFilterItemSelectError)
        addDisposable(d)
    }

    override fun setFilterLevel(max: Int, ratio: Float, updateSubFilter: Boolean) {
        val target = if (updateSubFilter) getCurrentSubFilter() else getCurrentFilter()
        // The ratio is stored as the level without scaling, and nothing happens when the chosen
        // filter is null.
        target?.level = ratio
    }

    private fun hasSubFilters(filterType: Int): Boolean {
        // Type 20204 is the only one treated as having sub filters.
        return when (filterType) {
            20204 -> true
            else -> false
        }
    }
}
