/*
 * Shows the media of the selected bucket as a paged grid and lets the user toggle them in and out
 * of a selection shared across the activity. Choosing a bucket reloads a cursor through the
 * fragment-scoped view model, and each new cursor rebuilds the list from its first row. Rows
 * become beans plus parallel item models that are appended in pages as the user scrolls. Every
 * change to the shared selection recomputes each item's selected, sequence and disabled flags, and
 * only the items whose flags changed are redrawn.
 */
package com.lorrenia.quasato.shared.album.ui.base

import android.database.Cursor
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.getLong
import com.lorrenia.quasato.shared.album.AlbumSelectViewModel
import com.lorrenia.quasato.shared.album.AlbumViewModel
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.AlbumSpec
import com.lorrenia.quasato.shared.album.ui.component.AlbumItemAdapter
import com.lorrenia.quasato.shared.album.ui.component.MediumItemAdapter
import listener.OnItemClickListener
import animator.SlideItemAnimator
import refresh.LoadMoreHelper

/**
 * Subclasses supply the binding and an AlbumSpec whose limits, filters, hooks and transformers
 * drive every step below.
 */
abstract class BaseMediumFragment<T : ViewBinding> : BaseFragment<T>(), LoadMoreHelper.LoadMoreListener, OnItemClickListener {

    protected abstract val fragmentConfig: AlbumSpec

    private var referenceBean: MediumBean? = null
        private set

    protected val mediumViewModel: AlbumSelectViewModel by activityViewModels()
    protected val albumViewModel: AlbumViewModel by viewModels()

