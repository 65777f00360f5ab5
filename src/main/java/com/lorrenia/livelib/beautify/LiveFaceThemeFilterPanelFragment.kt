/*
 * Shows the sub-filters of the presenter's current beauty filter as selectable entries in a list.
 * showFilters builds an entry for each sub-filter and marks the one matching subLevel as selected.
 * onItemSelected and highlightFilter change the selection and pass it to the presenter's
 * sub-filter page. Whenever this panel's filterType is the selected tab, the filter listener and
 * adjust callback are told about the current beauty filter and sub-filter. Level drags keep each
 * entry's modified flag in step with its user level.
 */
package com.lorrenia.livelib.beautify

import android.os.Bundle
import live.filter.LiveFilterManager
import live.filter.LiveFilterPresenter
import com.lorrenia.livelib.bean.LiveFilterBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import filterpanel.FilterPanelContract
import filterinfo.FilterDisplayHelper
import kotlin.math.max

class LiveFaceThemeFilterPanelFragment : LiveFilterPanelFragment() {

    override var selectedTab: Int = -1
        set(value) {
            // Notifies listeners only when the new tab is this panel's own filterType. Any other
            // tab just updates the stored value.
            field = value
            if (value == filterType) {
                presenter.beautyFilter?.let { filterListener?.onFilterChanged(it, filterType) }
                adjustCallback?.onAdjustableChanged(isAdjustable)
                presenter.beautyFilter?.let { beautyFilter ->
                    presenter.filter?.let { filter ->
                        filterListener?.onSubFilterChanged(beautyFilter, filterType, filter)
                    }
                }
            }
        }

    override fun showFilters(data: List<Any>, smooth: Boolean) {
        filterData = data
        val subFilterList = presenter.beautyFilter?.subFilterList
        // The first sub-filter's type becomes the selection. Without a sub-filter list, the
        // selection falls back to 0.
        subLevel = subFilterList?.get(0)?.filterType ?: 0
        if (subFilterList != null) {
            val subData = subFilterList.map { item ->
                val name = if (item.name.isNullOrEmpty()) FilterDisplayHelper.getName(item.filterType) else item.name
                val icon: Any? = if (item.icon.isNullOrEmpty()) FilterDisplayHelper.getIcon(item.filterType) else item.icon
                // 2 when no resource is needed or it is already prepared, else 0
                val status = if (item.filterPath.isNullOrEmpty() || LiveFilterManager.hasFilter(item.filterType)) 2 else 0
                // An entry is selected when its type equals subLevel. It is marked modified when
                // its level differs from its default level.
                FilterPanelContract.ChatMessageEntry(item.filterType, icon, name, subLevel == item.filterType, status, item.level != item.defaultLevel)
            }
            if (smooth) {
                val index = subData.indexOfFirst { it.viewType == subLevel }
                rvContent.smoothScrollToCenter(index)
            }
            isSubMode = true
            // Notifies listeners only when this panel's tab is selected, mirroring the selectedTab
            // setter.
            if (selectedTab == filterType) {
                presenter.beautyFilter?.let { filterListener?.onFilterChanged(it, filterType) }
                adjustCallback?.onAdjustableChanged(isAdjustable)
            }
            // Stores the list before submitting it, because later selection and level updates work
            // on subData.
            this.subData = subData
            adapter.submitItems(subData)
            presenter.beautyFilter?.let { beautyFilter ->
                presenter.filter?.let { filter ->
                    filterListener?.onSubFilterChanged(beautyFilter, filterType, filter)
                }
            }
        }
    }

    override fun onItemSelected(position: Int) {
        if (!isAdded) return

        // Stores the clicked position in subLevel and gives it to the presenter unchanged.
        this.subLevel = position
        subData?.let {
            (presenter as LiveFilterPresenter).showSubFilterPage(it, position)
        }
        adapter.submitItems(subData)
    }

    override fun highlightFilter(pos: Int) {
        // Resets the selection to the first sub-filter's type, keeping the current value if there
        // is none.
        subLevel = presenter.beautyFilter?.subFilterList?.get(0)?.filterType ?: this.subLevel
        subData?.forEach {
            (it as? FilterPanelContract.ChatMessageEntry)?.apply {
                // Clears every modified flag and selects only the entry whose type matches
                // subLevel.
                modified = false
                selected = (viewType == subLevel)
            }
        }
        subData?.let { subData ->
            presenter.beautyFilter?.let { filterListener?.onFilterChanged(it, filterType) }
            (presenter as LiveFilterPresenter).showSubFilterPage(subData, subLevel)
            // max guards against indexOfFirst returning -1 when no entry matches, so scrolling
            // goes to position 0.
            val index = max(0, subData.indexOfFirst { (it as FilterPanelContract.ChatMessageEntry).viewType == subLevel })
            rvContent.smoothScrollToPosition(index)
            adapter.submitItems(subData)
        }
    }

    override fun onLevelDrag(progress: Float) {
        super.onLevelDrag(progress)
        // After the base class handles the drag, refreshes the modified flag of the presenter's
        // current filter.
        updateItemLevel(presenter.filter)
    }

    override fun reset() {
        // Records the reset click and then asks the presenter to select the current tab again.
        AnalyticsTracker.track("live_beauty_reset_click", null)
        presenter.selectFilter(selectedTab)
    }

    fun updateItemLevel(item: LiveFilterBean?) {
        val target = item ?: return
        val subData = this.subData ?: return
        // Returns early when the item or subData is null, or when no entry matches the item's
        // filter type.
        val entry = subData.find { (it as? FilterPanelContract.ChatMessageEntry)?.viewType == target.filterType } as? FilterPanelContract.ChatMessageEntry ?: return
        entry.modified = (target.userLevel != target.defaultLevel)
    }

    companion object {
        fun newInstance(filterList: List<LiveFilterBean>?, selectFilterId: Int, filterType: Int): LiveFaceThemeFilterPanelFragment {
            return LiveFaceThemeFilterPanelFragment().apply {
                arguments = Bundle().apply {
                    filterList?.let {
                        // Copies the list into an ArrayList so that it can be stored as a
                        // Serializable. A null list leaves the key out.
                        putSerializable("filter_list", ArrayList(it))
                    }
                    putInt("select_filter_id", selectFilterId)
                    putInt("filter_type", filterType)
                }
            }
        }
    }
}
