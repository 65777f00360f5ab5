/*
 * Drives the recording filter picker: it turns filter beans into adapter items, tracks the current
 * filter, and makes sure the selected filter's file is available before reporting it to the view.
 * loadFilters and updateFilterSelection both end in downloadSelectedFilter. That method shows the
 * items, then reports a built-in or already downloaded filter at once, or downloads it first.
 * During a download the matching sub-filter item's downloadState moves from 0 to 1, then to 2 or
 * back to 0, and the view is refreshed at each step.
 */
package recordfilter

import com.lorrenia.quasato.video.model.RecordFilterBean
import com.lorrenia.baserecord.RecordFilterManager as FilterManager
import filterinfo.FilterDisplayHelper
import filterlist.FilterAdapter
import filterlist.SubFilterAdapter
import contract.FilterPresenter
import record.RecordSettings
import vl0.o_2
import vl0.v_2
import io.reactivex.SingleEmitter as w_2
import io.reactivex.disposables.Disposable as b_2

class RecordFilterPresenter : FilterPresenter() {

    /**
     * Starts empty, so lookups made before loadFilters find nothing; getFilterList hands out this
     * same list object.
     */
    private var filterList: ArrayList<RecordFilterBean> = ArrayList()

    override fun getFilterList(): List<RecordFilterBean> = filterList

    override fun loadFilters(list: ArrayList<RecordFilterBean>?, type: Int) {
        filterList = list!!
        // The items are built first, then the current filter is chosen from the requested type,
        // and only after that does the first-load display run.
        addDisposable(
            o_2.fromCallable { list.toFilterItems(type) }
                .doOnNext { selectFilterByType(type, it) }
                .subscribe(
                    { onFilterItemsLoaded(it) },
                    { onLoadError(it) }
                )
        )
    }

    override fun applyCurrentFilter() {
        // Saves the current filter, which can be null if no filter was selected.
        RecordSettings.getInstance().setSavedFilter(getCurrentFilter())
    }

    override fun updateFilterSelection(data: List<Any>, type: Int) {
        // The selection is marked on the subscribeOn scheduler and its result is handled on the
        // observeOn scheduler.
        addDisposable(
            o_2.fromCallable { data.markSelectedFilter(type) }
                .subscribeOn(gm0.a_2.b())
                .observeOn(yl0.a_2.a())
                .subscribe(
                    { onFilterDataUpdated(it) },
                    { onUpdateError(it) }
                )
        )
    }


    override fun showFilterItems(data: List<Any>, type: Int) {
        view?.showFilters(data)
    }

    override fun setFilterLevel(type: Int, level: Float, current: Boolean) {
        if (current) {
            // With no current filter, the level is dropped.
            getCurrentFilter()?.level = level
        } else {
            getCurrentFilter()?.level = level
        }
    }

    private fun selectFilterByType(type: Int, data: List<Any>) {
        // If the type is not in the list, the entry that shares the default filter's type is used;
        // for example, a missing type 5 with a default type of 0 selects the type-0 bean. If
        // neither matches, the current filter becomes null.
        var filter = filterList.firstOrNull { it.filterType == type }
        if (filter == null) {
            filter = filterList.firstOrNull { it.filterType == FilterManager.findDefaultFilter()?.filterType }
        }
        setCurrentFilter(filter)
    }

    private fun onFilterItemsLoaded(data: List<Any>) {
        downloadSelectedFilter(data, firstSetData = true)
    }

    private fun onLoadError(error: Throwable) {
        view?.showError(error)
    }

    private fun List<Any>.markSelectedFilter(type: Int): List<Any> {
        forEach { item ->
            when (item) {
                is FilterAdapter.FilterItem -> {
                    // Only items whose type equals the requested one end up selected, so any
                    // previous selection is cleared in the same pass.
                    item.selected = item.filterType == type
                }

                is SubFilterAdapter.SubFilterItem -> {
                    item.selected = item.filterType == type
                }
            }
        }
        // The list is changed in place and returned as is, and the current filter becomes null
        // when the type is not among the beans.
        setCurrentFilter(filterList.firstOrNull { it.filterType == type })
        return this
    }

