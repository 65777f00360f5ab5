/*
 * Builds and tracks the entries of a live filter panel: it reads the filter configuration from
 * LiveFilterManager, falls back to the beans passed in or to resource arrays, and maps each bean
 * to a FilterPanelContract.ChatMessageEntry that the view shows. Lists are built inside
 * Observable.fromCallable, and the results or errors go to view. filterList and the inherited
 * beautyFilter and filter (the current top-level bean and sub bean) are shared state: the page,
 * select and intensity methods change them and persist them through FilterCache. showFilters or
 * showSubFilters must fill filterList first, or the later lookups find nothing.
 */
package live.filter2

import android.text.TextUtils
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveFilterBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import filterhelper.FilterDisplayHelper
import filterhelper.FilterNameHelper
import filterpanel.FilterPanelContract
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import live.filter.FilterCache
import live.filter.FilterPresenter
import live.filter.LiveFilterManager
import rxutil.RxSchedulers

/**
 * [filterType] 0 works on the beauty filter list, 1 on the style filter list.
 * Entry states: 0 resource missing, 1 downloading, 2 resource ready.
 */
class LiveFilterPresenter(private val filterType: Int) : FilterPresenter() {

    /**
     * Holds the top-level beans; for type 0 the sub beans sit nested under the 20300 bean. The
     * config branches append to this list rather than clearing it first.
     */
    private var filterList = arrayListOf<LiveFilterBean>()
    /**
     * Comes from the style config's defaultId. It stays -1 without a config, so selectFilter then
     * finds no bean and beautyFilter becomes null.
     */
    private var defaultChildId: Int = -1
    /**
     * Set to 20300 on every showFilters call and read by selectFilter when filterType is 0.
     */
    private var defaultParentId: Int = -1

    override fun getFilterItems(): List<LiveFilterBean>? {
        return filterList
    }

    /**
     * Sources are tried in order: remote beauty config, then the caller's filters, then the local
     * resource array.
     */
    override fun showFilters(filters: ArrayList<LiveFilterBean>?, checkId: Int) {
        addDisposable2(Observable.fromCallable {
            val temp = LiveFilterManager.getBeautyFilters()
            defaultParentId = 20300
            if (temp?.filterList?.filters != null) {
                // Only the config bean with id 20300 is copied. Its level falls back to 1.0 when
                // the config has none, and each sub bean goes through resolveLevel, so a cached
                // user level wins over the config level.
                temp?.filterList?.filters?.find { it.id == 20300 }?.let { model ->
                    filterList.add(LiveFilterBean(model.id, model.isSupportAdjustLevel, model.level ?: 1.0f,
                            model.subList?.mapTo(arrayListOf()) {
                                LiveFilterBean(it.id, it.isSupportAdjustLevel, it.level ?: 1.0f, null, it.resource, false,
                                        it.icon, it.crc32, it.name, resolveLevel(it.id, it.level ?: 1.0f))
                            }, model.resource, false, model.icon, model.crc32, model.name, model.level ?: 1.0f))
                }
            } else if (!filters.isNullOrEmpty()) {
                // Assigns the caller's list itself, so later changes to filterList also change the
                // caller's list.
                filterList = filters
            } else {
                filterList.clear()
                // Local fallback. Only 20300 gets default sub filters.
                ResourceUtils.getIntArray(R.array.live_beauty_filter_types)?.forEach {
                    filterList.add(LiveFilterBean(it, false, 1.0f, if (isLevelAdjustable(it)) buildDefaultFilters() else null))
                }
            }

            // Makes the 20300 bean current and its first sub bean the current filter.
            beautyFilter = filterList.find { it.filterType == 20300 }
            filter = beautyFilter?.subFilterList?.get(0)
            filterList
        }.map {
            it.mapTo(arrayListOf()) {
                // The icon and name fall back to helper lookups when empty. State is 2 (ready)
                // when there is no download path or the resource is already present, otherwise 0.
                FilterPanelContract.ChatMessageEntry(it.filterType, it.icon.takeIf { !TextUtils.isEmpty(it) }
                        ?: FilterNameHelper.getSubIcon(it.filterType), it.name.takeIf { !TextUtils.isEmpty(it) }
                        ?: FilterNameHelper.getSubName(it.filterType), checkId == it.filterType,
                        if (TextUtils.isEmpty(it.filterPath) || LiveFilterManager.hasFilter(it.filterType)) 2 else 0)
            }
        }.compose(RxSchedulers.ioTransformer()).subscribe({
            view?.showFilters(it, true)
        }, {
            view?.showError(it)
        }))
    }

