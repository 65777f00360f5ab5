/*
 * Shows one shop tab's hot page: a welfare list, a horizontal row of new goods, a three-column
 * grid of hot goods and an optional banner, all built by renderData from the ShopGoodsHotResp that
 * the fragment-scoped GoodsListViewModel publishes. newGoods and hotGoods hold the GoodsModel
 * objects behind the two goods adapters. Clicks go through selectItem, which marks one match
 * across both lists and stores it in selectedModel, and then through showGoodsSelected, which
 * hands it to the view models shared with the activity. isShown is switched by onVisible and
 * onInvisible. It decides whether bus events patch goods in place or trigger a refresh, and
 * whether exposure analytics are sent. Refreshes on re-show are throttled by lastRefreshTime and
 * the tab's cool-down.
 */
package com.lorrenia.shoplib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.shoplib.data.ReqState
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopGoodsHotResp
import com.lorrenia.shoplib.data.ShopTab
import com.lorrenia.shoplib.data.ShopWelfareBean
import com.lorrenia.shoplib.dialog.ShopWelfareDialogFragment
import com.lorrenia.shoplib.ui.component.ShopGoodsComponent
import com.lorrenia.shoplib.ui.component.ShopGoodsComponent.GoodsModel
import com.lorrenia.shoplib.ui.component.ShopWelfareComponent
import com.lorrenia.shoplib.utils.ShopUtil
import com.lorrenia.shoplib.viewmodel.GoodsListViewModel
import com.lorrenia.shoplib.viewmodel.GoodsTabViewModel
import com.lorrenia.shoplib.viewmodel.ShopActionViewModel
import com.lorrenia.shoplib.viewmodel.ShopViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import databinding.FragmentShopHotGoodsBinding
import java.util.ArrayList
import propevent.LinkMovementHelper
import router.DeepLinkRouter
import rxbus.EventBus
import rxscheduler.UiSchedulers
import shopdata.PropUpdateData
import shopevent.FriendRelationFormatter
import shopevent.ShopBuyEvent
import shopevent.SvgaCallback
import timeutil.DateFormatUtil

class ShopHotGoodsFragment : BaseFragment<FragmentShopHotGoodsBinding>(), BannerView.BannerListener {

  companion object {
    /**
     * The tab goes into the arguments under "data" and is read back in onCreate; a null tab is
     * accepted, and the code then falls back to no default goods id, no tabId and a 60-second
     * cool-down.
     */
    fun newInstance(tab: ShopTab?) = ShopHotGoodsFragment().apply {
      arguments = Bundle().apply {
        putParcelable("data", tab)
      }
    }
  }

  /**
   * Set once checkExposure has logged the current goods and cleared by renderData, so each new
   * response is reported at most once.
   */
  private var exposureReported: Boolean = false
  private var selectedModel: GoodsModel? = null
  private var tab: ShopTab? = null
  private var hotResp: ShopGoodsHotResp? = null
  /**
   * Time of the last fetch or refresh in milliseconds; onVisible compares it with the tab's
   * cool-down before refreshing again.
   */
  private var lastRefreshTime = 0L
  /**
   * True between onVisible and onInvisible; exposure logging, pushing the selection to view models
   * and in-place updates from bus events all depend on it.
   */
  private var isShown: Boolean = false

