package com.lorrenia.livelib.beautify

import com.lorrenia.livelib.bean.LiveFilterBean
import live.filter.LiveFilterPresenter
import filterpanel.FilterPanelContract.ChatMessageEntry
import live.filter.contract.FilterPanelContract.FilterItem

/**
 * The live filter panel's presenter (`LiveFilterPanelFragment`, [filterType] 0 the beauty items, 1 the filters): the
 * filters as the panel's rows, the one picked ([beautyFilter]; in a sub list, [filter]) and its strength.
 */
class FilterPresenterImpl(private val filterType: Int) : LiveFilterPresenter() {
    private var filters: List<LiveFilterBean> = emptyList()
    private var subFilters: List<LiveFilterBean> = emptyList()

    override fun getFilterItems(): List<LiveFilterBean> = filters

    /** Shows [filters] with the one of id [position] (else the one marked, else the first) picked. */
    override fun showFilters(filters: ArrayList<LiveFilterBean>, position: Int) {
        this.filters = filters
        beautyFilter = pick(filters, position)
        view?.showFilters(rows(filters, beautyFilter), beautyFilter != null)
    }

    override fun showSubFilters(filters: ArrayList<LiveFilterBean>, position: Int) {
        subFilters = filters
        filter = pick(filters, position)
        view?.showSubFilters(rows(filters, filter), filter != null)
    }

    /** The row of id [position] among [filters] becomes the picked filter. */
    override fun showFilterPage(filters: List<Any>, position: Int) {
        beautyFilter = rowFilter(filters, position) ?: return
        this.filters.forEach { it.isSelected = it === beautyFilter }
    }

    override fun showSubFilterPage(filters: List<Any>, position: Int) {
        // The face theme panel's rows are its picked item's sub filters, by filter type.
        filters.forEach { (it as? ChatMessageEntry)?.selected = it.viewType == position }
        filter = rowFilter(filters, position) ?: beautyFilter?.subFilterList?.firstOrNull { it.filterType == position } ?: return
        subFilters.forEach { it.isSelected = it === filter }
    }

    /** Picks the filter at [position] of the list: the panel marks its row. */
    override fun selectFilter(position: Int) {
        filters.getOrNull(position)?.let { view?.highlightFilter(it.id) }
    }

    override fun refreshFilters() {
        filters.forEach { it.isSelected = it === beautyFilter }
    }

    override fun refreshSubFilters() {
        subFilters.forEach { it.isSelected = it === filter }
    }

    /** The strength the user gives the picked filter ([isStyle]: the sub list's). */
    override fun updateFilterIntensity(index: Int, intensity: Float, isStyle: Boolean) {
        (if (isStyle) filter else beautyFilter)?.userLevel = intensity
    }

    private fun pick(list: List<LiveFilterBean>, id: Int): LiveFilterBean? =
        list.firstOrNull { it.id == id } ?: list.firstOrNull { it.isSelected } ?: list.firstOrNull()

    private fun rows(list: List<LiveFilterBean>, picked: LiveFilterBean?): List<Any> =
        list.map { FilterItem(it, selected = it === picked) }

    private fun rowFilter(rows: List<Any>, id: Int): LiveFilterBean? =
        rows.firstNotNullOfOrNull { (it as? FilterItem)?.takeIf { row -> row.id == id }?.filter }
}