    /**
     * Builds the style list. Levels default to 0.3, and a level saved in FilterCache takes
     * precedence.
     */
    override fun showSubFilters(filters: ArrayList<LiveFilterBean>?, checkId: Int) {
        addDisposable2(Observable.fromCallable {
            val temp = LiveFilterManager.getStyleFilters()
            var selectId = checkId
            if (temp?.filterList?.filters != null) {
                defaultChildId = temp?.filterList?.defaultId ?: -1
                // With nothing current in the cache, the config's defaultId replaces checkId as
                // the id used to pick beautyFilter. The checked flag below still compares against
                // checkId.
                if (FilterCache.getCurrentFilter() == null) {
                    temp?.filterList?.let {
                        selectId = it.defaultId
                    }
                }
                temp?.filterList?.filters?.forEach {
                    // Example: with a null config level and no saved level, userLevel is 0.3; with
                    // a saved level of 0.6, userLevel is 0.6.
                    filterList.add(LiveFilterBean(it.id, it.isSupportAdjustLevel, it.level ?: 0.3f, null, it.resource,
                            false, it.icon, it.crc32, it.name, loadSavedLevel(it.id) ?: it.level ?: 0.3f))
                }
            } else if (!filters.isNullOrEmpty()) {
                filterList = filters
            } else {
                filterList.clear()
                ResourceUtils.getIntArray(R.array.filters_build_in)?.forEach {
                    // In the built-in fallback, adjustability comes from FilterDisplayHelper
                    // rather than from the 20300 check used for beauty filters.
                    filterList.add(LiveFilterBean(it, FilterDisplayHelper.isLevelAdjustable(it), loadSavedLevel(it)
                            ?: 0.3f))
                }
            }
            beautyFilter = filterList.find { it.filterType == selectId }
            filterList
        }.map {
            it.mapTo(arrayListOf()) {
                FilterPanelContract.ChatMessageEntry(it.filterType, it.icon.takeIf { !TextUtils.isEmpty(it) }
                        ?: FilterDisplayHelper.getIcon(it.filterType), it.name.takeIf { !TextUtils.isEmpty(it) }
                        ?: FilterDisplayHelper.getName(it.filterType), checkId == it.filterType,
                        if (TextUtils.isEmpty(it.filterPath) || LiveFilterManager.hasFilter(it.filterType)) 2 else 0)
            }
        }.compose(RxSchedulers.ioTransformer()).subscribe({
            view?.showFilters(it, true)
        }, {
            view?.showError(it)
        }))
    }