  private fun setupAdapters() {
    welfareAdapter.D(true)
    welfareAdapter.B(true)
    welfareAdapter.x(ShopWelfareComponent { onWelfareClick(it) })
    newGoodsAdapter.D(true)
    newGoodsAdapter.B(true)
    // New goods pass true as isFromNew, so a click there selects in newGoods and clears every hot
    // item.
    newGoodsAdapter.x(ShopGoodsComponent(object : ShopGoodsComponent.GoodsClickListener {
      override fun onGoodsClick(model: GoodsModel, isFromBuyNow: Boolean?) {
        selectItem(model, true)
        showGoodsSelected(model)
      }

      override fun onRenewClick(model: GoodsModel) {
        buyViewModel.renew()
      }
    }, tab?.tabId, true))

    hotGoodsAdapter.D(true)
    hotGoodsAdapter.B(true)
    // Hot goods use selectItem's default isFromNew of false, which selects in hotGoods and clears
    // every new item.
    hotGoodsAdapter.x(ShopGoodsComponent(object : ShopGoodsComponent.GoodsClickListener {
      override fun onGoodsClick(model: GoodsModel, isFromBuyNow: Boolean?) {
        selectItem(model)
        showGoodsSelected(model)
      }

      override fun onRenewClick(model: GoodsModel) {
        buyViewModel.renew()
      }
    }, tab?.tabId))

    binding.rvGoodsWelfare.run {
      layoutManager = LinearLayoutManager(context)
      adapter = welfareAdapter
      itemAnimator = null
      addItemDecoration(object : RecyclerView.ItemDecoration() {
      })
    }
    binding.rvGoodsNew.run {
      layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
      adapter = newGoodsAdapter
      itemAnimator = null
    }
    binding.rvGoodsHot.run {
      // Hot goods are laid out three per row.
      layoutManager = GridLayoutManager(context, 3)
      adapter = hotGoodsAdapter
      itemAnimator = null
    }
  }

  /**
   * 曝光统计
   */
  private fun checkExposure() {
    if (exposureReported) {
      return
    }
    if (!isShown) {
      return
    }
    // Both loops log the same event; index is the position within its own list, so new and hot
    // items can share index values.
    newGoods.forEachIndexed { i, model ->
      val shopGoods = model.data
      val skuList = shopGoods.skuList
      if (skuList.isNullOrEmpty()) {
        return
      }
      // Only the first SKU's prices, discount and effective days are reported for each goods.
      val defaultSku = shopGoods.skuList?.first()
      AnalyticsTracker.logEvent("shop_shoppage_show_product_show", AnalyticsTracker.Params()
          .putNumber("index", i)
          .putNumber("product_id", shopGoods.id)
          .putString("goods_type", shopGoods.goodsType)
          .putNumber("init_price", defaultSku?.price)
          .putNumber("show_price", defaultSku?.sellPrice)
          .putString("discount", defaultSku?.discount)
          .putString("goods_source", shopGoods.getConfigName())
          .putNumber("show_subscription", defaultSku?.effectiveDays))
    }
    hotGoods.forEachIndexed { i, model ->
      val shopGoods = model.data
      val skuList = shopGoods.skuList
      if (skuList.isNullOrEmpty()) {
        return
      }
      val defaultSku = shopGoods.skuList?.first()
      AnalyticsTracker.logEvent("shop_shoppage_show_product_show", AnalyticsTracker.Params()
          .putNumber("index", i)
          .putNumber("product_id", shopGoods.id)
          .putString("goods_type", shopGoods.goodsType)
          .putNumber("init_price", defaultSku?.price)
          .putNumber("show_price", defaultSku?.sellPrice)
          .putString("discount", defaultSku?.discount)
          .putString("goods_source", shopGoods.getConfigName())
          .putNumber("show_subscription", defaultSku?.effectiveDays))
    }
    // Set only after both lists have been walked, so a call before the page is shown or before
    // data arrives leaves the flag false and the report is retried later.
    exposureReported = true
  }

  /**
   * 判断当前页面商品数据是否包含指定的商品
   */
  private fun containsGoods(goodsId: Int?, goodsType: String?): Boolean {
    // A goods is identified by id plus goodsType, so a missing value of either means no match.
    goodsId ?: return false
    goodsType ?: return false
    // Hot goods are searched first and new goods only when no hot item matches; a match in either
    // list returns true.
    var target = hotGoods.find { it is GoodsModel && it.data.id == goodsId && it.data.goodsType == goodsType }
    if (target == null) {
      target = newGoods.find { it is GoodsModel && it.data.id == goodsId && it.data.goodsType == goodsType }
      if (target != null) {
        return true
      }
    } else {
      return true
    }
    return false
  }

  /**
   * 根据返回的购买结果更新商品信息
   */
  private fun bindBuyResult(event: ShopBuyEvent) {
    // The current goods is applied with isCurrentGoods true so it may also be pushed to
    // buyViewModel; the previous goods only has its tags and bought info refreshed.
    updateGoods(event.resp?.currentGoodsBean, true)
    updateGoods(event.resp?.lastGoodsBean)
  }