    protected val rccSublist: RecyclerView by bindView(R.id.rcc_sublist)
    private val adapter = LegoAdapter()
    protected val loadingHelper = LoadMoreHelper()
    /**
     * Kept parallel with components, one bean per item model at the same index, so its size is the
     * next cursor row to page in.
     */
    protected val items = mutableListOf<MediumBean>()
    private val components = mutableListOf<AlbumItemAdapter.Item2>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.O(true)
        adapter.F(true)
        adapter.M(true)
        adapter.N(true)
        // Each component from the spec gets the spec and this fragment as its click listener
        // before it is registered with the adapter.
        fragmentConfig.mediumComponentBuilder.invoke().forEach {
            it.albumSpec = fragmentConfig
            it.onItemClick = this
            adapter.B(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        rccSublist.itemAnimator = SlideItemAnimator()
        rccSublist.adapter = adapter
        loadingHelper.attachRecyclerView(rccSublist)
        loadingHelper.setLoadMoreListener(this)
    }

    @CallSuper
    override fun observeData() {
        super.observeData()
        // A newly selected bucket reloads the cursor, filtered by the spec's media types and MIME
        // types.
        mediumViewModel.selectedBucket.observe(viewLifecycleOwner) {
            albumViewModel.loadCursor(fragmentConfig.mediaTypes, it.id, fragmentConfig.includedMIMEs)
        }
        // The selection is replaced with a new list on every toggle, so this runs after each click
        // and redraws only the changed rows.
        mediumViewModel.selectedMediums.observe(viewLifecycleOwner) {
            val posList = updateItemStates(components)
            posList.forEach {
                adapter.notifyItemChanged(it)
            }
        }
        albumViewModel.cursorData.observe(viewLifecycleOwner) {
            loadingHelper.stopRefreshing()
            val position = findPositionById(it, referenceBean)
            // Binding covers the reference position plus 99 more rows, so the reference row is on
            // screen; with the reference at 250 this binds 349 rows.
            bindCursorItems(it, 0, position + 99, true)
            if (position >= 0) {
                // Runs after bindCursorItems has scrolled to the top on refresh, so it is this
                // scroll that takes effect.
                rccSublist.scrollToPosition(position)
            }
        }
    }

    override fun onItemClick(itemView: View, itemModel: Any?, vararg payload: Any?) {
        // An intercept that returns true consumes the click and nothing is toggled.
        if (fragmentConfig.onMediumClickIntercept?.invoke(itemView, itemModel!!, arrayOf(*payload)) == true) return
        val rsObj = (itemModel as? MediumItemAdapter.MediumItem)?.rawMedium ?: return
        val currentItems = mediumViewModel.selectedMediums.value ?: emptyList()
        // The first payload is taken as the adapter position when it is an Int, otherwise -1.
        val position = payload.getOrNull(0) as? Int ?: -1
        // Every filter must accept the medium before its selection is toggled
        if (fragmentConfig.mediumDataFiltersArray.all { it.invoke(fragmentConfig, rsObj, itemView, position, currentItems) }) {
            // A pre-selecting hook that returns true vetoes the toggle after the filters have
            // passed.
            if (fragmentConfig.preMediumSelectingHook?.invoke(fragmentConfig, rsObj, itemView, position, currentItems) == true) {
                return
            }
            // A copy is toggled and assigned, so the view model receives a new list and its
            // observers run.
            val allItems = ArrayList(mediumViewModel.selectedMediums.value ?: emptyList())
            if (allItems.contains(rsObj)) {
                allItems.remove(rsObj)
            } else {
                allItems.add(rsObj)
            }
            mediumViewModel.selectedMediums.value = allItems
            // The post hook gets the selection as it was before this toggle.
            fragmentConfig.postMediumSelectedHook?.invoke(fragmentConfig, rsObj, itemView, position, currentItems)
        }
    }

    /**
     * Returns the cursor position of [referTo], 0 when there is nothing to refer to,
     * or -1 when the cursor is missing or the medium is not found.
     */
    protected open fun findPositionById(cursor: Cursor?, referTo: MediumBean?): Int {
        cursor ?: return -1
        referTo ?: return 0
        // Moving to -1 rewinds the cursor so the scan starts from its first row.
        cursor.moveToPosition(-1)
        while (cursor.moveToNext()) {
            val id = cursor.getLong("_id")
            if (referTo.id == id) {
                return cursor.position
            }
        }
        return -1
    }

    protected fun setReferenceBean(bean: MediumBean?) {
        this.referenceBean = bean
    }

    protected open fun bindCursorItems(cursor: Cursor?, startPos: Int, count: Int = 99, refresh: Boolean = false) {
        // With no cursor, paging is turned off and nothing is bound.
        cursor ?: return loadingHelper.setLoadMoreEnabled(false)
        val cursorItems = mutableListOf<MediumBean>()
        val templateItems = mutableListOf<MediumItemAdapter.MediumItem>()
        // Rows past the end of the cursor fail to move and are skipped, so the last page can be
        // shorter than count.
        repeat(count) {
            val handle = cursor.moveToPosition(startPos + it)
            if (handle) {
                val bean = MediumBean.valueOf(cursor)
                // The transformer must return a MediumItem, or this cast throws.
                val template = fragmentConfig.mediumModelTransformer.invoke(bean) as MediumItemAdapter.MediumItem
                cursorItems.add(bean)
                templateItems.add(template)
            }
        }
        // New items get their states before they are added, so the returned positions are not
        // needed here.
        updateItemStates(templateItems)
        if (refresh) {
            this.items.clear()
            this.components.clear()
        }
        this.items.addAll(cursorItems)
        this.components.addAll(templateItems)
        fragmentConfig.afterMediumTransformed?.invoke(fragmentConfig, templateItems)
        adapter.u(this.components as List<Any>)
        // Paging stays on while fewer items than cursor rows are bound; with 250 rows, pages of 99
        // bind 99, 198, then 250, and the last page turns it off.
        loadingHelper.setLoadMoreEnabled(this.components.size < cursor.count)
        loadingHelper.hideLoadingItem()
        if (refresh) {
            rccSublist.scrollToPosition(0)
        }
    }

    /**
     * Updates the disabled, selected and sequence state of each medium item
     * and returns the positions of the items whose state changed.
     */
    protected open fun updateItemStates(models: List<*>): List<Int> {
        val currentItems = mediumViewModel.selectedMediums.value ?: emptyList()
        // Counts of images and videos already chosen decide which unselected items are blocked.
        val imgCount = currentItems.count { it.isImage }
        val vidCount = currentItems.count { it.isVideo }
        // Images are blocked once the total or image limit is reached, or when mixing is off and
        // any video is chosen; videos mirror this.
        val imgDisabled = currentItems.size >= fragmentConfig.maxTotalCount ||
            imgCount >= fragmentConfig.maxImageCount ||
            (!fragmentConfig.mixSelectable && vidCount > 0)
        val vidDisabled = currentItems.size >= fragmentConfig.maxTotalCount ||
            vidCount >= fragmentConfig.maxVideoCount ||
            (!fragmentConfig.mixSelectable && imgCount > 0)
        return models
            .mapIndexedNotNull { index, component ->
                if (component !is MediumItemAdapter.MediumItem) return@mapIndexedNotNull null
                val pos = currentItems.indexOfFirst { it.id == component.id }
                val selected = pos >= 0
                // The sequence is the one-based order in the selection, and 0 for an unselected
                // item.
                val sequence = pos + 1
                // Selected items are never disabled, so they can always be deselected.
                val imgDisabled = selected.not() && component.rawMedium.isImage && imgDisabled
                val vidDisabled = selected.not() && component.rawMedium.isVideo && vidDisabled
                val disabled = if (component.rawMedium.isVideo) vidDisabled else imgDisabled
                var dirty = false
                if (component.disabled != disabled) {
                    component.disabled = disabled
                    dirty = true
                }
                if (component.selected != selected) {
                    component.selected = selected
                    dirty = true
                }
                if (component.sequence != sequence) {
                    component.sequence = sequence
                    dirty = true
                }
                // Only items with a changed flag report their index, and models that are not
                // MediumItem are skipped.
                return@mapIndexedNotNull if (dirty) index else null
            }
    }

    override fun onLoadMore() {
        // The next page starts at the count of bound beans and uses the default size of 99.
        bindCursorItems(albumViewModel.cursorData.value, items.size)
    }

    override fun onRefresh() {}

    companion object
}
