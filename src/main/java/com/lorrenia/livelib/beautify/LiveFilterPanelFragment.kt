/*
 * Shows a horizontal, centered list of filter items inside a live beautify dialog and passes the
 * user's choices to a presenter. In onCreate the fragment reads the list, the preselected id and a
 * type (0 or 1) from its arguments. Once the view exists, it asks the presenter for either
 * top-level or sub filters. The presenter answers through the FilterView methods, which store the
 * data, feed the adapter, scroll, and notify filterListener, adjustCallback and subListCallback.
 * After showSubFilters runs the fragment is in sub mode, and taps, slider drags, resets and
 * analytics all branch on that flag.
 */
package com.lorrenia.livelib.beautify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.live.bridge.TormeFenBridge
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.recyclerview.CenterLayoutManager
import com.lorrenia.common.view.recyclerview.CenterRecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveFilterBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.showShortRes

import live.filter.FilterView
import live.filter.LiveFilterPresenter
import live.filter.contract.FilterPanelContract
import com.lorrenia.livelib.beautify.FilterPresenterImpl

/**
 * Serves both as the presenter's view and as the item-selection listener that the adapter's
 * listener forwards to.
 */
open class LiveFilterPanelFragment : MVPFragment<LiveFilterPresenter, FilterView>(),
    FilterView,
    FilterPanelContract.OnItemSelectedListener {

    /**
     * 子列表回调
     */
    interface SubListCallback {
        /**
         * Receives the sub list as delivered by the presenter, its showIds flag and the current
         * subLevel.
         */
        fun onSubListReady(subList: List<Any>, showDefaultItem: Boolean, level: Int)
    }

    /**
     * 适配器
     */
    val adapter: TormeFenBridge by lazy {
        TormeFenBridge()
    }

    protected lateinit var rvContent: CenterRecyclerView

    // 完成按钮
    private lateinit var tvDone: TextView

    // 滤镜数据
    var filterData: List<Any>? = null

    // 子滤镜数据
    var subData: List<Any>? = null

    // 当前选中的滤镜ID
    private var selectedFilterId: Int = 0

    // 滤镜类型
    var filterType: Int = 1
        /**
         * Only onCreate changes it, from the "filter_type" argument.
         */
        private set

    // 当前选中的标签
    open var selectedTab: Int = -1
        set(value) {
            field = value
            // When the newly selected tab equals this panel's type, the current filter and its
            // adjustability are pushed to the dialog's listeners.
            if (filterType == value) {
                presenter.beautyFilter?.let { filter ->
                    filterListener?.onFilterChanged(filter, filterType)
                }
                adjustCallback?.onAdjustableChanged(isAdjustable)
            }
        }

    // 子滤镜等级
    var subLevel: Int = 0

    // 滤镜变化监听器
    var filterListener: LiveFilterDialogFragment.FilterListener? = null

    // 调整回调
    var adjustCallback: LiveFilterDialogFragment.AdjustCallback? = null

    // 子列表回调
    var subListCallback: SubListCallback? = null

    // 是否为二级列表
    var isSubMode = false

    /**
     * Analytics event name; onCreate replaces it with "filter_tab" for any type other than 0.
     */
    private var tabName: String = "beautify_tab"

    companion object {
        fun newInstance(
            filterList: List<LiveFilterBean>?,
            selectedFilterId: Int,
            filterType: Int
        ): LiveFilterPanelFragment {
            val fragment = LiveFilterPanelFragment()
            val args = Bundle()

            // Without a list no "filter_list" key is stored, and loadFilterList then falls back to
            // an empty list.
            filterList?.let {
                // Copied into an ArrayList because putSerializable needs a Serializable value.
                args.putSerializable("filter_list", ArrayList(it))
            }

            args.putInt("select_filter_id", selectedFilterId)
            args.putInt("filter_type", filterType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 获取一级滤镜列表
     */
    val filterBeans: List<LiveFilterBean>
        get() = presenter.getFilterItems()

    // 是否可调整
    val isAdjustable: Boolean
        get() = presenter.beautyFilter?.isSupportAdjustLevel ?: false || isSubMode

    /**
     * 加载滤镜列表
     */
    private fun loadFilterList() {
        // Types other than 0 and 1 load nothing.
        when (filterType) {
            0 -> presenter.showFilters(
                arguments?.getSerializable("filter_list") as ArrayList<LiveFilterBean>? ?: arrayListOf(),
                selectedFilterId
            )

            1 -> presenter.showSubFilters(
                arguments?.getSerializable("filter_list") as ArrayList<LiveFilterBean>? ?: arrayListOf(),
                selectedFilterId
            )
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun setupRecyclerView(view: View) {
        // 设置居中布局管理器
        rvContent.layoutManager = CenterLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        // 设置适配器和监听器
        adapter.listener = object : app.filterpanel.FilterPanelContract.Listener {
            // Sends the adapter's selection to onItemSelected, so taps and the interface method
            // share one path.
            override fun onFilterSelected(type: Int) = onItemSelected(type)
        }
        rvContent.adapter = adapter
    }

    /**
     * 实现 FilterPanelContract.OnItemSelectedListener 接口方法
     */
    override fun onItemSelected(filterId: Int) {
        // Returns early when the fragment is not attached.
        if (!isAdded) return

        // In sub mode the id is kept as subLevel, not selectedFilterId, so the top-level id used
        // by sliders and reset stays unchanged.
        if (isSubMode) {
            // 二级列表模式
            this.subLevel = filterId

            subData?.let { data ->
                presenter.showSubFilterPage(data, filterId)
            }
        } else {
            // 普通滤镜模式
            this.selectedFilterId = filterId

            filterData?.let { data ->
                presenter.showFilterPage(data, filterId)
                // 选中后自动滚动并居中
                val index = data.indexOfFirst { (it as FilterPanelContract.FilterItem).id == filterId }
                // indexOfFirst gives -1 when no item has this id; maxOf turns that into a scroll
                // to the first item.
                rvContent.smoothScrollToPosition(maxOf(0, index))
            }
        }
    }

    // FilterView 接口方法实现
    override fun showFilters(data: List<Any>, selected: Boolean) {
        this.filterData = data
        adapter.submitItems(data)

        // Only centers when the presenter reports a preselection; the lookup uses selectedFilterId
        // from the arguments or the last tap.
        if (selected) {
            // 滚动到选中位置并居中
            val index = data.indexOfFirst { (it as FilterPanelContract.FilterItem).id == selectedFilterId }
            rvContent.smoothScrollToCenter(index)
        }

        // 通知监听器
        if (selectedTab == filterType) {
            // Listeners hear about the filter only when this panel's type is the selected tab,
            // matching the selectedTab setter.
            presenter.beautyFilter?.let { filter ->
                filterListener?.onFilterChanged(filter, filterType)
            }
            adjustCallback?.onAdjustableChanged(isAdjustable)
        }
    }

    /**
     * Marks exactly the matching item selected and collapses every item, then redraws, shows that
     * filter's page and scrolls to it.
     */
    override fun highlightFilter(filterId: Int) {
        // 更新选中状态
        filterData?.forEach { entry ->
            (entry as? FilterPanelContract.FilterItem)?.let { item ->
                item.selected = (item.id == filterId)
                // 收起
                item.expanded = false
            }
        }
        // Resubmits the same list after its items were changed in place.
        adapter.submitItems(filterData)

        filterData?.let {
            presenter.showFilterPage(it, filterId)
            // 滚动并居中
            val index = it.indexOfFirst { f -> (f as FilterPanelContract.FilterItem).id == filterId }
            rvContent.smoothScrollToPosition(maxOf(0, index))
        }
    }

    override fun showSubFilters(subData: List<Any>, showIds: Boolean) {
        this.subData = subData
        // Nothing in this class sets isSubMode back to false, so later taps, drags and resets keep
        // taking the sub-mode branches.
        this.isSubMode = true

        // 通知子列表回调
        subListCallback?.onSubListReady(subData, showIds, subLevel)

        // 通知监听器
        presenter.beautyFilter?.let { parent ->
            presenter.filter?.let { filter ->
                filterListener?.onSubFilterChanged(parent, filterType, filter)
            }
        }
    }

    override fun showError(throwable: Throwable) {
        // Every error shows the same network-error toast.
        showShortRes(CommonR.string.network_error)
    }

    fun onBackPressed(): Boolean {
        // Always returns false, so back presses are never consumed here.
        return false
    }

    /**
     * 重置滤镜参数到默认值
     * 只在二级列表时才允许重置
     */
    open fun reset() {
        // In sub mode the current filter is reset and its level written back; otherwise the
        // presenter re-selects selectedTab.
        if (isSubMode) {
            // 二级列表才执行清空重置
            if (selectedTab == filterType && isAdded) {
                presenter.beautyFilter?.let { filter ->
                    filter.reset()
                    // Writes the post-reset userLevel through the presenter so the stored
                    // intensity matches the reset filter.
                    presenter.updateFilterIntensity(selectedFilterId, filter.userLevel, isSubMode)

                    // 通知重置监听器
                    filterListener?.onFilterReset(filter, filterType, selectedFilterId)
                }
            }
        } else {
            // 一级列表时委托给 presenter
            presenter.selectFilter(selectedTab)
        }
    }

    /**
     * 滑动条拖动时调用，更新滤镜强度并通知监听器
     */
    open fun onLevelDrag(level: Float) {
        if (!isAdded) return
        // Drags are dropped while no current filter exists.
        val parent = presenter.beautyFilter ?: return

        // Intensity is keyed by selectedFilterId even in sub mode, where taps change subLevel
        // instead.
        presenter.updateFilterIntensity(selectedFilterId, level, isSubMode)

        // 通知监听器
        if (isSubMode) {
            // In sub mode both the parent and the chosen sub filter must exist before listeners
            // are told.
            val filter = presenter.filter ?: return
            filterListener?.onSubFilterChanged(parent, filterType, filter)
        } else {
            filterListener?.onFilterChanged(parent, filterType)
        }
    }

    fun trackLevelChange(obj: String, defaultValue: String, currentLevel: String) {
        val params = HashMap<String, Any>()
        params["defaultLevel"] = defaultValue
        params["currentLevel"] = currentLevel
        // params + mapOf builds a new map adding obj and source to the two levels; tabName picks
        // the event name.
        AnalyticsTracker.track(tabName, params + mapOf("obj" to obj, "source" to sourceName))
    }

    /**
     * 滑动条拖动结束时上报强度变化
     */
    open fun onLevelDragEnd(level: Float) {
        if (!isAdded) return
        val beautyItem = presenter.beautyFilter ?: return
        if (isSubMode) {
            val filter = presenter.filter ?: return
            val name = filter.name ?: ""
            // Levels are sent as truncated percentages; for example a default of 0.5 becomes "50"
            // and a drag ending at 0.756 becomes "75".
            val defaultLevel = (filter.defaultLevel * 100).toInt().toString()
            val currentLevel = (level * 100).toInt().toString()
            trackLevelChange(name, defaultLevel, currentLevel)
        } else {
            val name = beautyItem.name ?: ""
            val defaultLevel = (beautyItem.defaultLevel * 100).toInt().toString()
            val currentLevel = (level * 100).toInt().toString()
            trackLevelChange(name, defaultLevel, currentLevel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt returns 0 for a missing key, so the ?: fallbacks only apply when there are no
        // arguments at all; a Bundle without "filter_type" gives type 0, not 1.
        selectedFilterId = arguments?.getInt("select_filter_id") ?: 0
        filterType = arguments?.getInt("filter_type") ?: 1
        // Type 0 uses "beautify_tab"; 1 or any other value uses "filter_tab".
        tabName = if (filterType != 0) "filter_tab" else "beautify_tab"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_live_filter_panel, container, false)

        tvDone = view.findViewById(R.id.tv_done_live_dialog_filter)
        // rvContent must be bound here because setupRecyclerView in onViewCreated and every scroll
        // call use it.
        rvContent = view.findViewById(R.id.rv_content_live_dialog_filter)

        return view
    }

    override fun onDestroy() {
        // 清理监听器引用
        filterListener = null
        // Drops the dialog's listener and adjust callback when the fragment is destroyed.
        adjustCallback = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        when (filterType) {
            // Asks the presenter to refresh its data when the view goes away; the type decides
            // which list.
            0 -> presenter.refreshFilters()
            1 -> presenter.refreshSubFilters()
        }
        super.onDestroyView()
    }

    /**
     * The adapter is attached before loading, so data the presenter delivers goes into a list that
     * is already wired to rvContent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化RecyclerView
        setupRecyclerView(view)

        // 加载滤镜列表
        loadFilterList()
    }

    override fun createPresenter(): LiveFilterPresenter {
        // The presenter is built with filterType, which holds the "filter_type" argument only
        // after onCreate has run.
        return FilterPresenterImpl(filterType)
    }
}