  /**
   * 根据解析出的数据更新商品信息
   */
  private fun bindProductBean(bean: PropUpdateData?) {
    updateGoods(bean?.currentGoods, true)
    updateGoods(bean?.lastGoods)
  }

  /**
   * 根据商品更新事件更新商品信息
   */
  private fun bindGoodsEvent(event: SvgaCallback) {
    updateGoods(event.currentGoods, true)
    updateGoods(event.lastGoods)
  }

  /**
   * Matching uses id, name and goodsType. selectedModel changes only when a match is found, so a
   * model missing from its list clears every selection but leaves the field as it was.
   */
  private fun selectItem(model: GoodsModel? = null, isFromNew: Boolean? = false) {
    if (model == null) {
      return
    }
    if (isFromNew == true) {
      newGoods.forEach {
        if (it.data.id == model.data.id && it.data.name == model.data.name && it.data.goodsType == model.data.goodsType) {
          it.selected = true
          selectedModel = it
        } else {
          it.selected = false
        }
      }
      // A new list from toList is handed over each time rather than the mutable list itself.
      newGoodsAdapter.q(newGoods.toList<Any>())

      hotGoods.forEach {
        it.selected = false
      }
      hotGoodsAdapter.q(hotGoods.toList())
    } else {
      newGoods.forEach {
        it.selected = false
      }
      newGoodsAdapter.q(newGoods.toList<Any>())

      hotGoods.forEach {
        if (it.data.id == model.data.id && it.data.name == model.data.name && it.data.goodsType == model.data.goodsType) {
          it.selected = true
          selectedModel = it
        } else {
          it.selected = false
        }
      }
      hotGoodsAdapter.q(hotGoods.toList<Any>())
    }
  }

  /**
   * 当前商品为选中状态
   * 1.把选中的商品传给各ViewModel
   * 2.非歌曲类商品时重置当前预览状态
   */
  private fun showGoodsSelected(model: GoodsModel) {
    val bean = model.data
    buyViewModel.setCurrentGoods(model.data, false)
    // Song goods keep the shared playing and preview state, so switching among song items does not
    // reset it; any other type stops both.
    if (bean.goodsType != "song_effect" && bean.goodsType != "song_recording") {
      effectViewModel.setPlaying(false)
      effectViewModel.setPreviewing(false)
    }
    productViewModel.selectGoods(model.data)
  }

  // 当前页面内所有的商品数据集合
  private var newGoods: MutableList<GoodsModel> = ArrayList()
  private var hotGoods: MutableList<GoodsModel> = ArrayList()
  private val welfareAdapter: LegoAdapter by lazy { LegoAdapter() }
  private val newGoodsAdapter: LegoAdapter by lazy { LegoAdapter() }
  private val hotGoodsAdapter: LegoAdapter by lazy { LegoAdapter() }