    /**
     * Only 20300 passes the check, and nothing happens when its sub list is null or empty.
     */
    fun loadSubFilters(filterType: Int) {
        if (!isLevelAdjustable(filterType)) return
        val bean = filterList.find { it.filterType == filterType } ?: return
        if (!bean.subFilterList.isNullOrEmpty()) {
            addDisposable2(Observable.fromCallable {
                bean.subFilterList?.mapIndexedTo(arrayListOf<FilterPanelContract.ChatMessageEntry>()) { index, bean ->
                    if (filter == null && index == 0) {
                        filter = bean
                    }
                    FilterPanelContract.ChatMessageEntry(bean.filterType, bean.icon.takeIf { !TextUtils.isEmpty(it) }
                            ?: FilterNameHelper.getIcon(bean.filterType), bean.name.takeIf { !TextUtils.isEmpty(it) }
                            ?: FilterNameHelper.getName(bean.filterType), bean == filter,
                            if (TextUtils.isEmpty(bean.filterPath) || LiveFilterManager.hasFilter(bean.filterType)) 2 else 0)
                } ?: arrayListOf<FilterPanelContract.ChatMessageEntry>()
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view?.showSubFilters(it, true)
                    }, {
                        view?.showError(it)
                    }))
        }
    }

    /**
     * Marks the tapped entry checked and makes the matching bean current. Back on the main thread
     * it starts a download when the resource is missing and a path exists, then shows the list,
     * loads sub filters and persists the selection.
     */
    override fun showFilterPage(data: List<Any>, filterType: Int) {
        addDisposable2(Observable.fromCallable {
            data.forEach {
                (it as? FilterPanelContract.ChatMessageEntry)?.apply {
                    checked = this.type == filterType
                }
            }
            beautyFilter = filterList.find { it.filterType == filterType }
            data
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val currentEntry = it.find { (it as? FilterPanelContract.ChatMessageEntry)?.checked == true } as? FilterPanelContract.ChatMessageEntry
                    // A missing entry falls back to type 0 for the hasFilter check.
                    if (!LiveFilterManager.hasFilter(currentEntry?.type ?: 0)) {
                        if (!TextUtils.isEmpty(beautyFilter?.filterPath)) {
                            // State 1 marks the entry as downloading until the callback sets it to
                            // 2 or 0.
                            currentEntry?.state = 1
                            downloadFilterResource(data, currentEntry, beautyFilter)
                        }
                    }
                    view?.showFilters(it)
                    beautyFilter?.let { loadSubFilters(it.filterType) }
                    // this.filterType is the constructor value; the method parameter of the same
                    // name shadows it.
                    if (this.filterType == 0) {
                        refreshFilters()
                    } else if (this.filterType == 1) {
                        refreshSubFilters()
                    }
                }, {
                    view?.showError(it)
                }))
    }

    /**
     * Changes only the current sub filter; nothing is persisted here.
     */
    override fun showSubFilterPage(data: List<Any>, filterType: Int) {
        addDisposable2(Observable.fromCallable {
            data.forEach {
                (it as? FilterPanelContract.ChatMessageEntry)?.apply {
                    checked = this.type == filterType
                }
            }
            filter = beautyFilter?.subFilterList?.find { it.filterType == filterType }
            data
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.showSubFilters(it)
                }, {
                    view?.showError(it)
                }))
    }

    /**
     * Each bean is reset and written to the cache in turn. The default bean is then looked up and
     * saved last, so the cache ends with that lookup's result.
     */
    override fun selectFilter(filterId: Int) {
        filterList.forEach {
            it.reset()
            when (filterType) {
                0 -> FilterCache.saveCurrentBeauty(it)
                1 -> FilterCache.saveCurrentFilter(it)
            }
        }
        val selectId = if (filterType == 0) defaultParentId else defaultChildId
        beautyFilter = filterList.find { it.filterType == selectId }
        if (filterType == 0) {
            refreshFilters()
        } else if (filterType == 1) {
            refreshSubFilters()
        }
        view?.highlightFilter(selectId)
    }

    /**
     * forSelf adjusts the current sub filter, then saves beautyFilter, which carries the change
     * when that sub bean sits in its list. Otherwise the top-level bean's level changes and is
     * saved to the filter slot.
     */
    override fun updateFilterIntensity(filterType: Int, level: Float, forSelf: Boolean) {
        if (forSelf) {
            filter?.level = level
            refreshFilters()
        } else {
            beautyFilter?.level = level
            refreshSubFilters()
        }
    }

    /**
     * Both refresh methods save beautyFilter, but to different FilterCache slots.
     */
    override fun refreshFilters() {
        FilterCache.saveCurrentBeauty(beautyFilter)
    }

    override fun refreshSubFilters() {
        FilterCache.saveCurrentFilter(beautyFilter)
    }

    /**
     * Only the beauty filter 20300 carries sub filters.
     */
    private fun isLevelAdjustable(filterType: Int): Boolean {
        return when (filterType) {
            20300 -> true
            else -> false
        }
    }

    private fun buildDefaultFilters(): List<LiveFilterBean> {
        val temp = arrayListOf<LiveFilterBean>()
        ResourceUtils.getIntArray(R.array.sub_filter_types)?.forEach {
            // Each default sub bean is adjustable, and its level comes from resolveLevel with no
            // default passed.
            temp.add(LiveFilterBean(it, true, resolveLevel(it)))
        }
        return temp
    }

    /**
     * Resolution order: the user level cached under the "20300" beauty bean's sub list, then
     * devaultLevel if it is not negative, then the per-id table, then 1.0. Example:
     * resolveLevel(10002) with nothing cached gives -1, devaultLevel is -1, so the result is 0.15.
     */
    private fun resolveLevel(filterId: Int, devaultLevel: Float = -1.0f): Float {
        var level = FilterCache.getBeautyFilter("20300")?.subFilterList?.takeIf { it.isNotEmpty() }?.let { it.find { it.filterType == filterId } }?.userLevel ?: -1.0f
        if (level < 0.0f) {
            level = if (devaultLevel >= 0.0f) devaultLevel else when (filterId) {
                10001, 10011 -> 0.3f
                10002 -> 0.15f
                10005, 10012 -> 0.5f
                10006 -> 0.0f
                10007 -> 0.2f
                10009 -> 0.1f
                else -> 1.0f
            }
        }
        return level
    }

    /**
     * Returns null when nothing is cached or the cached bean's type differs, which lets callers
     * chain ?: fallbacks.
     */
    private fun loadSavedLevel(filterId: Int): Float? {
        FilterCache.getFilter(filterId.toString())?.let {
            if (it.filterType == filterId) {
                return it.userLevel
            }
        }
        return null
    }

    /**
     * Turns the callback download into a Single. On success it sets state 2, stores the returned
     * path in the bean's filterPath and redraws the list; on failure it resets state to 0 and
     * reports the error.
     */
    private fun downloadFilterResource(data: List<Any>, filterModel: FilterPanelContract.ChatMessageEntry?, filterBean: LiveFilterBean?) {
        filterModel ?: return
        Single.create<String> { emitter ->
            LiveFilterManager.downloadFilter(filterModel.type, filterBean?.filterPath ?: "", object : LiveFilterManager.DownloadCallback {
                override fun onSuccess(filterType: Int, filePath: String) {
                    emitter.onSuccess(filePath)
                }

                override fun onError(filterType: Int, error: Throwable) {
                    emitter.onError(error)
                }
            })
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    filterModel.state = 2
                    filterBean?.filterPath = it
                    view?.showFilters(data)
                }, {
                    filterModel.state = 0
                    view?.showError(it)
                })
    }

}
