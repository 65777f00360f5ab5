/*
 * Shows one tab of shop goods as a three-column grid with an optional full-width banner, and keeps
 * one goods entry marked as selected, reporting it to presenter. newInstance packs the arguments
 * that onCreate reads back, onViewCreated registers the components, grid layout and bus
 * subscriptions, and onInitData builds items and picks the default selection. The isVisible flag,
 * set by onVisible and onInvisible, gates presenter selection callbacks and most event handling.
 * Bus events that carry goods beans patch the matching entries of items in place through
 * updateGoods, leaving the list order unchanged.
 */
package com.lorrenia.shoplib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopGoodsListBean
import com.lorrenia.shoplib.ui.component.ShopBannerComponent
import com.lorrenia.shoplib.ui.component.ShopGoodsComponent
import com.lorrenia.shoplib.utils.ShopUtil
import com.lorrenia.shoplib.viewmodel.GoodsActionListener
import com.lorrenia.shoplib.viewmodel.ShopViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import shopevent.FriendRelationFormatter
import shopevent.ShopBuyEvent
import shopevent.SvgaCallback
import appevent.LinkMovementHelper
import bus.EventBus
import q71.a_2
import router.DeepLinkRouter
import databinding.FragmentShopGoodsDisplayBinding

class ShopGoodsDisplayFragment : BaseFragment<FragmentShopGoodsDisplayBinding>() {

    private var source: String? = null
    /**
     * The single GoodsModel flagged selected; selectModel matches entries by id and name, while
     * refreshSelection matches by id alone.
     */
    private var selectedModel: ShopGoodsComponent.GoodsModel? = null
    /**
     * Assigned from outside; every call goes through ?. so while it is null, clicks and selections
     * reach no one.
     */
    var presenter: GoodsActionListener? = null

    /**
     * While false, notifyGoodsSelected does nothing and three of the four bus subscriptions drop
     * their events; the LinkMovementHelper one does not check it.
     */
    private var isVisible = false
    private var bannerComponent: ShopBannerComponent? = null
    private var listBean: ShopGoodsListBean? = null
    /**
     * Holds BannerModel and GoodsModel entries in display order; the span lookup reads it by
     * adapter position, so positions here must line up with the adapter's.
     */
    private val items = mutableListOf<Any>()
    private val adapter by lazy { createAdapter() }

    private val viewModel by activityViewModels<ShopViewModel>()

    /**
     * Ignores null or the goods already selected (same id and name), clears the old flag, then
     * flags the matching entry and clears every other one.
     */
    private fun selectModel(goodsModel: ShopGoodsComponent.GoodsModel?) {
        goodsModel ?: return
        if (selectedModel?.data?.id == goodsModel.data.id && selectedModel?.data?.name == goodsModel.data.name) return
        // The previous model is unflagged and handed to adapter.w before the scan; the new
        // selection goes to adapter.w after it. If nothing matches, selectedModel keeps the old,
        // now unflagged model.
        selectedModel?.selected = false
        adapter.w(selectedModel)
        items.forEach { if (it !is ShopGoodsComponent.GoodsModel) return@forEach
            if (it.data.id == goodsModel.data.id && it.data.name == goodsModel.data.name) {
                it.selected = true
                selectedModel = it
                notifyGoodsSelected(selectedModel)
            } else {
                it.selected = false
            }
        }
        adapter.w(selectedModel)
    }

    /**
     * Looks the selected model up in adapter.u() by equality and jumps there without animation; a
     * model that is not found scrolls to position 0.
     */
    private fun scrollToSelected() {
        if (listBean == null) return
        val goodsModel = selectedModel ?: return
        if (items.isEmpty()) return

        val currentItems = adapter.u()
        val selectedIndex = currentItems.indexOf(goodsModel)
        val scrollTo = if (selectedIndex == -1) 0 else selectedIndex
        binding.recyclerView.scrollToPosition(scrollTo)
    }

    private fun notifyGoodsSelected(goodsModel: ShopGoodsComponent.GoodsModel?) {
        goodsModel ?: return
        if (isVisible) {
            presenter?.onGoodsSelected(goodsModel.data)
        }
    }

    /**
     * Finds the first GoodsModel with the same id and goodsType and overwrites its data fields
     * from a copy of bean; with no match, nothing changes and adapter.q is not called.
     */
    private fun updateGoods(bean: ShopGoodsBean?, isNeedRefreshGoods: Boolean? = false) {
        bean ?: return

        // 拷贝
        val shopGoodsBean = bean.copy()

        items.firstOrNull { item ->
            item is ShopGoodsComponent.GoodsModel && item.data.id == shopGoodsBean.id && item.data.goodsType == shopGoodsBean.goodsType
        }?.let {
            it as? ShopGoodsComponent.GoodsModel
        }?.also {
            // Only these fields change, and the same model object is kept, so selectedModel and
            // the adapter still refer to it.
            it.data.apply {
                tags = shopGoodsBean.tags
                boughtInfo = shopGoodsBean.boughtInfo
                skuList = shopGoodsBean.skuList
                isSoldOut = shopGoodsBean.isSoldOut
                productDesc = shopGoodsBean.productDesc
                starLevel = shopGoodsBean.starLevel
                canBuy = shopGoodsBean.canBuy
                canGiven = shopGoodsBean.canGiven
                notGivenReason = shopGoodsBean.notGivenReason
                disBuyReason = shopGoodsBean.disBuyReason
            }
            // Only an explicit true reports the updated model to presenter, whether or not it is
            // the selected one; null and false skip it.
            if (isNeedRefreshGoods == true)
                notifyGoodsSelected(it)
            adapter.q(items)
        }
    }

