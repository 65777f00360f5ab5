/*
 * Shows one group of beauty filters in a horizontal list and reports selection changes to a host
 * through SelectionListener. Filters arrive from the view model's filters() LiveData and go to the
 * adapter; the first delivery also reports the currently selected item once. Visibility is tracked
 * in isVisibleToUser, which onVisible and markVisible set and onInvisible and markHidden clear;
 * selectedItem() results reach the listener only while it is true. Clicking an item that has
 * sub-models asks the host for a sub-list, and clicking any other item becomes a view-model
 * selection.
 */
package com.lorrenia.quasato.shared.beauty.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FilterListBinding
import config.AppConfig.AppSettings
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp
import com.lorrenia.quasato.shared.beauty.adapter.BeautyFilterAdapter
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.FilterItemListener
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.Model as FilterItemModel
import viewmodel.AtUserModel

class FilterListFragment : BaseFragment<FilterListBinding>(), FilterItemListener {

    private val adapter = BeautyFilterAdapter()
    private val viewModel: AtUserModel by viewModels()
    var listener: SelectionListener? = null
    var filterList: VideoBeautyFiltersResp.FilterList? = null
    /**
     * Makes sure the selection from the first filters delivery is reported only once, not on every
     * later refresh.
     */
    private var needsInitialSelect = true
    private var isVisibleToUser = false

    private fun selectInitialItem() {
        // Takes the first FilterItemModel flagged as selected, so the host receives null when the
        // list is empty or nothing is selected.
        val first = adapter.items.filterIsInstance<FilterItemModel>().firstOrNull { it.isSelected }
        listener?.onFilterChanged(first)
    }

    private fun loadFilters() {
        viewModel.loadFilters()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FilterListBinding {
        return FilterListBinding.inflate(inflater, container, false)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.filters().observe(viewLifecycleOwner) {
            adapter.submitItems(it)
            if (needsInitialSelect) {
                needsInitialSelect = false
                selectInitialItem()
            }
        }
        viewModel.selectedItem().observe(viewLifecycleOwner) {
            // Selections that arrive while hidden are dropped, not queued, so they are lost rather
            // than delivered later.
            if (!isVisibleToUser) return@observe
            listener?.onItemSelected(it!!)
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        adapter.listener = this
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        isVisibleToUser = true
        val filterList = this.filterList
        // When isFragmentVisible() is true, the assigned filterList is pushed into the view model,
        // but only if it is non-null. Otherwise the current adapter selection is only re-reported.
        if (isFragmentVisible()) {
            if (filterList != null) {
                viewModel.showFilters(filterList)
            }
        } else {
            selectInitialItem()
        }
    }

    /**
     * Returns true at the first available id and version pair, checking each top-level filter,
     * then its subList, then its filters. Example: an unavailable top-level filter with one
     * available sub-filter gives true. Returns false when either list is null or nothing matches.
     */
    fun hasSelectableFilter(): Boolean {
        val filterList = this.filterList ?: return false
        val subList = filterList.filterList ?: return false
        for (filter in subList) {
            if (AppSettings.isFilterAvailable(filter.id, filter.version)) {
                return true
            }
            filter.subList?.forEach { subFilter ->
                if (AppSettings.isFilterAvailable(subFilter.id, subFilter.version)) {
                    return true
                }
            }
            filter.filters?.forEach { subFilter ->
                if (AppSettings.isFilterAvailable(subFilter.id, subFilter.version)) {
                    return true
                }
            }
        }
        return false
    }

    override fun onFilterItemClick(filter: FilterItemModel, isFromSubList: Boolean?) {
        // A null or empty subModelList makes the item a leaf that is selected directly.
        if (!filter.subModelList.isNullOrEmpty()) {
            listener?.onSubListRequested(filter)
        } else {
            viewModel.selectItem(filter)
        }
    }

    override fun onNewTagCleared(filter: FilterItemModel) {
        listener?.onItemClicked(filter)
    }

    override fun onSubListExpandChanged(filter: FilterItemModel, isExpand: Boolean) {
        // Only collapsing reports a change (to null); expanding reports nothing.
        if (!isExpand) {
            listener?.onFilterChanged(null)
        }
    }

    fun markHidden() {
        isVisibleToUser = false
    }

    fun markVisible() {
        isVisibleToUser = true
        // The current selection is reported before loadFilters starts a reload.
        selectInitialItem()
        loadFilters()
    }

    override fun onInvisible() {
        super.onInvisible()
        isVisibleToUser = false
    }

    override fun onDestroy() {
        // Drops the host reference so that no further callbacks reach it.
        listener = null
        super.onDestroy()
    }

    override fun onSubItemResolved(filter: FilterItemModel?) {
        listener?.onFilterChanged(filter)
    }

    val filterName: String
        get() = filterList?.name ?: ""

    interface SelectionListener {
        fun onItemSelected(it: FilterItemModel)
        fun onItemClicked(filter: FilterItemModel)
        fun onFilterChanged(filter: FilterItemModel?)
        fun onSubListRequested(model: FilterItemModel)
    }

    companion object {
        fun newInstance(): FilterListFragment {
            // The arguments bundle is empty; filterList and listener are public properties, not
            // arguments.
            return FilterListFragment().apply { arguments = Bundle() }
        }
    }
}
