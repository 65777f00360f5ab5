/*
 * Hosts a ViewPager of goods tabs for one shop tab: it reads a ShopTab from its arguments, asks a
 * fragment-scoped GoodsViewModel to load that tab's goods, and builds the pager the first time a
 * list arrives, then only updates it on later lists. Purchases go through the activity-scoped
 * ShopViewModel; its buy status shows a blocking dialog and, on success, either reloads the goods
 * or posts a GoodsSelectEvent. The resumed flag is set in onVisible and cleared in onInvisible,
 * and it gates tab switching, purchase handling and event-bus refreshes. pendingTabKey keeps a
 * requested inner tab until the adapter can apply it; subclasses supply onTabsReady and
 * handleShopEvent.
 */
package com.lorrenia.shoplib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import bus.EventBus
import com.lorrenia.shoplib.data.ReqState
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopGoodsListBean
import com.lorrenia.shoplib.data.ShopGoodsListResp
import com.lorrenia.shoplib.data.ShopTab
import com.lorrenia.shoplib.viewmodel.GoodsActionListener
import com.lorrenia.shoplib.viewmodel.GoodsTabViewModel
import com.lorrenia.shoplib.viewmodel.GoodsViewModel
import com.lorrenia.shoplib.viewmodel.ShopActionViewModel
import com.lorrenia.shoplib.viewmodel.ShopViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import databinding.FragmentShopGoodsBinding
import dialog.LoadingDialog
import event.BuyGoodsEvent
import com.lorrenia.shoplib.ui.GoodsSelectEvent
import com.lorrenia.quasato.user.model.LoginEvent
import shopevent.ShopBuyEvent
import q71.a_2
import result.ButtonKeyOrBuilder
import util.DateFormatUtil

/**
 * Subclasses must implement onTabsReady, called once after the pager is first built, and
 * handleShopEvent, which receives every ShopBuyEvent subscribed in subscribeEvents.
 */
abstract class ShopBaseGoodsFragment : BaseFragment<FragmentShopGoodsBinding>(), GoodsActionListener {

    /**
     * Read from the "data" argument; its apiUrl, tabId, coolDown, defaultTab and defaultGoodId
     * drive loading, isCurrentTab and the initial page.
     */
    private var tab: ShopTab? = null
    private var pendingTabIndex: Int? = -1
    private var pagerAdapter: GoodsPagerAdapter? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Latest list response, read by containsGoods, trackTabClick and canLoadMore.
     */
    private var goodsListResp: ShopGoodsListResp? = null
    /**
     * Inner tab type asked for by a switchTab event; refreshTabs or applyPendingTab consume it,
     * and while it is set updateTabs does not re-mark selectedGoods.
     */
    private var pendingTabKey: String? = null
    /**
     * Last goods passed to onGoodsSelected, marked selected again whenever the lists are rebuilt.
     */
    private var selectedGoods: ShopGoodsBean? = null
    private var resumed = false
    /**
     * Millisecond timestamp of the last load, compared against the tab cooldown in onVisible.
     */
    private var lastLoadTime = 0L

    /**
     * Scoped to this fragment, so each instance loads its own list, while the three view models
     * below are shared with the activity.
     */
    protected val goodsViewModel: GoodsViewModel by lazy { ViewModelProvider(this)[GoodsViewModel::class.java] }


    protected val listViewModel: ShopViewModel by activityViewModels()
    protected val tabViewModel: GoodsTabViewModel by activityViewModels()
    protected val shopActionViewModel: ShopActionViewModel by activityViewModels()

