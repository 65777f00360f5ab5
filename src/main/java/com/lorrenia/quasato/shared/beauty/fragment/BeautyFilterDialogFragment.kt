/*
 * Shows a themed dialog of beauty filter tabs, one FilterListFragment per tab in a view pager,
 * with a level panel and a sub-list that can take the place of the tab list. Tab fragments and the
 * sub-list report back through the selection and item callbacks. A selection opens or hides the
 * level panel, sends its filter parameter to the FilterPanelListener and records it in the saved
 * filter model. Callers build the dialog with newInstance and must set the listener before
 * initView runs, because the level panel copies it there. The first of dismiss, view destruction
 * or destruction hands the saved model to the listener and releases the panel.
 */
package com.lorrenia.quasato.shared.beauty.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter as a0_2
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp
import com.lorrenia.quasato.shared.beauty.R
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent
import com.lorrenia.quasato.shared.beauty.model.CustomSaveFilterModel
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel
import com.lorrenia.quasato.shared.resource.R as ResourceR
import listener.FilterItemCallback
import listener.FilterPanelListener
import level.FilterPanelController
import databinding.BeautyFilterDialogBinding
import dialog.ThemedDialog

class BeautyFilterDialogFragment : MVVMBaseDialogFragment<BeautyFilterDialogBinding>(), FilterListFragment.SelectionListener, FilterItemCallback {
    /**
     * Set only by newInstance and updateFilterTabs; a null or empty value makes initView dismiss
     * at once.
     */
    private var filterTabs: List<VideoBeautyFiltersResp.FilterList>? = null
    /**
     * Collects each filter parameter reported by a selection; while it is null, additions are
     * dropped.
     */
    private var saveFilterModel: CustomSaveFilterModel? = null

    private var listener: FilterPanelListener? = null
    private var pagerAdapter: FilterPagerAdapter? = null
    /**
     * Guards releaseResources, which onDestroyView, onDestroy and onDismiss all call.
     */
    private var released = false
    private var levelPanel: FilterPanelController? = null

    private fun getCurrentTabFragment(): FilterListFragment? {
        // Returns null when no fragment matches the pager index, for example before any data is
        // set.
        return this.pagerAdapter?.fragments?.getOrNull(vb.viewPager.currentItem)
    }

    private fun hideSubList() {
        val subFilterTag = childFragmentManager.findFragmentByTag(TAG_SUB_FRAGMENT)
        if (subFilterTag != null && subFilterTag.isAdded) {
            childFragmentManager.beginTransaction().remove(subFilterTag).commitAllowingStateLoss()
        }
        vb.filterListPanel.visibility = View.VISIBLE
        vb.subListPanel.visibility = View.INVISIBLE
    }

