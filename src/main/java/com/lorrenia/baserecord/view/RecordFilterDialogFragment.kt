/*
 * Shows a bottom-sheet dialog with a horizontal list of filters and, once the presenter opens a
 * sub-list, a second list of sub-filters. The presenter is chosen by filter type. It loads and
 * updates both lists and calls back through showFilters, showSubFilters, showSelectedFilter and
 * showError. subPanelShown decides which list a pick, a back press, a button click or a level
 * change acts on. Results go out through two optional listeners: FilterListener gets preview and
 * apply events, and SelectionListener gets panel visibility, the adjust-enabled state and the
 * presenter's filter list. Factory.create packs the list, the starting id and the type into
 * arguments, which onCreate, createPresenter and loadFilters read back.
 */
package com.lorrenia.baserecord.view

import filterlist.FilterAdapter
import filterlist.SubFilterAdapter as MomentsHeaderCountViewHolder
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Mt
import androidx.fragment.app.Nt
import androidx.fragment.app.S3
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quavarex.lego.LegoAdapter
import com.lorrenia.baserecord.R
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.recyclerview.CenterLayoutManager
import com.lorrenia.common.view.recyclerview.CenterRecyclerView
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.fadeIn
import com.lorrenia.quasato.core.toolkit.ext.fadeOut
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.video.model.RecordFilterBean
import contract.FilterPresenter
import contract.FilterView
import recordfilter.RecordFilterPresenter
import recordfilter.RecordFilterPresenter2

