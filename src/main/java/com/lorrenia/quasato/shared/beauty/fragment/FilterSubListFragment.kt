/*
 * Shows the child filters of one parent filter in a horizontal list and relays the user's choices
 * to a host listener. The host first hands over the parent with setSelectedFilter and a callback
 * with setListener. loadData then puts the parent's name in the title and passes its sub-models to
 * the view model. Each filter list the view model emits fills the adapter, and the first one also
 * triggers a default pick. Clicks on leaf items go to viewModel.selectFilter, and the
 * selected-filter LiveData is forwarded to the listener as onFilterSelected.
 */
package com.lorrenia.quasato.shared.beauty.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FilterSubListBinding as SvgaCallback
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.beauty.adapter.BeautyFilterAdapter
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent
import viewmodel.AtUserModel

class FilterSubListFragment : BaseFragment<SvgaCallback>(),
    BeautyFilterItemComponent.FilterItemListener {
    interface FragmentListener {
        fun onItemClick(item: BeautyFilterItemComponent.Model)
        fun onFilterSelected(item: BeautyFilterItemComponent.Model)
        fun onBackClick()
        fun onSubFilterChanged(model: BeautyFilterItemComponent.Model?)
    }

    private val adapter = BeautyFilterAdapter()
    private val viewModel by viewModels<AtUserModel>()
    /**
     * Holds the parent filter; if it is still null when loadData runs, no title is set and nothing
     * is loaded.
     */
    private var selectedFilter: BeautyFilterItemComponent.Model? = null
    private var listener: FragmentListener? = null
    /**
     * Stays true only until the first list emission, so later emissions never override a selection
     * with the default again.
     */
    private var needsInitialSelection = true

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SvgaCallback {
        return SvgaCallback.inflate(inflater, container, false)
    }

    override fun loadData() {
        super.loadData()
        selectedFilter?.let {
            binding.tvTitle.text = it.name
            // A parent without a sub-model list leaves the view model untouched and the list
            // empty.
            it.subModelList?.apply {
                viewModel.loadFilters(this)
            }
        }
    }

    companion object {
        /**
         * The arguments bundle stays empty; the parent filter and listener come only through the
         * setters.
         */
        fun newInstance() = FilterSubListFragment().apply {
            arguments = Bundle()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        binding.ivBack.setOnDebouncedClick { handleBackClick() }

        adapter.listener = this

        binding.rvFilter.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvFilter.adapter = adapter
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Observing with viewLifecycleOwner removes both observers when the view is destroyed.
        viewModel.getFilters().observe(viewLifecycleOwner) { filters ->
            onFilterListLoaded(filters)
        }
        viewModel.getSelectedFilter().observe(viewLifecycleOwner) { selectedFilter ->
            onFilterSelectedChanged(selectedFilter)
        }
    }

    private fun handleBackClick() {
        listener?.onBackClick()
    }

    private fun onFilterListLoaded(filters: List<BeautyFilterItemComponent.Model>) {
        adapter.submitItems(filters)
        if (needsInitialSelection) {
            needsInitialSelection = false
            selectDefaultFilter()
        }
    }

    private fun onFilterSelectedChanged(filter: BeautyFilterItemComponent.Model) {
        listener?.onFilterSelected(filter)
    }

    // Picks the first item flagged as default and reports it
    private fun selectDefaultFilter() {
        val items = adapter.getItems()
        val defaultItem =
            items.filterIsInstance<BeautyFilterItemComponent.Model>().firstOrNull {
                it.rawData?.defaultSelected == true
            }
        // The host is told even when no default exists, receiving null, so it can clear its
        // sub-filter state.
        listener?.onSubFilterChanged(defaultItem)
        // selectFilter causes the observer to report onFilterSelected for the default.
        if (defaultItem != null) viewModel.selectFilter(defaultItem)
    }

    override fun onNewTagCleared(item: BeautyFilterItemComponent.Model) {
        listener?.onItemClick(item)
    }

    override fun onSubItemResolved(item: BeautyFilterItemComponent.Model?) {
        listener?.onSubFilterChanged(item)
    }

    override fun onSubListExpandChanged(
        item: BeautyFilterItemComponent.Model,
        isExpanded: Boolean
    ) {
    }


    override fun onFilterItemClick(
        item: BeautyFilterItemComponent.Model,
        fromSubList: Boolean?
    ) {
        // Items that have children of their own are not selected from this list; only leaf filters
        // reach the view model.
        if (item.subModelList.isNullOrEmpty()) {
            viewModel.selectFilter(item)
        }
    }

    // 由外部设置选中的滤镜
    fun setSelectedFilter(filter: BeautyFilterItemComponent.Model?) {
        selectedFilter = filter
    }

    fun setListener(listener: FragmentListener?) {
        this.listener = listener
    }

    override fun onDestroy() {
        // Dropping the listener here stops later callbacks from reaching a host that may be gone.
        listener = null
        super.onDestroy()
    }


}