    protected open val targetParams: Map<String, Any>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the tab is available before initView and initObservers run.
        tab = arguments?.getParcelable("data")
    }

    override fun initObservers() {
        super.initObservers()
        //商品列表数据更新
        goodsViewModel.loadStatus().observe(viewLifecycleOwner) {
            when (it.state) {
                ReqState.LOADING -> {
                    requireBinding().contentContainer.visibility = View.VISIBLE
                    requireBinding().contentContainer.showLoadingIfHidden()
                }
                ReqState.SUCCESS -> {
                    requireBinding().contentContainer.visibility = View.GONE
                }
                // A failure shows the server message, if any, plus a warning whose click handler
                // in initView retries the load.
                ReqState.FAIL -> {
                    if (!it.message.isNullOrEmpty()) {
                        ToastUtils.show(it.message)
                    }
                    requireBinding().contentContainer.visibility = View.VISIBLE
                    requireBinding().contentContainer.showWarningMessage(ResourceUtils.getString(R.string.load_failed))
                }
                else -> {
                }
            }
        }

        //购买状态
        listViewModel.buyStatus().observe(viewLifecycleOwner) {
            // Any state other than LOADING or SUCCESS only hides the dialog; success casts the
            // data to ButtonKeyOrBuilder? for handleRequestResult.
            when (it.state) {
                ReqState.LOADING -> {
                    showLoadingDialog()
                }
                ReqState.SUCCESS -> {
                    hideLoadingDialog()
                    handleRequestResult(it.data as ButtonKeyOrBuilder?)
                }
                else -> {
                    hideLoadingDialog()
                }
            }

        }

        goodsViewModel.goodsList().observe(viewLifecycleOwner) {
            // Stored before refreshTabs because refreshTabs reads the field, not the observed
            // value.
            goodsListResp = it
            refreshTabs()
        }


        // 切换tab
        listViewModel.switchTab().observe(viewLifecycleOwner) {
            // The pair's first value must equal this fragment's tabId and the second is the inner
            // tab type; the key is kept even when not resumed so it can be applied once tabs are
            // built.
            if (isCurrentTab(it.first as String?)) {
                val position = pagerAdapter?.indexOfTab(it.second as String?)
                pendingTabKey = it.second as String?
                if (position != null && resumed) {
                    selectTab(position)
                }
            }
        }

        subscribeEvents()
    }

    /**
     * The first visit loads with the loading view; later visits reload silently only after the
     * cooldown has passed.
     */
    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        resumed = true
        if (firstVisible) {
            //第一次请求
            lastLoadTime = System.currentTimeMillis()
            loadData(needLoading = true)
        } else {
            //第二次开始，判断CD
            val cd = tab?.coolDown ?: 60
            // coolDown is in seconds and defaults to 60; for example coolDown 30 gives a 30000 ms
            // interval since lastLoadTime.
            if (DateFormatUtil.isIntervalPassed(lastLoadTime, cd * 1000L)) {
                lastLoadTime = System.currentTimeMillis()
                loadData(false)
            }
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        resumed = false
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        //错误View点击
        requireBinding().contentContainer.setWarningClickListener {
            // Retry uses the default targetParams, not any override passed to loadData.
            goodsViewModel.reloadGoods(tab?.apiUrl, targetParams)
        }
        setupPageListener()
    }


    private fun setupPageListener() {
        requireBinding().viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                trackTabClick(position)
            }
        })
    }

    abstract fun onTabsReady()

    /**
     * An explicit targetParams replaces the default ones; null falls back to this.targetParams.
     */
    fun loadData(needLoading: Boolean = true, targetParams: Map<String, Any>? = null) {
        goodsViewModel.loadGoods(tab?.apiUrl, targetParams ?: this.targetParams, needLoading)
    }

    protected fun isCurrentTab(tab: String?): Boolean {
        return tab == this.tab?.tabId
    }

    /**
     * @param goods 选中的商品信息
     */
    protected fun onGoodsChanged(goods: ShopGoodsBean) {
    }

    protected fun refreshGoods() {
        // Always shows the loading view and resets the cooldown clock, so a visit within the
        // cooldown will not reload again.
        goodsViewModel.loadGoods(tab?.apiUrl, targetParams, true)
        lastLoadTime = System.currentTimeMillis()
    }

    override fun onGoodsAction(goods: ShopGoodsBean) {
        listViewModel.handleGoodsAction()
    }

    /**
     * 处理购买结果
     */
    private fun handleRequestResult(data: ButtonKeyOrBuilder?) {
        val currentPageTab =
            (pagerAdapter?.getTabList())?.getOrNull(requireBinding().viewPager.currentItem)

        // Checked against the last loaded list, so a purchase of goods not shown here gives false.
        val containGoods = containsGoods(data?.goods?.id, data?.goods?.goodsType)

        // When visible, noble pages and the shop_mine tab reload, and other pages post a
        // GoodsSelectEvent with the current page type; when hidden, a reload happens only if the
        // bought goods is in this list or this is shop_mine.
        if (resumed) {
            if (currentPageTab?.type == "noble" || isCurrentTab("shop_mine")) {
                refreshGoods()
            } else {
                EventBus.getInstance()
                    .post(
                        GoodsSelectEvent(
                            data?.goods, data?.buyType, data?.extra,
                            currentPageTab?.type
                        )
                    )
            }
        } else {
            if (containGoods || isCurrentTab("shop_mine")) {
                refreshGoods()
            }
        }
    }

    /**
     * Both id and type must match; a null id, null type or missing response gives false, and the
     * return inside forEach exits at the first match.
     */
    private fun containsGoods(goodsId: Int?, goodsType: String?): Boolean {
        if (goodsId == null) return false
        if (goodsType == null) return false

        goodsListResp?.tabs?.forEach { goodsListBean ->
            goodsListBean.list?.forEach { goots: ShopGoodsBean ->
                if (goots.id == goodsId && goots.goodsType == goodsType) {
                    return true
                }
            }
        }

        return false
    }

    /**
     *@param pos
     * 第几个tab
     * */
    fun selectTab(pos: Int) {
        // Does nothing for the current page or any position outside the tab count, and switches
        // without a smooth scroll.
        if (pos == requireBinding().viewPager.currentItem) return
        if (pos in 0 until requireBinding().tabLayout.tabCount) {
            requireBinding().viewPager.setCurrentItem(pos, false)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShopGoodsBinding {
        return FragmentShopGoodsBinding.inflate(layoutInflater)
    }


    /**
     * Used once the adapter exists; selectedGoods is matched by id only, and the pending tab is
     * applied after the tab strip is refreshed.
     */
    open fun updateTabs(tabList: List<ShopGoodsListBean>?) {
        tabList ?: return
        if (pendingTabKey.isNullOrEmpty()) {
            selectedGoods?.let {
                tabList.forEach { item ->
                    item.list?.forEach { goods ->
                        if (goods.id == it.id) {
                            goods.selected = true
                        }
                    }
                }
            }
        }
        pagerAdapter?.setTabList(tabList)
        requireBinding().tabLayout.notifyDataSetChanged()

        applyPendingTab()
    }

    /**
     * 刷新顶部Tab
     */
    private fun refreshTabs() {
        val goodsListResp = goodsListResp ?: return

        val hideTabEnable = goodsListResp.hideTab
        //hideTab为true则不显示tab
        requireBinding().tabLayout.setVisibility(if (hideTabEnable) View.GONE else View.VISIBLE)

        val tabs = goodsListResp.tabs
        // With hideTab every tab is kept and renamed "test"; otherwise tabs whose type is null or
        // empty are dropped, so types ["a", "", "b"] become ["a", "b"].
        val noTypeList =
            if (hideTabEnable) tabs?.onEach { it.name = "test" } else tabs?.filterNot { it.type.isNullOrEmpty() }
        // Later responses stop here, so the default-tab logic below runs only when the adapter is
        // created.
        if (pagerAdapter != null) {
            updateTabs(noTypeList)
            return
        }
        // 取最后一个与默认类型相同的tab，没有则为0
        var defTab = 0
        // Takes the last index whose type equals defType, or 0; a null defType compares against
        // "".
        noTypeList?.forEachIndexed { index, s ->
            if (s.type == (goodsListResp.defType ?: "")) {
                defTab = index
            }
        }

        val tab = this.tab

        // 找到指定商品后不再继续查找
        run findDefault@{
            // Within tabs of type defaultTab, finding defaultGoodId (compared as a string) marks
            // it selected and ends the search; a matching tab without that goods still moves
            // defTab and the search goes on.
            noTypeList?.forEachIndexed { index, shopGoodsListBean ->
                if (shopGoodsListBean.type == tab?.defaultTab) {
                    val id = tab?.defaultGoodId
                    val item = shopGoodsListBean.list?.firstOrNull { it.id.toString() == id }
                    if (item != null) {
                        item.selected = true
                        defTab = index
                        return@findDefault
                    }
                    defTab = index
                }
            }
        }

        // A pending switch request outranks defType and defaultTab, and is cleared once matched.
        noTypeList?.forEachIndexed { index, shopGoodsListBean ->
            if (shopGoodsListBean.type == pendingTabKey) {
                pendingTabKey = null
                defTab = index
            }
        }

        selectedGoods?.let { g ->
            noTypeList?.forEach {
                it.list?.firstOrNull { g1 -> g1.id == g.id }
                    ?.let { p ->
                        p.selected = true
                    }
            }
        }

        pagerAdapter = GoodsPagerAdapter(childFragmentManager, defTab, this.tab?.tabId)
        pagerAdapter?.setGoodsActionListener(this)



        requireBinding().viewPager.adapter = pagerAdapter
        requireBinding().tabLayout.setViewPager(requireBinding().viewPager)
        // Keeps n-1 neighbours for n tabs, so 4 tabs give 3 and every page stays alive; 0 or 1
        // tabs give 1.
        requireBinding().viewPager.offscreenPageLimit = (noTypeList?.size ?: 0).let {
            if (it > 1) {
                it - 1
            } else {
                1
            }
        }
        pagerAdapter?.setTabList(noTypeList)
        requireBinding().tabLayout.setCurrentTab(defTab)
        requireBinding().tabLayout.notifyDataSetChanged()

        // Subclasses are told after the adapter, list and current tab are set, then the initial
        // tab is tracked as a click.
        onTabsReady()
        trackTabClick(defTab)
    }

    private fun trackTabClick(position: Int) {
        val resp = goodsListResp ?: return
        // Filters by non-empty type the same way as refreshTabs so the position maps to the same
        // tab.
        val tabs = (resp.tabs ?: return).filter { !it.type.isNullOrEmpty() }
        if (tabs.isNotEmpty()) {
            val tab = tabs[position]
            AnalyticsTracker2.track(
                "shop_shoppage_click_tab2_click",
                AnalyticsTracker2.EventBuilder()
                    .put("type", tab.type)
            )
        }
    }

    protected open fun subscribeEvents() {
        // Each subscription is registered with addDisposable and observed via a_2.a().
        val shopBuy = EventBus.getInstance()
            .toObservable(ShopBuyEvent::class.java)
            .observeOn(a_2.a())
            .subscribe { handleShopEvent(it) }
        addDisposable(shopBuy)

        val buy = EventBus.getInstance()
            .toObservable(BuyGoodsEvent::class.java)
            .observeOn(a_2.a())
            .subscribe {
                // Id and type come from the goods object when present, otherwise from the event's
                // own fields.
                val containGoods = containsGoods(it.goods?.id ?: it.goodsId, it.goods?.goodsType ?: it.goodsType)
                // With a goods object, refresh only while hidden; without one, refresh whenever
                // the goods is in this list.
                if (it.goods != null) {
                    if (!resumed && containGoods) {
                        refreshGoods()
                    }
                } else {
                    if (containGoods) {
                        refreshGoods()
                    }
                }
            }
        addDisposable(buy)

        val login = EventBus.getInstance()
            .toObservable(LoginEvent::class.java)
            .observeOn(a_2.a())
            .subscribe {
                // Only the shop_mine tab reloads on login.
                if (isCurrentTab("shop_mine")) {
                    refreshGoods()
                }
            }
        addDisposable(login)
    }

    abstract fun handleShopEvent(event: ShopBuyEvent)


    private fun applyPendingTab() {
        // The key is cleared even when no adapter or index is found, so a request is applied at
        // most once.
        pendingTabKey ?: return
        val index = pagerAdapter?.indexOfTab(pendingTabKey ?: "")
        index?.let { selectTab(it) }
        pendingTabKey = null
    }

    override fun onGoodsSelected(goods: ShopGoodsBean) {
        // Selection also sends buyGoods with false; song_effect and song_recording goods leave
        // both previews as they are, and any other type turns both off.
        listViewModel.buyGoods(goods, false)
        selectedGoods = goods
        if (goods.goodsType == "song_effect" || goods.goodsType == "song_recording") {
            return
        }
        shopActionViewModel.setEffectPreview(false)
        shopActionViewModel.setRecordingPreview(false)
    }

    override fun onGoodsBuy(goods: ShopGoodsBean, buyItNow: Boolean?) {
        listViewModel.buyGoods(goods, buyItNow)
    }

    protected fun isPageActive(): Boolean {
        return resumed
    }

    /**
     * True while no response has loaded or hidePreview is false or null.
     */
    protected val canLoadMore: Boolean
        get() = goodsListResp?.hidePreview != true


    fun showLoadingDialog() {
        // Each call builds a new non-cancelable dialog and replaces the stored reference.
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog?.let {
            it.setCancelable(false)
            it.show()
        }
    }

    fun hideLoadingDialog() {
        loadingDialog?.apply {
            dismiss()
            // Clearing the reference makes repeat calls do nothing.
            loadingDialog = null
        }
    }

    companion object
}