  private fun renderData() {
    // Nothing is drawn until the view model has delivered a response.
    val data = hotResp ?: return
    exposureReported = false
    // 福利数据
    data.shopWelfare?.let {
      // At most three welfare entries are shown, e.g. a response with five entries shows only the
      // first three.
      welfareAdapter.q(it.take(3).map { shopWelfareBean ->
        ShopWelfareComponent.ShopWelfareModel(shopWelfareBean)
      })
      binding.tvTitleGoodsWelfare.text = hotResp?.welfareTitle
      binding.tvTitleGoodsWelfare.isVisible = hotResp?.welfareTitle.isNullOrEmpty().not()
    } ?: run {
      binding.rvGoodsWelfare.isVisible = false
      binding.tvTitleGoodsWelfare.isVisible = false
    }

    // 新品商品数据
    newGoods.clear()
    val newGoodsSection = data.newRecommend
    newGoods.addAll(newGoodsSection?.list?.map {
      GoodsModel(it).apply {
        // A new item starts selected when its id matches the tab's defaultGoodId or the id of the
        // previously selected model, so the user's choice survives a refresh. For example, with
        // defaultGoodId "12" and a previous selection of id 30, items 12 and 30 are both marked.
        selected = it.id.toString() == tab?.defaultGoodId || it.id.toString() == selectedModel?.data?.id?.toString()
      }
    } ?: ArrayList())
    newGoodsAdapter.q(newGoods.toList<Any>())
    binding.tvTitleGoodsNew.isVisible = newGoods.isNotEmpty()
    binding.tvTitleGoodsNew.text = hotResp?.newRecommend?.name

    // 热门商品数据
    hotGoods.clear()
    val hotGoodsSection = data.hotRecommend
    hotGoods.addAll(hotGoodsSection?.list?.map {
      GoodsModel(it).apply {
        // Hot items are matched only against defaultGoodId, not against the previous selection.
        selected = it.id.toString() == tab?.defaultGoodId
      }
    } ?: ArrayList())
    hotGoodsAdapter.q(hotGoods.toList<Any>())
    binding.tvTitleGoodsHot.isVisible = hotGoods.isNotEmpty()
    binding.tvTitleGoodsHot.text = hotResp?.hotRecommend?.name

    // banners
    val list = data.banners
    binding.bannerContainer.isVisible = !list.isNullOrEmpty()
    if (!list.isNullOrEmpty()) {
      binding.bannerView.setBanner(list.ifEmpty { null } ?: return)
      binding.bannerView.setListener(this)
    }

    // 找到已选中的商品并滚动到它的位置
    checkExposure()
    var selectedModel: GoodsModel? = newGoods.find {
      it.selected
    }
    selectedModel?.run {
      this@ShopHotGoodsFragment.selectedModel = this
      // Scrolling is posted so it runs after the RecyclerView has laid out the new list.
      binding.rvGoodsNew.post {
        binding.rvGoodsNew.scrollToPosition(newGoods.indexOf(this))
      }
    } ?: run {
      selectedModel = hotGoods.find {
        it.selected
      }
      selectedModel?.run {
        this@ShopHotGoodsFragment.selectedModel = this
        binding.rvGoodsHot.post {
          smoothScrollToHot(this)
        }
      }

    }
    // The field is still null only when no earlier selection exists and no item came in selected;
    // the first new goods is then selected and reported. An empty newGoods leaves nothing
    // selected.
    if (this.selectedModel == null) {
      selectedModel = newGoods.firstOrNull()
      selectedModel?.run {
        selected = true
        this@ShopHotGoodsFragment.selectedModel = this
        newGoodsAdapter.q(newGoods.toList())
        showGoodsSelected(this)
      }
    } else {
      if (isShown) {
        // When visible, the stored selection is looked up again by id, name and goodsType in both
        // lists, because the lists now hold new GoodsModel objects. Each match is marked and
        // pushed to the view models, so a goods in both lists is pushed twice.
        selectedModel = newGoods.find {
          it.data.id == this.selectedModel?.data?.id && it.data.name == this.selectedModel?.data?.name && it.data.goodsType == this.selectedModel?.data?.goodsType
        }
        selectedModel?.run {
          selected = true
          newGoodsAdapter.q(newGoods.toList())
          showGoodsSelected(this)
        }

        selectedModel = hotGoods.find {
          it.data.id == this.selectedModel?.data?.id && it.data.name == this.selectedModel?.data?.name && it.data.goodsType == this.selectedModel?.data?.goodsType
        }
        selectedModel?.run {
          selected = true
          hotGoodsAdapter.q(hotGoods.toList())
          showGoodsSelected(this)
        }
      }
    }
  }

  private fun smoothScrollToHot(model: GoodsModel) {
    val location1 = intArrayOf(0, 0)
    // The item's window y minus the scroll view's window y is the distance to scroll. For example,
    // an item at y 900 and a scroll view at y 200 give a scroll of 700, bringing the item to the
    // top. With no view holder bound at that position, location1 stays 0,0.
    binding.rvGoodsHot.findViewHolderForAdapterPosition(hotGoods.indexOf(model))?.itemView?.getLocationInWindow(location1) // 被选中item的最顶部的父View坐标
    val location = intArrayOf(0, 0)
    binding.scrollView.getLocationInWindow(location) // recyclerViews的左上角的坐标
    binding.scrollView.smoothScrollBy(0, location1[1] - location[1])
  }

  private val productViewModel: GoodsTabViewModel by activityViewModels()
  private val effectViewModel: ShopActionViewModel by activityViewModels()