    /**
     * Re-flags goods by id only; with selectedModel null, every goods entry ends up unselected.
     */
    private fun refreshSelection() {
        items.forEach {
            if (it !is ShopGoodsComponent.GoodsModel) return@forEach
            it.selected = selectedModel?.data?.id == it.data.id
        }

        adapter.q(items)
        notifyGoodsSelected(selectedModel)
    }

    private fun createAdapter(): LegoAdapter = LegoAdapter()

    override fun onInvisible() {
        super.onInvisible()
        isVisible = false
        bannerComponent?.stopLoop()
    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        // The flag is set first so the following notify reaches presenter; presenter then gets the
        // selection twice, once here and once from refreshSelection.
        isVisible = true
        notifyGoodsSelected(selectedModel)
        refreshSelection()
        // Scrolling and exposure logging run only on the showing that BaseFragment reports as the
        // first.
        if (firstVisible) {
            scrollToSelected()
            trackGoodsExposure()
        }
        // The banner loops only while the tab is visible; onInvisible stops it.
        bannerComponent?.startLoop()
    }

    override fun onInitData() {
        super.onInitData()
        populateItems()
    }

    override fun onBindViewModel() {
        super.onBindViewModel()
        viewModel.visibilityLiveData().observe(viewLifecycleOwner) {
            // Reacts to the activity-scoped view model, so the activity or a sibling screen can
            // trigger the reset.
            if (!it) {// 变为不可见时 刷新商品选中状态
                refreshSelection()
            }
        }
    }

    /**
     * Inflates with the fragment's own layoutInflater and no container, not with the parameters
     * passed in.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShopGoodsDisplayBinding = FragmentShopGoodsDisplayBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys match those written by newInstance.
        listBean = arguments?.getParcelable("data")
        source = arguments?.getString("source")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        subscribeEvents()
    }

    private fun setupAdapter() {
        // 商品
        adapter.x(
            ShopGoodsComponent(
                object : ShopGoodsComponent.GoodsClickListener {
                    override fun onGoodsClick(goods: ShopGoodsComponent.GoodsModel, buyItNow: Boolean?) {
                        // selectModel runs first, so presenter gets onGoodsSelected (when visible
                        // and changed) before onClickGoods.
                        selectModel(goods)
                        presenter?.onClickGoods(goods.data, buyItNow)
                    }

                    override fun onRenewClick(goods: ShopGoodsComponent.GoodsModel) {
                        presenter?.onRenewGoods(goods.data)
                    }
                },
                source = source
            )
        )
        // banner
        bannerComponent = ShopBannerComponent(object : BannerView.OnBannerListener {
            override fun onBannerClick(bannerIndex: Int, bannerModel: BannerBean) {
                // Routing needs a context, so clicks while detached are dropped.
                context?.also { context ->
                    DeepLinkRouter.route(context, bannerModel.url)
                }
            }

            override fun onBannerSelected(bannerIndex: Int, item: BannerBean) {
                println()
            }

        }).also { adapter.x(it) }
        // 创建布局管理器
        binding.recyclerView.let {
            // Three spans per row: a banner takes all three and each goods cell takes one. With a
            // banner at 0, goods at positions 1 to 3 fill the first row.
            it.layoutManager = GridLayoutManager(it.context, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // getOrNull makes an out-of-range position count as a one-span cell.
                        return if (items.getOrNull(position) is ShopBannerComponent.BannerModel) {
                            3
                        } else {
                            1
                        }
                    }
                }
            }
            it.adapter = adapter
            it.itemAnimator = null
        }
    }

    /**
     * Appends the banner first when bannerList is non-null, even if it is empty, then one
     * GoodsModel per goods bean; items is never cleared, so a second call would duplicate entries.
     */
    private fun populateItems() {
        if (listBean?.bannerList != null) {
            ShopBannerComponent.BannerModel(listBean!!.bannerList!!).let {
                items.add(it)
            }
        }
        items.addAll(listBean?.list?.map { ShopGoodsComponent.GoodsModel(it) } ?: mutableListOf())
        // Default selection order is data.isSelected, then boughtInfo.isUsing, then the first
        // goods. For goods A, B (using), C with none marked isSelected, B is selected; with no
        // goods, nothing is.
        val selectModel = items.filterIsInstance<ShopGoodsComponent.GoodsModel>().firstOrNull { it.data.isSelected }
        val defaultSelect = if (selectModel != null) {
            selectModel.apply { selected = true }
        } else {
            val usingModel = items.filterIsInstance<ShopGoodsComponent.GoodsModel>().firstOrNull { it.data.boughtInfo?.isUsing == true }
            if (usingModel != null) {
                usingModel.apply { selected = true }
            } else {
                val firstItem = items.filterIsInstance<ShopGoodsComponent.GoodsModel>().firstOrNull()
                if (firstItem != null) {
                    firstItem.apply { selected = true }
                } else
                    null
            }
        }
        defaultSelect?.let { selectedModel = it }
        adapter.q(items)
        notifyGoodsSelected(selectedModel)
        // 如果 selected 不是第一项,则滚动到指定位置
        binding.recyclerView.post {
            binding.recyclerView.let {
                val scrollTo = items.indexOfFirst { it is ShopGoodsComponent.GoodsModel && it.data.isSelected }
                it.smoothScrollToPosition(if (scrollTo == -1) 0 else scrollTo)
            }
        }
    }