class RecordFilterDialogFragment : MVPDialogFragment<FilterPresenter, FilterView>(), FilterView, View.OnClickListener,
    FilterAdapter.FilterSelectListener, MomentsHeaderCountViewHolder.DetailListener {

    /**
     * onPreviewChanged gets the current filter from showSelectedFilter and from level changes in
     * the main panel. onApplyChanged gets the filter with its current sub-filter after each
     * showSubFilters and after level changes in the sub panel.
     */
    interface FilterListener {
        fun onPreviewChanged(filter: RecordFilterBean, type: Int)
        fun onApplyChanged(filter: RecordFilterBean, type: Int, level: RecordFilterBean)
    }

    /** The filter listener under the names the image editor's pages write it with (a pick, a pick of a sub-filter). */
    interface Listener : FilterListener {
        fun onFilterChanged(recordFilterBean: RecordFilterBean, type: Int)
        fun onSubFilterChanged(parentFilter: RecordFilterBean, type: Int, subFilter: RecordFilterBean)
        override fun onPreviewChanged(filter: RecordFilterBean, type: Int) = onFilterChanged(filter, type)
        override fun onApplyChanged(filter: RecordFilterBean, type: Int, level: RecordFilterBean) =
            onSubFilterChanged(filter, type, level)
    }

    /**
     * setAdjustPanelVisible follows panel switches. onAdjustEnabledChanged gets isAdjustEnabled
     * when the dialog shows and after showFilters. onSelectionSaved gets the presenter's filter
     * list on dismiss and on view destruction.
     */
    interface SelectionListener {
        fun setAdjustPanelVisible(visible: Boolean)
        fun onSelectionSaved(filters: List<RecordFilterBean>, type: Int)
        fun onAdjustEnabledChanged(enable: Boolean)
    }

    /**
     * The value is read lazily from the arguments set by Factory.create. Missing arguments or a
     * missing key give 0, which selects RecordFilterPresenter and the second title string.
     */
    private val filterTypeLazy by lazy { arguments?.getInt("filter_type") ?: 0 }
    private var filterRecycler: CenterRecyclerView? = null
    private var subFilterRecycler: RecyclerView? = null
    private var cancelButton: TextView? = null
    private var confirmButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var selectedNameView: TextView? = null
    private var titleView: TextView? = null
    private var mainPanel: View? = null
    private var emptyView: View? = null
    /**
     * Item types are registered on both adapters in onCreate, before any view binds them.
     */
    private val filterAdapter = LegoAdapter()
    private val subFilterAdapter = LegoAdapter()

    /**
     * selectedFilterId starts from the arguments. selectedSubFilterId stays 0 until a pick arrives
     * while the sub panel is shown.
     */
    private var selectedFilterId: Int = 0
    private var selectedSubFilterId: Int = 0

    /**
     * These hold the last lists pushed by the presenter. Both are null until the first push, and
     * onFilterSelected returns early while the list it needs is null.
     */
    private var filterList: List<Any>? = null
    private var subFilterList: List<Any>? = null
    /**
     * True from a showSubFilters call with scrollToSelected until showMainPanel.
     */
    private var subPanelShown: Boolean = false
    private var selectionListener: SelectionListener? = null
    private var filterListener: FilterListener? = null

    /**
     * Type 0 gives RecordFilterPresenter and any other value gives RecordFilterPresenter2. The
     * type comes from the arguments, so they must be set before the presenter is created.
     */
    override fun createPresenter(): FilterPresenter {
        return if (getFilterType() == 0) {
            RecordFilterPresenter()
        } else {
            RecordFilterPresenter2()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.c)
        selectedFilterId = arguments?.getInt("select_filter_id") ?: 0
        // The main list can hold both FilterItem and SubFilterItem entries, so it gets both item
        // adapters. The sub list only gets FilterAdapter, because its items are always cast to
        // FilterItem.
        filterAdapter.B(FilterAdapter(this))
        filterAdapter.B(MomentsHeaderCountViewHolder(this))
        subFilterAdapter.B(FilterAdapter(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_record_filter, container, false).apply {
            cancelButton = findViewById(R.id.B)
            filterRecycler = findViewById(R.id.w)
            subFilterRecycler = findViewById(R.id.x)
            titleView = findViewById(R.id.Q)
            mainPanel = findViewById(R.id.q)
            confirmButton = findViewById(R.id.e)
            closeButton = findViewById(R.id.g)
            selectedNameView = findViewById(R.id.N)
            emptyView = findViewById(R.id.r)
        }
    }

    /**
     * applyCurrentFilter runs on every view destruction. The selection is reported here only when
     * Mt() returns false, while onDismiss reports it unconditionally.
     */
    override fun onDestroyView() {
        if (!Mt()) {
            selectionListener?.onSelectionSaved(presenter().getFilterList(), getFilterType())
        }
        presenter().applyCurrentFilter()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        selectionListener?.onSelectionSaved(presenter().getFilterList(), getFilterType())
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelButton?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
        filterRecycler?.layoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        filterRecycler?.adapter = filterAdapter
        subFilterRecycler?.layoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        subFilterRecycler?.adapter = subFilterAdapter
        titleView?.text = if ((getFilterType()) == 1) {
            ResourceUtils.getString(GeneralR.string.v1)
        } else {
            ResourceUtils.getString(GeneralR.string.w1)
        }
        // This runs last so both recyclers already have adapters when the presenter pushes data.
        loadFilters()
    }

    /**
     * Undoes the panel switch that showSubFilters makes and tells the listener that the adjust
     * panel is hidden.
     */
    private fun showMainPanel() {
        filterRecycler?.visibility = View.VISIBLE
        mainPanel?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        filterRecycler?.fadeIn(200L, 0L)
        subFilterRecycler?.fadeOut(200L, 0L)
        subPanelShown = false
        selectionListener?.setAdjustPanelVisible(false)
    }

    private fun loadFilters() {
        presenter().loadFilters(arguments?.getParcelableArrayList("filter_list"), selectedFilterId)
    }

    /**
     * For type 1 only the panel flag counts. Otherwise the result is true if the sub panel is
     * shown or the current filter's isSupportAdjustLevel is exactly true. For example, type 0 in
     * the main panel with isSupportAdjustLevel null gives false. With no current filter, the panel
     * flag decides.
     */
    private fun isAdjustEnabled(): Boolean {
        if (getFilterType() == 1) return subPanelShown
        val filter = presenter().getCurrentFilter() ?: return subPanelShown
        return filter.isSupportAdjustLevel == true || subPanelShown
    }

    /**
     * Picks are ignored once the fragment is detached, and are routed to the sub list or the main
     * list by subPanelShown.
     */
    override fun onFilterSelected(id: Int) {
        if (!isAdded) return
        if (subPanelShown) {
            selectedSubFilterId = id
            val items = subFilterList ?: return
            presenter().showFilterItems(items, id)
            subFilterRecycler?.also {
                // indexOfFirst gives -1 when no item matches; clamping to 0 scrolls to the start
                // instead.
                val index = items.indexOfFirst { item -> (item as FilterAdapter.FilterItem).filterType == id }
                it.smoothScrollToPosition(maxOf(0, index))
            }
            // The name label changes only if the id matches an item; otherwise the previous text
            // stays.
            val filter = items.find { item ->
                (item as FilterAdapter.FilterItem).filterType == selectedSubFilterId
            } as FilterAdapter.FilterItem? ?: return
            selectedNameView?.text = filter.filterName
        } else {
            selectedFilterId = id
            val items = filterList ?: return
            presenter().updateFilterSelection(items, id)
            filterRecycler?.also {
                // Main-list entries of any other type never match, so the scroll falls back to
                // position 0.
                val index = items.indexOfFirst { item ->
                    when (item) {
                        is FilterAdapter.FilterItem -> item.filterType == selectedFilterId
                        is MomentsHeaderCountViewHolder.SubFilterItem -> item.filterType == selectedFilterId
                        else -> false
                    }
                }
                it.smoothScrollToPosition(index.coerceAtLeast(0))
            }
        }
    }

    /**
     * The view stored as cancelButton leaves the sub panel or, from the main panel, calls S3().
     * The other two buttons only leave the sub panel and do nothing in the main panel.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.B -> if (subPanelShown) {
                showMainPanel()
            } else {
                S3()
            }
            R.id.e, R.id.g -> if (subPanelShown) {
                showMainPanel()
            }
        }
    }

    override fun showFilters(data: List<Any>, scrollToSelected: Boolean) {
        filterList = data
        filterAdapter.u(data)
        if (scrollToSelected) {
            val position = data.indexOfFirst { item ->
                when (item) {
                    is FilterAdapter.FilterItem -> item.filterType == selectedFilterId
                    is MomentsHeaderCountViewHolder.SubFilterItem -> item.filterType == selectedFilterId
                    else -> false
                }
            }
            filterRecycler?.smoothScrollToCenter(position)
        }
        // The adjust state is reported on every push, but only while Mt() returns false.
        if (!Mt()) {
            selectionListener?.onAdjustEnabledChanged(isAdjustEnabled())
        }
    }

    /**
     * Without scrollToSelected this only refreshes the items. With it, the list jumps to the
     * selection without animation and the dialog switches to the sub panel.
     */
    override fun showSubFilters(subData: List<Any>, scrollToSelected: Boolean) {
        subFilterList = subData
        subFilterAdapter.u(subData)
        if (scrollToSelected) {
            subFilterRecycler?.also {
                val position = subData.indexOfFirst { item ->
                    (item as FilterAdapter.FilterItem).filterType == selectedSubFilterId
                }
                it.scrollToPosition(position)
            }
            // If no item matches, the first item is used. For example, with selectedSubFilterId
            // still 0 and no item of type 0, the label shows the first item's name.
            val currentItem = subData.find { item ->
                (item as FilterAdapter.FilterItem).filterType == selectedSubFilterId
            } ?: subData[0]
            selectedNameView?.text = (currentItem as FilterAdapter.FilterItem).filterName
            filterRecycler?.visibility = View.GONE
            mainPanel?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            filterRecycler?.fadeOut(200L, 0L)
            subFilterRecycler?.fadeIn(200L, 0L)
            subPanelShown = true
            selectionListener?.setAdjustPanelVisible(true)
        }

        // onApplyChanged fires on every sub-list push, whether or not the panel switched, but only
        // when both a current filter and a current sub-filter exist.
        presenter().getCurrentFilter()?.also { filter ->
            presenter().getCurrentSubFilter()?.also { level ->
                filterListener?.onApplyChanged(filter, getFilterType(), level)
            }
        }
    }

    override fun showError(throwable: Throwable) {
        ToastUtils.showShortRes(CommonR.string.u0)
        S3()
    }

    override fun showSelectedFilter(filter: RecordFilterBean) {
        filterListener?.onPreviewChanged(filter, getFilterType())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Touches outside do not cancel the sheet, and from API 21 the window is hardware
        // accelerated. Each time the sheet shows, the adjust state is re-sent.
        return BottomSheetDialog(checkNotNull(context), Nt()).apply {
            setCanceledOnTouchOutside(false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window?.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            }
            setOnShowListener { selectionListener?.onAdjustEnabledChanged(isAdjustEnabled()) }
        }
    }

    fun setSelectionListener(listener: SelectionListener?) {
        this.selectionListener = listener
    }

    fun setFilterListener(listener: FilterListener?) {
        this.filterListener = listener
    }

    /**
     * The level is stored through the presenter before any callback. In the sub panel with no
     * current sub-filter the level is still stored, but no listener is told.
     */
    fun onAdjustLevelChanged(level: Float) {
        if (!isAdded) return

        val filter = presenter().getCurrentFilter() ?: return

        presenter().setFilterLevel(selectedFilterId, level, subPanelShown)
        if (subPanelShown) {
            val subLevel = presenter().getCurrentSubFilter() ?: return
            filterListener?.onApplyChanged(filter, getFilterType(), subLevel)
        } else {
            filterListener?.onPreviewChanged(filter, getFilterType())
        }
    }

    /**
     * Returns true when the back press was consumed by leaving the sub panel; false leaves it to
     * the host.
     */
    fun onBackPressed(): Boolean {
        return if (isAdded && subPanelShown) {
            showMainPanel()
            true
        } else {
            false
        }
    }

    fun getFilterType(): Int = filterTypeLazy

    companion object Factory {

        /**
         * A null filterList leaves out the "filter_list" key, so loadFilters passes null to the
         * presenter. selectId and type are always stored.
         */
        fun create(filterList: List<RecordFilterBean>?, selectId: Int, type: Int): RecordFilterDialogFragment {
            return RecordFilterDialogFragment().apply {
                arguments = Bundle().apply {
                    filterList?.also {
                        putParcelableArrayList("filter_list", ArrayList(it))
                    }
                    putInt("select_filter_id", selectId)
                    putInt("filter_type", type)
                }
            }
        }
    }
}