  private fun updateGoods(bean: ShopGoodsBean?, isCurrentGoods: Boolean? = false) {
    if (bean == null) {
      return
    }
    // A copy of the incoming bean is used as the source, and only its tags and boughtInfo are
    // written onto the displayed models.
    val updateTarget = bean.copy()
    // Each list is searched by id and goodsType and only the first match in each is updated, so
    // one goods listed in both sections is patched in both.
    var selectedModel = newGoods.find { it.data.id == updateTarget.id && it.data.goodsType == updateTarget.goodsType }

    selectedModel?.run {
      this.data.tags = updateTarget.tags
      this.data.boughtInfo = updateTarget.boughtInfo
      // The shared current goods is replaced only for the current-goods side of an event and only
      // while this page is visible, so a hidden tab does not overwrite what another tab selected.
      if (isCurrentGoods == true && isShown) {
        buyViewModel.setCurrentGoods(this.data, false)
      }
      newGoodsAdapter.q(newGoods.toList<Any>())
    }
    selectedModel = hotGoods.find { it.data.id == updateTarget.id && it.data.goodsType == updateTarget.goodsType }

    selectedModel?.run {
      this.data.tags = updateTarget.tags
      this.data.boughtInfo = updateTarget.boughtInfo
      if (isCurrentGoods == true && isShown) {
        buyViewModel.setCurrentGoods(this.data, false)
      }
      hotGoodsAdapter.q(hotGoods.toList<Any>())
    }
  }

  override fun onInvisible() {
    super.onInvisible()
    isShown = false
    // The banner is paused only when its container is shown, i.e. when the last response had
    // banners.
    if (binding.bannerContainer.isVisible) {
      binding.bannerView.pause()
    }
  }

  override fun onVisible(firstVisible: Boolean) {
    super.onVisible(firstVisible)
    isShown = true
    // The first show always fetches. Later shows refresh only once the cool-down has passed, with
    // the tab's coolDown seconds turned into milliseconds, e.g. the default 60 becomes 60000.
    if (firstVisible) {
      lastRefreshTime = System.currentTimeMillis()
      goodsListViewModel.fetch()
    } else {
      val coolDown = tab?.coolDown ?: 60
      if (DateFormatUtil.isExpired(lastRefreshTime, coolDown * 1000L)) {
        lastRefreshTime = System.currentTimeMillis()
        goodsListViewModel.refresh(false)
      }
    }
    // Re-sends the remembered selection to the shared view models, because another tab may have
    // changed them while this one was hidden.
    selectedModel?.run {
      if (isShown) {
        showGoodsSelected(this)
      }
    }

    checkExposure()
  }

  override fun onInitialize() {
    super.onInitialize()
    // Opening a blessing bag elsewhere reports through this fragment-result key, and the page then
    // reloads its goods.
    setFragmentResultListener("key_fragment_result_on_open_blessing_bag_success") { _, _ ->
      // 商店祝福袋开出成功，刷新商店数据
      goodsListViewModel.fetch()
    }
  }

  /**
   * 点击福利时打开祝福袋弹窗
   */
  private val onWelfareClick: (ShopWelfareBean) -> Unit = {
    it.welfareDialog?.run {
      // Only a welfare entry with a dialog reacts to clicks; it opens the dialog and logs an
      // "open" click.
      ShopWelfareDialogFragment.show(parentFragmentManager, this)
      AnalyticsTracker.logEvent("shop_shoppage_welfare_btn_click", AnalyticsTracker.Params().putString("btn_type", "open"))
    }
  }

  override fun onSetup(savedInstanceState: Bundle?) {
    super.onSetup(savedInstanceState)
    // The warning state shown on FAIL offers a retry that fetches again.
    binding.contentContainer.setWarningClickListener {
      goodsListViewModel.fetch()
    }
    // setupAdapters reads tab?.tabId, so tab must already be set from onCreate when this runs.
    setupAdapters()
  }