    /**
     * True only for a non-empty tab2 equal to listBean.type; a null listBean gives false.
     */
    private fun isCurrentTab(tab2: String?): Boolean {
        return !tab2.isNullOrEmpty() && listBean?.type == tab2
    }

    /**
     * Each subscription goes to addDisposable, so all four share the fragment's disposal.
     */
    private fun subscribeEvents() {
        addDisposable(EventBus.getDefault().ofType(ShopBuyEvent::class.java)
            .observeOn(a_2.a())
            .subscribe { event ->
                if (!isVisible) return@subscribe
                // The tab is matched on the current bean's goodsType; the current bean is updated
                // with refresh so presenter hears of it, and the last bean is updated without.
                val tab2 = event.resp?.currentGoodsBean?.goodsType
                if (isCurrentTab(tab2)) {
                    updateGoods(event.resp?.currentGoodsBean, true)
                    updateGoods(event.resp?.lastGoodsBean)
                }
            })

        addDisposable(EventBus.getDefault().ofType(SvgaCallback::class.java)
            .observeOn(a_2.a())
            .subscribe { event ->
                if (!isVisible) return@subscribe

                // An event whose type equals this tab's type always updates; otherwise the bean's
                // goodsType must match this tab.
                if (event.type != listBean?.type) {
                    if (isCurrentTab(event.bean?.goodsType)) {
                        updateGoods(event.bean, true)
                        updateGoods(event.otherBean)
                    }
                } else {
                    updateGoods(event.bean, true)
                    updateGoods(event.otherBean)
                }
            })

        addDisposable(EventBus.getDefault().ofType(LinkMovementHelper::class.java)
            .observeOn(a_2.a())
            .subscribe { event ->
                val data = ShopUtil.parsePropUpdateData(event.json)
                // Neither update here reports to presenter, since isNeedRefreshGoods keeps its
                // false default.
                if (isCurrentTab(data?.currentGoods?.goodsType)) {
                    updateGoods(data?.currentGoods)
                    updateGoods(data?.lastGoods)
                }
            })

        addDisposable(EventBus.getDefault().ofType(FriendRelationFormatter::class.java)
            .observeOn(a_2.a())
            .subscribe { event ->
                if (!isVisible) return@subscribe
                // needRefresh passes straight through; null acts like false.
                updateGoods(event.bean, event.needRefresh)
            })
    }

    // 打点
    private fun trackGoodsExposure() {
        // Logs one event per goods entry; index counts the banner too, so with a banner present
        // the first goods is logged at index 1. Price fields come from the last sku, and with a
        // null or empty skuList, sku is null.
        items.forEachIndexed { index, it ->
            when (it) {
                is ShopGoodsComponent.GoodsModel -> it.data.apply {
                    val sku = skuList?.takeIf { it.isNotEmpty() }?.last()
                    AnalyticsTracker2.track(
                        "shop_shoppage_show_product_show",
                        AnalyticsTracker2.EventBuilder()
                            .putNumber("index", index)
                            .putNumber("product_id", id)
                            .putString("goods_type", goodsType)
                            .putNumber("init_price", sku?.price)
                            .putNumber("show_price", sku?.sellPrice)
                            .putString("discount", sku?.discount)
                            .putString("goods_source", getConfigName())
                            .putNumber("show_subscription", sku?.effectiveDays)
                    )
                }
                else -> null
            }
        }
    }

    companion object {
        /**
         * The bundle keys "data" and "source" are the ones onCreate reads back.
         */
        fun newInstance(goodsListBean: ShopGoodsListBean?, source: String?): ShopGoodsDisplayFragment {
            val fragment = ShopGoodsDisplayFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", goodsListBean)
            bundle.putString("source", source)
            fragment.arguments = bundle
            return fragment
        }
    }
}