    private fun onFilterDataUpdated(data: List<Any>) {
        downloadSelectedFilter(data)
    }

    private fun onUpdateError(error: Throwable) {
        view?.showError(error)
    }

    private fun downloadSelectedFilter(data: List<Any>, firstSetData: Boolean = false) {
        view?.showFilters(data, firstSetData)
        // With no current filter, only the list is shown.
        val filter = getCurrentFilter() ?: return

        if (FilterManager.isBuildInFilter(filter.filterType) || FilterManager.isFilterDownloaded(filter.filterType)) {
            view?.showSelectedFilter(filter)
        } else {
            val item = data.filterIsInstance<SubFilterAdapter.SubFilterItem>()
                .find { it.filterType == filter.filterType }
            // A sub-filter with no matching item or no download path cannot be fetched, so the
            // view gets an error and no download starts.
            if (item == null || item.filePath.isNullOrEmpty()) {
                view?.showError(NullPointerException())
                return
            }
            v_2.create<String> { emitter -> downloadFilterFile(filter, item, emitter) }
                .observeOn(yl0.a_2.a())
                .subscribeOn(gm0.a_2.b())
                .doOnSubscribe { onFilterDownloadStart(item, data, firstSetData, it) }
                .subscribe(
                    { onFilterDownloadSuccess(item, data, firstSetData, filter, it) },
                    { onFilterDownloadError(item, it) }
                )
        }
    }

    private fun downloadFilterFile(
        filter: RecordFilterBean,
        item: SubFilterAdapter.SubFilterItem,
        emitter: w_2<String>
    ) {
        // Bridges the manager's callback into the emitter: the downloaded file path goes to
        // onFilterDownloadSuccess, and any failure goes to onFilterDownloadError.
        FilterManager.downloadFilter(filter.filterType, item.filePath.orEmpty(), object : FilterManager.FilterDownloadListener {
            override fun onSuccess(t: Int, filePath: String) {
                emitter.onSuccess(filePath)
            }

            override fun onError(t: Int, ex: Throwable) {
                emitter.onError(ex)
            }
        })
    }

    private fun onFilterDownloadStart(
        item: SubFilterAdapter.SubFilterItem,
        data: List<Any>,
        firstSetData: Boolean,
        disposable: b_2
    ) {
        // 1: downloading
        item.downloadState = 1
        view?.showFilters(data, firstSetData)
    }

    private fun onFilterDownloadSuccess(
        item: SubFilterAdapter.SubFilterItem,
        data: List<Any>,
        firstSetData: Boolean,
        filter: RecordFilterBean,
        filePath: String
    ) {
        // 2: downloaded
        item.downloadState = 2
        view?.showFilters(data, firstSetData)
        // The downloaded path is written onto the current filter bean before the view is told to
        // show it.
        filter.filterPath = filePath
        view?.showSelectedFilter(filter)
    }

    private fun onFilterDownloadError(item: SubFilterAdapter.SubFilterItem, it: Throwable) {
        // 0: not downloaded
        item.downloadState = 0
        view?.showError(it)
    }

    private fun ArrayList<RecordFilterBean>.toFilterItems(type: Int): List<Any> {
        val data = map {
            // Built-in filters take their name and icons from FilterDisplayHelper. Every other
            // bean becomes a sub-filter item that keeps its icon only if it is a String, and whose
            // downloadState starts at 2 when already downloaded and 0 otherwise.
            if (FilterManager.isBuildInFilter(it.filterType)) {
                FilterAdapter.FilterItem(
                    filterType = it.filterType,
                    filterName = FilterDisplayHelper.getName(it.filterType),
                    filterIcon = FilterDisplayHelper.getIcon(it.filterType),
                    filterSelectedIcon = FilterDisplayHelper.getSelectedIcon(it.filterType),
                    selected = type == it.filterType
                )
            } else {
                SubFilterAdapter.SubFilterItem(
                    it.filterType,
                    it.filterIcon as? String,
                    it.filterName,
                    downloadState = if (FilterManager.isFilterDownloaded(it.filterType)) {
                        2
                    } else {
                        0
                    },
                    selected = type == it.filterType,
                    filePath = it.filterPath
                )
            }
        }
        return data
    }

    companion object
}