  override fun onObserve() {
    super.onObserve()
    goodsListViewModel.reqStatusLiveData().observe(viewLifecycleOwner) {
      when (it.state) {
        ReqState.LOADING -> binding.contentContainer.showLoadingIfHidden()
        ReqState.SUCCESS -> binding.contentContainer.showContentState()
        // A non-empty server message is toasted, and the page then switches to the generic warning
        // view with its retry click.
        ReqState.FAIL -> {
          if (!it.message.isNullOrEmpty()) {
            ToastUtils.show(it.message)
          }
          binding.contentContainer.showWarningMessage(ResourceUtils.getString(R.string.ML))
        }
        else -> {
        }
      }
    }

    // Each response replaces hotResp and rebuilds all sections.
    goodsListViewModel.hotGoodsLiveData().observe(viewLifecycleOwner) {
      hotResp = it
      renderData()
    }

    subscribeEvents()
  }

  private fun subscribeEvents() {
    addDisposable(EventBus.getInstance()
        .toObservable(ShopBuyEvent::class.java).observeOn(UiSchedulers.main())
        .subscribe {
          // While visible, the buy result is applied in place. While hidden, the page refreshes
          // only if it lists the bought goods, and restarts the cool-down so the next show does
          // not fetch again.
          if (isShown) {
            bindBuyResult(it)
          } else {
            if (containsGoods(it.resp?.currentGoodsBean?.id, it.resp?.currentGoodsBean?.goodsType)) {
              // 商品购买成功，刷新当前页面
              goodsListViewModel.refresh(false)
              lastRefreshTime = System.currentTimeMillis()
            }
          }
        })

    addDisposable(EventBus.getInstance()
        .toObservable(SvgaCallback::class.java).observeOn(UiSchedulers.main())
        .subscribe {
          // 页面可见时绑定最新的商品信息
          if (isShown) {
            bindGoodsEvent(it)
          } else {
            if (containsGoods(it.currentGoods?.id, it.currentGoods?.goodsType)) {
              // 刷新当前页面
              goodsListViewModel.refresh(false)
              lastRefreshTime = System.currentTimeMillis()
            }
          }

        })

    // These updates are applied whether or not the page is visible; updateGoods ignores a null
    // current or last goods.
    addDisposable(EventBus.getInstance()
        .toObservable(LinkMovementHelper::class.java).observeOn(UiSchedulers.main())
        .subscribe {
          bindProductBean(ShopUtil.parsePropUpdateData(it.data))
        })

    // 当前页面包含对应商品时：
    // 1.页面可见则更新该商品
    // 2.页面不可见则刷新当前页面
    addDisposable(EventBus.getInstance()
        .toObservable(FriendRelationFormatter::class.java).observeOn(UiSchedulers.main())
        .subscribe {
          // The id and type fall back to the event's own goodsId and goodsType when it carries no
          // goods bean. In that case the visible branch does nothing, because updateGoods ignores
          // a null bean.
          if (containsGoods(it.goods?.id ?: it.goodsId, it.goods?.goodsType ?: it.goodsType)) {
            if (isShown) {
              updateGoods(it.goods, it.isCurrentGoods)
            } else {
              // 刷新当前页面
              goodsListViewModel.refresh(false)
              lastRefreshTime = System.currentTimeMillis()
            }
          }
        })
  }

  /**
   * Scoped to this fragment, so each tab page loads its own goods, while the other view models
   * come from the activity and are shared across tabs.
   */
  private val goodsListViewModel: GoodsListViewModel by lazy {
    ViewModelProvider(this).get(GoodsListViewModel::class.java)
  }

  override fun onBannerClick(index: Int, model: BannerBean) {
    // Opens the banner's url only while the fragment has a context.
    context?.let { DeepLinkRouter.open(it, model.url) }
  }

  override fun onBannerSelected(index: Int, model: BannerBean) {

  }

  private val buyViewModel: ShopViewModel by activityViewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Restores the tab passed to newInstance under the "data" key.
    tab = arguments?.getParcelable("data")
  }

  override fun onPause() {
    super.onPause()
    // Pause and resume are forwarded to the shared ShopActionViewModel so it can follow the
    // fragment's lifecycle.
    effectViewModel.onPause()
  }

  override fun onResume() {
    super.onResume()
    effectViewModel.onResume()
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShopHotGoodsBinding {
    return FragmentShopHotGoodsBinding.inflate(layoutInflater)
  }
}