    // Runs only once: hands the final selection to the listener and frees the level panel.
    private fun releaseResources() {
        if (released) return
        released = true
        listener?.onDialogClosed(getSaveFilterModel())
        levelPanel?.release()
        levelPanel = null
        listener = null
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        if (filterTabs.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        vb.ivReset.setOnDebouncedClick {
            listener?.onResetClicked()
        }
        pagerAdapter = FilterPagerAdapter(childFragmentManager)
        // The elvis branch runs only when filterTabs is null, since the let block returns Unit.
        filterTabs?.map { createTabFragment(it) }?.let { pagerAdapter?.setData(it) }
            ?: dismissAllowingStateLoss()
        vb.viewPager.adapter = pagerAdapter

        vb.tabStrip.setViewPager(vb.viewPager)

        // Keeps every tab page alive at once; with 3 tabs the limit is 3.
        vb.viewPager.offscreenPageLimit = pagerAdapter?.count ?: 0

        // Puts a dot on each tab whose list still has a selectable filter; refreshCurrentTab can
        // only remove these dots later.
        pagerAdapter?.fragments?.forEachIndexed { index, fragment ->
            if (fragment.hasSelectableFilter()) {
                vb.tabStrip.showDot(index, 0, ResourceUtils.getColor(ResourceR.color.tabDot), 3, 5)
            }
        }
        vb.rootContainer.setOnDebouncedClick {
            dismissAllowingStateLoss()
            listener?.onDialogClosed(getSaveFilterModel())
        }

        // The panel takes the listener present at this point, so a later setFilterListener does
        // not reach it.
        levelPanel = FilterPanelController(vb.flLevelContainer, vb.rvFilterLevelList)
        levelPanel?.setPanelListener(listener)
        levelPanel?.setItemCallback(this)
    }

    /**
     * Falls back to a new empty model that is not stored, so anything added to it is lost.
     */
    fun getSaveFilterModel() = saveFilterModel ?: CustomSaveFilterModel()

    fun updateFilterTabs(data: List<VideoBeautyFiltersResp.FilterList>?) {
        // Hidden first because its current item belongs to the tabs being replaced.
        levelPanel?.hide()
        filterTabs = data
        data?.map { createTabFragment(it) }?.let { this.pagerAdapter?.setData(it) }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // list.
        this.pagerAdapter?.notifyDataSetChanged()
    }

    fun setFilterListener(listener: FilterPanelListener) {
        this.listener = listener
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BeautyFilterDialogBinding {
        return BeautyFilterDialogBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so the theme property is ready when onCreateDialog reads it.
        setStyle(DialogFragment.STYLE_NORMAL, GeneralR.style.FilterDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ThemedDialog(requireContext(), theme)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        dialog.setOnShowListener {
            listener?.onDialogShown()
        }
        return dialog
    }


    override fun onDestroyView() {
        releaseResources()
        super.onDestroyView()
    }

    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        releaseResources()
        super.onDismiss(dialog)
    }

    /**
     * The level panel opens only if the item has levels; an item with no filter parameter changes
     * nothing else.
     */
    override fun onItemSelected(model: BeautyFilterItemComponent.Model) {
        toggleLevelPanel(!model.propertyLevelList.isNullOrEmpty(), model)
        model.obtainFilterParam()?.let {
            listener?.onFilterParamChanged(it)
            onFilterParamAdded(it)
        }
    }

    /**
     * A null model means nothing is selected, so only the level panel is hidden.
     */
    override fun onFilterChanged(model: BeautyFilterItemComponent.Model?) {
        if (model != null) {
            onItemSelected(model)
        } else {
            levelPanel?.hide()
        }
    }

    // The level panel is only shown for an item that has levels to pick from.
    private fun toggleLevelPanel(show: Boolean, model: BeautyFilterItemComponent.Model?) {
        if (show && model != null) {
            levelPanel?.show(model)
        } else {
            levelPanel?.hide()
        }
    }

    // Behavior 1: only the current page is resumed.
    class FilterPagerAdapter(fragmentManager: FragmentManager) : a0_2(fragmentManager, 1) {
        /**
         * setData replaces the whole list; getItem and getPageTitle index it directly, so a
         * position must stay below its size.
         */
        val fragments = ArrayList<FilterListFragment>()

        override fun getItem(position: Int): Fragment = fragments[position]

        fun setData(data: List<FilterListFragment>) {
            fragments.clear()
            fragments.addAll(data)
        }

        override fun getCount() = fragments.size

        /**
         * Makes the pager drop and recreate every page after notifyDataSetChanged.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragments[position].filterName
        }
    }

    private fun createTabFragment(filterTabData: VideoBeautyFiltersResp.FilterList): FilterListFragment {
        return FilterListFragment.newInstance().apply {
            filterList = filterTabData
            listener = this@BeautyFilterDialogFragment
        }
    }

    /**
     * A click may clear the tab's last selectable filter, so its dot is checked again.
     */
    override fun onItemClicked(model: BeautyFilterItemComponent.Model) {
        refreshCurrentTab()
    }

    override fun onFilterParamAdded(filterParam: FilterParamModel) {
        saveFilterModel?.addFilter(filterParam)
    }

    /**
     * Replaces the tab list with the sub-list of the given item; onBackClick restores the panels
     * and marks the current tab visible again.
     */
    override fun onSubListRequested(model: BeautyFilterItemComponent.Model) {
        val subListFragment = FilterSubListFragment.newInstance().apply {
            setSelectedFilter(model)
            setListener(object : FilterSubListFragment.FragmentListener {
                override fun onItemClick(model: BeautyFilterItemComponent.Model) {
                    refreshCurrentTab()
                }

                override fun onFilterSelected(model: BeautyFilterItemComponent.Model) {
                    this@BeautyFilterDialogFragment.onItemSelected(model)
                }

                override fun onBackClick() {
                    hideSubList()
                    getCurrentTabFragment()?.markVisible()
                }

                // Changes only the level panel; unlike onFilterSelected, it neither reports nor
                // saves a filter parameter.
                override fun onSubFilterChanged(model: BeautyFilterItemComponent.Model?) {
                    levelPanel?.apply {
                        if (model != null) {
                            show(model)
                        } else {
                            hide()
                        }
                    }
                }
            })
        }
        childFragmentManager.beginTransaction().apply {
            // The tag lets hideSubList find and remove this fragment, and replace keeps at most
            // one sub-list in the container.
            replace(R.id.subListContainer, subListFragment, TAG_SUB_FRAGMENT)
            commitAllowingStateLoss()
        }
        vb.filterListPanel.visibility = View.INVISIBLE
        vb.subListPanel.visibility = View.VISIBLE
        getCurrentTabFragment()?.markHidden()
    }

    /**
     * Only ever removes the current tab's dot and never shows it again.
     */
    private fun refreshCurrentTab() {
        val ci = vb.viewPager.currentItem
        pagerAdapter?.fragments?.getOrNull(ci)?.let {
            if (!it.hasSelectableFilter()) {
                vb.tabStrip.hideDot(ci)
            }
        }
    }

    companion object {
        private const val TAG_SUB_FRAGMENT = "FilterSubListFragment"

        fun newInstance(data: List<VideoBeautyFiltersResp.FilterList>?, saveModel: CustomSaveFilterModel?): BeautyFilterDialogFragment {
            return BeautyFilterDialogFragment().also {
                // The tabs and the model are kept in fields, not in the bundle.
                it.arguments = Bundle()
                it.filterTabs = data
                it.saveFilterModel = saveModel ?: CustomSaveFilterModel()
            }
        }
    }
}
