/*
 * Drives the shop home screen. It reads its arguments, asks the activity-scoped ShopViewModel for
 * data, and reacts to its LiveData by building the tab pager, the balance labels, the buy button
 * and the preview panel for the current goods. Purchases go through requestPurchaseFlow, which
 * refreshes the goods, opens ShopGoodPurchaseDialog and routes its result to a success dialog and
 * a follow-up such as jumping to the shop_mine tab. RxBus events for purchases, bank changes and
 * newly bought goods update the balances and the shop_mine badge. The badge's pending timestamp
 * stays in the tab layout's tag until that tab is opened.
 */
package com.lorrenia.shoplib.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import bankevent.UserBankEvent
import bankstore.UserBankConstants
import com.lorrenia.live.module.gift.manager.GiftManager
import com.lorrenia.shoplib.data.BlessingBag
import com.lorrenia.shoplib.data.NewlyPurchasedShopData
import com.lorrenia.shoplib.data.ReqState
import com.lorrenia.shoplib.data.ReqStatusBean
import com.lorrenia.shoplib.data.RequestStatusBean
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopRewardInfo
import com.lorrenia.shoplib.data.ShopTabConfigResp
import com.lorrenia.shoplib.data.UserBankBean
import com.lorrenia.shoplib.dialog.ShopGiftPackRewardPoolDialogFragment
import com.lorrenia.shoplib.dialog.ShopGoodPurchaseDialog
import com.lorrenia.shoplib.dialog.ShopGoodPurchaseSuccessDialog
import com.lorrenia.shoplib.dialog.ShopLuckyBagRewardDialogFragment
import com.lorrenia.shoplib.dialog.ShopNobleUpgradeConfirmDialog
import com.lorrenia.shoplib.dialog.ShopUseNumberDialogFragment
import com.lorrenia.shoplib.dialog.ShopWelfareDialogFragment
import com.lorrenia.shoplib.popup.PopUpLogger
import com.lorrenia.shoplib.popup.ShopPopUpConfig
import com.lorrenia.shoplib.viewmodel.GoodsTabViewModel
import com.lorrenia.shoplib.viewmodel.ShopPopupViewModel
import com.lorrenia.shoplib.viewmodel.ShopViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpConvertToPx
import com.lorrenia.quasato.core.toolkit.ext.listenResult
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.models.event.ShopBuyOrReceivedGoodsEvent
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import com.lorrenia.quasato.user.UserStore
import databinding.ShopHomeBinding
import hotpopup.HotRecommendPopup
import kotlinx.coroutines.launch
import luckybag.LuckyBagResult
import numberformat.NumberFormatter
import pag.PagCacheManager
import pageid.ShopPageKeys
import previewtip.PreviewTooltip
import router.DeepLinkRouter
import router.DeepLinkUrls
import rxbus.RxBus
import shopevent.ShopBuyEvent
import shopevent.ShopGoodsUpdateEvent

class ShopHomeFragment : BaseFragment<ShopHomeBinding>() {
    /**
     * activityViewModels scopes these three view models to the host activity, so the instances
     * outlive this fragment's view and are shared with other fragments of that activity.
     */
    private val shopViewModel by activityViewModels<ShopViewModel>()

    private val previewViewModel by activityViewModels<GoodsTabViewModel>()

    private val purchaseViewModel by activityViewModels<ShopPopupViewModel>()

    /**
     * Created by the first rebuildTabs call and reused; later configs only swap its tab list.
     */
    private var pagerAdapter: ShopTabPagerAdapter? = null
    /**
     * Goods shown in the preview. Each uiState update replaces it, and so does a successful
     * refresh in checkGoodsUpdate; every purchase, button and logging path reads it.
     */
    private var goodsBean: ShopGoodsBean? = null
    private var tabConfig: ShopTabConfigResp? = null
    /**
     * Kept so that a purchase request made while the dialog is added is ignored, and so that
     * onDestroyView can dismiss it.
     */
    private var purchaseDialog: ShopGoodPurchaseDialog? = null
    private var userBank: UserBankBean.UserBank? = null
    /**
     * tab1, tab2 and goodsId name the tab, sub-tab and goods to open first; rebuildTabs applies
     * them to the matching tab.
     */
    private var tab1: String? = null
    private var tab2: String? = null
    private var goodsId: String? = null
    private var source: String? = null
    private var mode: String = "shop"
    private var showSaveAvatarTips = false
    /**
     * Last screen mode applied by setScreenMode, used to skip repeated requests for the same mode.
     */
    private var fullScreenMode = false
    private var tabEditsEnabled = true

    /**
     * Receives type-conversion error messages; they are ignored.
     */
    private object HomeMessageSink : (String) -> Unit {
        override fun invoke(msg: String) {
        }
    }

    /**
     * Animator listener that makes the view visible when a show animation starts. When an
     * animation ends, it sets GONE if hiding and applies the final alpha. Both steps are posted to
     * the view, so they run after the current animation callback returns.
     */
    private class VisibilityAnimatorListener(
        private val view: View,
        private val show: Boolean,
        private val alpha: Float
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.post {
                applyVisibility(show, view, alpha)
            }
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (show) {
                view.post {
                    showView(view)
                }
            }
        }

        companion object {

            private fun showView(view: View) {
                view.visibility = View.VISIBLE
            }

            private fun applyVisibility(show: Boolean, view: View, alpha: Float) {
                view.also {
                    if (!show) {
                        it.visibility = View.GONE
                    }
                    it.alpha = alpha
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        tab1 = arguments?.getString("tab1")
        tab2 = arguments?.getString("tab2")
        goodsId = arguments?.getString("goods_id")
        source = arguments?.getString("source")
        // A missing mode falls back to "shop", the same default as the field.
        mode = arguments?.getString("mode") ?: "shop"
        // The flag may arrive either as a boolean or as its string form.
        showSaveAvatarTips = arguments?.let { args ->
            when (val value = args.get("show_save_avatar_tips")) {
                is Boolean -> value
                is String -> value.toBooleanStrictOrNull() ?: false
                else -> false
            }
        } ?: false
        // init is called with the source and mode read above before refreshData asks for data.
        shopViewModel.init(ShopPageKeys.shopPageId(), source, mode)
        shopViewModel.refreshData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Hands the preview views to the shared preview view model. The lucky-bag preview's
        // more-click then opens the reward pool dialog with the given rewards and title.
        previewViewModel.bindViews(
            binding.previewLayout.goodPreviewView,
            binding.previewLayout.goodRecordingPreviewView,
            binding.previewLayout.goodSongEffectPreviewView,
            binding.previewLayout.goodNoblePreviewView,
            binding.previewLayout.goodLuckyBagPreviewView,
            binding.previewLayout.propPreviewView,
            binding.previewLayout.intimatePreviewView,
            binding.previewLayout.perviewPlaceholder
        )
        binding.previewLayout.goodLuckyBagPreviewView.onShopLuckyBagMoreClick = { rewards, title ->
            showLuckyBagRewards(rewards, title)
        }
        // Paired with GiftManager.release in onDestroyView.
        GiftManager.prepare()
        binding.ivBack.setOnDebouncedClick {
            onBackPressedAction()
        }
        binding.baggageLayout.setOnDebouncedClick { onBaggageClick() }
        binding.contentContainer.setWarningClickListener {
            onWarningClick(it)
        }
        binding.ivCoinAdd.setOnDebouncedClick {
            onCoinAddClick()
        }
        binding.tvBuyBtn.setOnDebouncedClick {
            onBuyClick()
        }
        bindPageChangeListener()
        // Sets the baggage red dot from UserStore once at view creation; onBaggageClick refreshes
        // it after clearing.
        refreshBaggageRedDot()
    }

    private fun onBackPressedAction() {
        requireActivity().onBackPressed()
    }

    private fun onBaggageClick() {
        // The baggage deep link opens only when it is configured and non-empty, but the red dot is
        // cleared on every click.
        tabConfig?.packetDeeplink?.takeIf { it.isNotEmpty() }?.let { link ->
            DeepLinkRouter.openDeepLink(requireContext(), link)
        }
        UserStore.setShowBaggageRedDot(false)
        refreshBaggageRedDot()
    }

    private fun refreshBaggageRedDot() {
        binding.ivBaggageRedDot.isVisible = UserStore.shouldShowBaggageRedDot()
    }

    private fun onCoinAddClick() {
        DeepLinkRouter.openDeepLink(requireContext(), DeepLinkUrls.rechargeUrl("shop_goods_gold_purchase"))
    }

    private fun onBuyClick() {
        requestPurchaseFlow("click_buy")
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // Every LiveData observer uses viewLifecycleOwner, so it stops when the view is destroyed
        // and is added again with a new view.
        shopViewModel.requestStatus.observe(viewLifecycleOwner) { onReqStatusChanged(it) }
        shopViewModel.tabConfig.observe(viewLifecycleOwner) { onTabConfigLoaded(it) }
        shopViewModel.userBank.observe(viewLifecycleOwner) { onUserBankLoaded(it) }
        shopViewModel.uiState.observe(viewLifecycleOwner) { onUiStateChanged(it) }
        shopViewModel.screenMode.observe(viewLifecycleOwner) { onScreenModeChanged(it) }
        shopViewModel.loading.observe(viewLifecycleOwner) { onLoadingChanged(it) }
        shopViewModel.saveEvent.observe(viewLifecycleOwner) { onSaveClick(it) }
        shopViewModel.luckyBagResult.observe(viewLifecycleOwner) { onLuckyBagResult(it) }
        purchaseViewModel.popupConfigs.observe(viewLifecycleOwner) { onPopupConfigLoaded(it) }
        // The RxBus subscriptions and the use-count dialog result listener are set up after the
        // observers.
        subscribeEvents()
        registerDialogResults()
    }

    private fun onReqStatusChanged(bean: ReqStatusBean) {
        // contentContainer serves as the loading and warning overlay. It is visible with loading
        // while requesting and gone on success. On failure it is visible with the load-failed
        // warning, after a toast of any non-empty server message. Other states leave it unchanged.
        when (bean.state) {
            ReqState.LOADING -> {
                binding.contentContainer.visibility = View.VISIBLE
                binding.contentContainer.showLoadingIfHidden()
            }
            ReqState.SUCCESS -> {
                binding.contentContainer.visibility = View.GONE
            }
            ReqState.FAIL -> {
                if (!bean.message.isNullOrEmpty()) {
                    ToastUtils.showToast(bean.message)
                }
                binding.contentContainer.visibility = View.VISIBLE
                binding.contentContainer.showWarningMessage(ResourceUtils.getString(R.string.common_load_failed))
            }
            else -> {
            }
        }
    }

    private fun onTabConfigLoaded(resp: ShopTabConfigResp) {
        // The config is stored before rebuilding because rebuildTabs and later tab lookups read
        // the field.
        tabConfig = resp
        rebuildTabs()
    }

    private fun onUserBankLoaded(bean: UserBankBean) {
        // A response without a bank keeps the previous balances.
        val bank = bean.bank ?: return
        userBank = bank
        refreshUserBankText()
        syncCoinStats()
    }

    private fun onUiStateChanged(uiState: ShopViewModel.ShopUiState) {
        // goodsBean is assigned first because every call below reads the field rather than the
        // state.
        goodsBean = uiState.goodsBean
        updateBuyButtonState()
        bindPreviewSection()
        logProductClick()
        // isFromCoin starts the purchase flow as if the buy button had been tapped, with
        // click_coin as the logged source.
        if (uiState.isFromCoin) {
            requestPurchaseFlow("click_coin")
        }
        checkShowPreviewTip()
    }

    private fun checkShowPreviewTip() {
        maybeShowPreviewTip(goodsBean)
    }

    private fun onScreenModeChanged(isFullScreenMode: Boolean) {
        setScreenMode(isFullScreenMode)
    }

    private fun onLoadingChanged(status: Boolean) {
        binding.loadingForUnity.isVisible = status
    }

    private fun onSaveClick(event: Boolean) {
        requestPurchaseFlow("click_save")
    }

    private fun onLuckyBagResult(result: RequestStatusBean<LuckyBagResult>) {
        if (result.state == ReqState.SUCCESS) {
            // A success without rewards returns before the balance update, so gold and silver are
            // applied only together with a shown reward dialog.
            val rewards = result.data?.rewards ?: return
            ShopLuckyBagRewardDialogFragment.show(childFragmentManager, rewards)
            updateBankBalances(result.data?.gold, result.data?.silver)
        }
    }

    private fun onPopupConfigLoaded(config: ShopPopUpConfig?) {
        // Only the first popup entry counts, and only when it is a blessing_bag with bag data. Its
        // config is looked up by the same key and may be null.
        val blessingOne = config?.popupDataList?.getOrNull(0) ?: return
        if (blessingOne.popupKey != "blessing_bag") return
        val blessingBag = blessingOne.blessingBag ?: return
        val configData = config.popupConfigList?.find { it.popupKey == blessingOne.popupKey }
        showWelfareDialog(blessingOne.popupKey, blessingBag, configData)
    }

    private fun bindPageChangeListener() {
        binding.vpShop.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Updates the titles and logs for the new page and marks shop_mine read when it is
            // chosen. It then calls switchTab with the view model's own currentTabId rather than
            // the id at position.
            override fun onPageSelected(position: Int) {
                applyTabTitlesAt(position)
                logTabClickAt(position)
                val currentTab = tabConfig?.tabs?.getOrNull(position)?.tabId
                if (currentTab == "shop_mine") {
                    onMineTabSelected()
                }
                shopViewModel.switchTab(shopViewModel.currentTabId, false)
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }
        })
    }

    private fun applyTabTitlesAt(pageIndex: Int) {
        refreshTabTitles(pageIndex)
    }

    private fun logTabClickAt(pageIndex: Int) {
        logTabClick(pageIndex)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ShopHomeBinding.inflate(layoutInflater)

    fun handleNewIntent(intent: Intent) {
        selectTabByName(intent.getStringExtra("tab1"), intent.getStringExtra("tab2"))
    }

    private fun selectTabByName(first: String?, second: String?) {
        // Both names are required; a missing one leaves both the pager and the view model
        // untouched.
        if (first == null || second == null) return
        var index = -1
        // With duplicate ids the last matching position wins. If none matches, the pager stays put
        // but the view model still gets the selection.
        pagerAdapter?.tabs?.forEachIndexed { position, tab ->
            if (tab.tabId == first) {
                index = position
            }
        }
        if (index >= 0) {
            binding.vpShop.setCurrentItem(index, true)
        }
        shopViewModel.selectTab(first, second)
    }

    private fun rebuildTabs() {
        // Tabs with a null or empty id are dropped, and every index below refers to that filtered
        // list.
        val safeConfig = tabConfig ?: return
        binding.baggageLayout.isVisible = !safeConfig.packetDeeplink.isNullOrEmpty()
        val filteredTabs = safeConfig.tabs?.filter { !it.tabId.isNullOrEmpty() }
        // selectedIndex starts at the first page, moves to the config's defaultTab, and is
        // overridden by the tab1 argument when tabEditsEnabled. Example: filtered tabs [hot,
        // shop_mine, prop] with defaultTab prop and tab1 shop_mine give 2 and then 1. An empty
        // defaultTab matches no tab, because filtered ids are never empty.
        var selectedIndex = 0
        var targetIndex = -1
        val badgeIndexes = mutableListOf<Int>()
        filteredTabs?.forEachIndexed { index, shopTab ->
            if (shopTab.tabId == tabConfig?.defaultTab.orEmpty()) {
                selectedIndex = index
            }
            if (shopTab.tabId == tab1) {
                targetIndex = index
            }
            if (shopTab.redPoint) {
                badgeIndexes.add(index)
            }
        }
        // The tab named by tab1 also receives goodsId and tab2 as its defaultGoodId and
        // defaultTab.
        if (targetIndex != -1 && tabEditsEnabled) {
            selectedIndex = targetIndex
            filteredTabs?.getOrNull(targetIndex)?.apply {
                defaultGoodId = this@ShopHomeFragment.goodsId
                defaultTab = this@ShopHomeFragment.tab2
            }
        }
        // The adapter, the tab click interceptor and the tab layout's pager link are set up only
        // for the first config; later calls reuse them.
        if (pagerAdapter == null) {
            pagerAdapter = ShopTabPagerAdapter(childFragmentManager, selectedIndex)
            binding.vpShop.adapter = pagerAdapter
            binding.tabLayout.setInterceptTabClickListener { position -> shouldInterceptTabClick(position) }
            binding.tabLayout.setViewPager(binding.vpShop)
        }
        val pagerSize = filteredTabs?.size ?: 0
        // Keeps every other page alive: 5 tabs give a limit of 4, while 0 or 1 tab gives 1.
        binding.vpShop.offscreenPageLimit = if (pagerSize > 1) pagerSize - 1 else 1
        pagerAdapter?.setTabs(filteredTabs)
        binding.tabLayout.w()
        // Jumps to the chosen page without animation, then shows the red-point badges and applies
        // titles and a tab log for that page.
        binding.vpShop.setCurrentItem(selectedIndex, false)
        badgeIndexes.forEach {
            setTabBadgeVisible(true, it)
        }
        applyTabTitlesAt(selectedIndex)
        logTabClickAt(selectedIndex)
        purchaseViewModel.source = source
        showHotRecommendPopup()
        // A shop_mine tab carrying newly purchased data may raise its badge through
        // syncMineTabTimestamp.
        tabConfig?.tabs?.find { it.tabId == "shop_mine" }?.let { mineTab ->
            mineTab.newlyPurchasedShopData?.let {
                syncMineTabTimestamp(it.timestamp)
            }
        }
    }

    private fun shouldInterceptTabClick(position: Int): Boolean {
        // Always returns false, so no tab click is intercepted.
        return false
    }

    private fun onMineTabSelected() {
        markMineTabRead()
    }

    private fun refreshTabTitles(position: Int) {
        // Uses the same filtered order as the pager, so index matches the title view position.
        tabConfig?.tabs?.filter { !it.tabId.isNullOrEmpty() }?.forEachIndexed { index, shopTab ->
            if (shopTab.tabIcon.isNullOrEmpty()) {
                return
            }
            val titleView = binding.tabLayout.getTitleView(index) ?: return@forEachIndexed
            if (position == index) {
                // The "tab_icon" prefix (8 chars) is replaced by the icon span.
                titleView.text = SpannableString("tab_icon${shopTab.tabName}").apply {
                    setSpan(createTabIconSpan(titleView, shopTab.tabIcon.orEmpty()), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                titleView.text = shopTab.tabName
            }
        }
    }

    private fun createTabIconSpan(renderTextView: TextView, url: String): EmojiSpanDrawable {
        return EmojiSpanDrawable(renderTextView, url).apply {
            // The icon is drawn as a 20 dp square.
            setSize(20.dpConvertToPx(), 20.dpConvertToPx())
        }
    }

    private fun triggerGoodsUpdate(source: String) {
        checkGoodsUpdate(source)
    }

    private fun checkGoodsUpdate(source: String) {
        // Refreshes the goods through the view model before opening the purchase dialog, with
        // loadingForUnity shown while the request runs.
        val safeGoods = goodsBean ?: return
        binding.loadingForUnity.setVisible()
        lifecycleScope.launch {
            try {
                val result = shopViewModel.refreshGoodsBean(safeGoods)
                val latest = result.first
                val message = result.second ?: ResourceUtils.getString(R.string.shop_goods_unavailable)
                binding.loadingForUnity.setGone()
                // A null result means the goods cannot be offered. The message, or a default
                // unavailable text, is toasted, and an update event with no bean but the old id
                // and type is posted. No dialog opens.
                if (latest == null) {
                    ToastUtils.showToast(message)
                    RxBus.getDefault().post(
                        ShopGoodsUpdateEvent(
                            null,
                            true,
                            productId = goodsBean?.id,
                            goodsType = goodsBean?.goodsType
                        )
                    )
                } else {
                    // The fresh bean replaces goodsBean before the dialog is built, so the dialog
                    // and its logs use the latest data.
                    goodsBean = latest
                    RxBus.getDefault().post(ShopGoodsUpdateEvent(latest, true))
                    showPurchaseDialogFrom(source)
                }
            } catch (e: Exception) {
                // If the refresh throws, the loader is hidden and the dialog still opens with the
                // goods as they were before the refresh.
                binding.loadingForUnity.setGone()
                showPurchaseDialogFrom(source)
            }
        }
    }

    private fun requestGoodsRefresh() {
        shopViewModel.refreshGoods()
    }

    private fun showNobleUpgradeDialog(bean: ShopGoodsBean) {
        // Without popup info the goods are refreshed at once; otherwise the refresh waits for the
        // confirm dialog's callback.
        val popup = bean.nobleInfo?.popupInfo ?: run {
            requestGoodsRefresh()
            return
        }
        ShopNobleUpgradeConfirmDialog.show(childFragmentManager, popup) {
            requestGoodsRefresh()
        }
    }

    private fun showGoodsToast(bean: ShopGoodsBean, view: View) {
        ToastUtils.showToast(bean.accessDesc)
    }

    private fun showHotRecommendPopup() {
        val config = tabConfig ?: return
        // A missing hot_recommend tab gives -1, which getOrNull turns into null, so no popup
        // shows. The popup also needs popup data, a title view and text.
        val index = config.tabs?.indexOfFirst { it.tabId == "hot_recommend" } ?: return
        val tab = tabConfig?.tabs?.getOrNull(index) ?: return
        val popup = tab.popupDialog ?: return
        val title = binding.tabLayout.getTitleView(index) ?: return
        val text = popup.text ?: return
        // Tapping the popup switches the pager to the hot_recommend tab.
        HotRecommendPopup(requireContext(), text) { selectHotRecommendTab() }.show(title)
    }

    private fun requestPurchaseFlow(source: String) {
        // Shared entry for the buy button, the save event and the coin flag. Goods owned forever
        // never open the purchase flow.
        val bean = goodsBean ?: return
        if (bean.boughtInfo?.isForever == true) {
            return
        }
        triggerGoodsUpdate(source)
    }

    private fun selectHotRecommendTab() {
        var index = -1
        pagerAdapter?.tabs?.forEachIndexed { position, tab ->
            if (tab.tabId == "hot_recommend") {
                index = position
            }
        }
        if (index >= 0) {
            binding.vpShop.setCurrentItem(index, true)
        }
    }

    private fun jumpToMineTab(goodsType: String) {
        var mineIndex = -1
        pagerAdapter?.tabs?.forEachIndexed { position, tab ->
            if (tab.tabId == "shop_mine") {
                mineIndex = position
            }
        }
        if (mineIndex >= 0) {
            binding.vpShop.setCurrentItem(mineIndex, true)
        }
        shopViewModel.selectTab("shop_mine", goodsType)
    }

    private fun showGoodPurchaseDialog(source: String) {
        // Skipped when the fragment is detached or a purchase dialog is already added, so repeated
        // taps do not stack dialogs.
        if (!isAdded) {
            return
        }
        if (purchaseDialog?.isAdded == true) {
            return
        }
        // The dialog's callback sends its dialog, the bought goods, the message and the gift flag
        // to handlePurchaseResult.
        purchaseDialog = ShopGoodPurchaseDialog.newInstance(
            goodsBean,
            true,
            source,
            shopViewModel.getPurchaseChannel()
        ) { dialog, _, shopData, msg, isGift ->
            handlePurchaseResult(dialog, shopData, msg, isGift)
        }
        purchaseDialog?.showDialog(childFragmentManager, "ShopGoodPurchaseDialog")
        logPurchaseEnter(source)
    }

    private fun handlePurchaseResult(
        dialog: ShopGoodPurchaseDialog,
        shopData: ShopGoodsBean,
        msg: String?,
        isGift: Boolean
    ) {
        // The purchase dialog is closed first. A gift only shows a toast, while a purchase shows
        // the success dialog, whose button runs handlePurchaseSuccessAction.
        dialog.dismissAllowingStateLoss()
        val isNoble: Boolean
        if (isGift) {
            ToastUtils.showToastRes(R.string.shop_gift_sent)
        } else {
            isNoble = goodsBean?.isNoble == true
            // Button texts and labels come from the fragment's goodsBean, while the name and cover
            // come from the purchased shopData.
            val (primary, secondary) = buildSuccessTexts(
                goodsBean?.goodsType,
                goodsBean?.isSpecialConfig,
                goodsBean?.isBuyUse
            )
            val hasBuyUse = goodsBean?.isBuyUse == true
            val goodsTypeLabel = getGoodsTypeLabel(goodsBean?.goodsType)
            ShopGoodPurchaseSuccessDialog.show(
                childFragmentManager,
                shopData.name,
                shopData.coverImg,
                primary,
                secondary,
                msg,
                goodsTypeLabel
            ) {
                handlePurchaseSuccessAction(isNoble, hasBuyUse, it)
            }
        }
        // Data is reloaded and the success logged for both gifts and purchases.
        shopViewModel.refreshData()
        logPurchaseSuccess(isGift)
    }

    private fun buildSuccessTexts(
        goodsType: String?,
        canSave: Boolean?,
        isBuyUse: Boolean?
    ): Pair<String, String?> {
        // Example: noble, an intimate keepsake type or buy-and-use goods get the view text plus
        // the secondary text. Otherwise isSpecialConfig, passed as canSave, gives the use text
        // plus the secondary text, and anything else gets only the confirm text with no secondary.
        if ((goodsType == "noble"
                || goodsType == "intimate_keepsake"
                || goodsType == "intimate_keepsake_card")
            || isBuyUse == true
        ) {
            return ResourceUtils.getString(R.string.shop_purchase_success_view) to
                ResourceUtils.getString(R.string.shop_purchase_success_secondary)
        }
        return if (canSave == true) {
            ResourceUtils.getString(R.string.shop_use) to ResourceUtils.getString(R.string.shop_purchase_success_secondary)
        } else {
            ResourceUtils.getString(R.string.shop_purchase_success_confirm) to null
        }
    }

    private fun getGoodsTypeLabel(goodsType: String?): String {
        // Only gift_pack goods get the gift pack tip; every other type, including null, gets the
        // generic goods tip.
        return if (goodsType == "gift_pack") {
            ResourceUtils.getString(R.string.shop_gift_pack_purchase_tip)
        } else {
            ResourceUtils.getString(R.string.shop_goods_purchase_tip)
        }
    }

    private fun handlePurchaseSuccessAction(isNoble: Boolean, hasBuyUse: Boolean, dialog: ShopGoodPurchaseSuccessDialog) {
        dialog.dismissAllowingStateLoss()
        // Only the first matching branch runs, in this order: noble, intimate keepsake, intimate
        // keepsake card, buy-and-use, batch goods with a positive owned count, then special
        // config. When none match, nothing more happens.
        when {
            isNoble -> jumpToMineTab("noble")
            goodsBean?.isIntimateKeepsake == true -> jumpToMineTab("intimate_keepsake")
            goodsBean?.isIntimateKeepsakeCard == true -> jumpToMineTab("intimate_keepsake_card")
            // Buy-and-use goods return to the first page.
            hasBuyUse -> binding.vpShop.setCurrentItem(0, true)
            goodsBean?.isBatchBuy == true && (goodsBean?.boughtInfo?.haveNum ?: 0) > 0 -> {
                ShopUseNumberDialogFragment.show(childFragmentManager, goodsBean?.boughtInfo?.haveNum ?: 0)
            }
            goodsBean?.isSpecialConfig == true -> {
                refreshGoods()
            }
        }
    }

    private fun refreshGoods() {
        shopViewModel.refreshGoods()
    }

    private fun logPurchaseSuccess(isGift: Boolean?) {
        // Each of the three log helpers skips goods without SKUs and reads prices and terms from
        // the first SKU only.
        val bean = goodsBean ?: return
        if (bean.skuList.isNullOrEmpty()) return
        val sku = bean.skuList?.firstOrNull()
        AnalyticsTracker.track(
            "shop_shoppage_purchase_success_enter",
            AnalyticsTracker.EventBuilder()
                .putInt("product_id", goodsBean?.id)
                .putString("goods_type", goodsBean?.goodsType)
                .putInt("init_price", sku?.price)
                .putString("discount", sku?.discount)
                .putInt("deal_price", sku?.buyForSelfPrice)
                .putInt("deal_subscription", sku?.effectiveDays)
                .putLong("coin_remain", userBank?.gold)
                .putString("goods_source", goodsBean?.getConfigName())
                .putBoolean("is_gift", isGift == true)
        )
    }

    private fun logProductClick() {
        val bean = goodsBean ?: return
        if (bean.skuList.isNullOrEmpty()) return
        val sku = bean.skuList?.firstOrNull()
        AnalyticsTracker.track(
            "shop_shoppage_click_product_click",
            AnalyticsTracker.EventBuilder()
                .putInt("product_id", goodsBean?.id)
                .putString("goods_type", goodsBean?.goodsType)
                .putInt("init_price", sku?.price)
                .putInt("show_price", sku?.sellPrice)
                .putString("discount", sku?.discount)
                .putString("goods_source", goodsBean?.getConfigName())
                .putInt("show_subscription", sku?.effectiveDays)
        )
    }

    private fun logPurchaseEnter(source: String) {
        val bean = goodsBean ?: return
        if (bean.skuList.isNullOrEmpty()) return
        val sku = bean.skuList?.firstOrNull()
        AnalyticsTracker.track(
            "shop_shoppage_enter_product_purchase_enter",
            AnalyticsTracker.EventBuilder()
                .putString("source", source)
                .putInt("product_id", goodsBean?.id)
                .putString("goods_type", goodsBean?.goodsType)
                .putInt("init_price", sku?.price)
                .putInt("show_price", sku?.sellPrice)
                .putInt("show_subscription", sku?.effectiveDays)
                .putLong("remain_subscription", goodsBean?.boughtInfo?.expireSecond ?: 0L)
        )
    }

    private fun showPurchaseDialogFrom(source: String) {
        showGoodPurchaseDialog(source)
    }

    private fun showPreviewTooltip(context: Context, view: TextView) {
        PreviewTooltip(context).show(view)
    }

    private fun openExtraDescLink(bean: ShopGoodsBean, view: View) {
        ToastUtils.showToast(bean.extraDesc?.desc)
    }

    private fun openGoodsPreviewUrl(bean: ShopGoodsBean) {
        DeepLinkRouter.openDeepLink(requireContext(), bean.preview?.deeplink)
    }

    private fun onNonPurchaseClick(bean: ShopGoodsBean, view: View) {
        DeepLinkRouter.open(context, bean.activityInfo?.deeplink)
    }

    private fun onPreviewBuyClick(isMine: Boolean, bean: ShopGoodsBean, view: View) {
        // Ownership comes from the view model's boughtInfo, not from the bean's own boughtInfo.
        val info = shopViewModel.boughtInfo
        // On the shop_mine tab an owned item gets an action by type. Noble opens the upgrade
        // dialog, batch goods with a positive count open the use-count dialog, and intimate types
        // open their check link when present. Any other item refreshes the goods.
        if (info?.isHaving == true && isMine) {
            if (bean.isNoble) {
                showNobleUpgradeDialog(bean)
            } else if (bean.isBatchBuy == true && (bean.boughtInfo?.haveNum ?: 0) > 0) {
                ShopUseNumberDialogFragment.show(childFragmentManager, bean.boughtInfo?.haveNum ?: 0)
            } else if (bean.isIntimateKeepsake || bean.isIntimateKeepsakeCard) {
                bean.intimacyCheckUrl?.let { url ->
                    DeepLinkRouter.openDeepLink(requireContext(), url)
                }
            } else {
                refreshGoods()
            }
            return
        }
        // Outside that case, the preview's button calls clearGoodsSelection.
        shopViewModel.clearGoodsSelection()
    }

    private fun bindPreviewSection() {
        val bean = goodsBean ?: return
        val previewBinding = binding.previewLayout
        // Intimate goods with an extra description show its title in the receive-way row. Other
        // goods show the activity name there, and isInvisible keeps the row's space when the name
        // is empty.
        if ((bean.isIntimateKeepsake || bean.isIntimateKeepsakeCard) && bean.extraDesc != null) {
            previewBinding.llReceiveWay.isVisible = true
            previewBinding.tvReceiveWay.text = bean.extraDesc?.title
            previewBinding.ivReceiveWayTip.setOnClickListener { view ->
                openExtraDescLink(bean, view)
            }
        } else {
            previewBinding.llReceiveWay.isInvisible = bean.activityInfo?.name.isNullOrEmpty()
            previewBinding.tvReceiveWay.text = bean.activityInfo?.name
            previewBinding.ivReceiveWayTip.setOnClickListener { view ->
                showGoodsToast(bean, view)
            }
        }
        if (bean.isProductType2 && bean.goodsType == "song_recording") {
            previewBinding.clVipTip.isVisible = false
            previewBinding.tvVipTip.text = bean.preview?.text
            previewBinding.ivVipTextTag.isVisible = bean.boughtInfo?.isHaving != true
            previewBinding.ivVipTextTag.setOnDebouncedClick {
                openGoodsPreviewUrl(bean)
            }
        } else {
            previewBinding.clVipTip.isVisible = false
        }
        // The buy button is reset to visible and the non-purchase text hidden before the branches
        // below adjust them.
        previewBinding.tvPreviewBuyBtn.isVisible = true
        previewBinding.tvNonPurchaseMethod.isVisible = false
        // Checked once here, so the click listener keeps the tab state from when the section was
        // bound.
        val isMine = tabConfig?.tabs?.getOrNull(binding.vpShop.currentItem)?.tabId == "shop_mine"
        previewBinding.tvPreviewBuyBtn.setOnClickListener { view ->
            onPreviewBuyClick(isMine, bean, view)
        }
        // && binds tighter than ||: an owned item is one owned forever, batch-use of product type
        // 2, or currently held.
        if (isMine && (bean.boughtInfo?.isForever == true || bean.isBatchUse == true && bean.isProductType2 || bean.boughtInfo?.isHaving == true)) {
            // Song effects, recordings, prop cards and isPropKtvExpCard goods show a disabled
            // owned label, and items in use show a disabled in-use label. The rest get a use
            // button, shown only for special config goods.
            if (bean.goodsType == "song_effect" || bean.goodsType == "song_recording" || bean.goodsType == "prop_card" || bean.isPropKtvExpCard) {
                previewBinding.tvPreviewBuyBtn.isVisible = true
                previewBinding.tvPreviewBuyBtn.isEnabled = false
                previewBinding.tvPreviewBuyBtn.text = ResourceUtils.getString(R.string.shop_owned)
            } else if (bean.boughtInfo?.isUsing == true) {
                previewBinding.tvPreviewBuyBtn.isVisible = true
                previewBinding.tvPreviewBuyBtn.isEnabled = false
                previewBinding.tvPreviewBuyBtn.text = ResourceUtils.getString(R.string.shop_in_use)
            } else {
                previewBinding.tvPreviewBuyBtn.isVisible = bean.isSpecialConfig
                previewBinding.tvPreviewBuyBtn.isEnabled = true
                previewBinding.tvPreviewBuyBtn.text = ResourceUtils.getString(R.string.shop_use)
            }
            return
        }
        // Goods with an activity name swap the buy button for the how-to-get link, which opens the
        // activity's deep link.
        if (bean.activityInfo?.name.isNullOrEmpty().not()) {
            previewBinding.tvPreviewBuyBtn.isVisible = false
            previewBinding.tvNonPurchaseMethod.isVisible = true
            previewBinding.tvNonPurchaseMethod.text = ResourceUtils.getString(R.string.shop_how_to_get)
            previewBinding.tvNonPurchaseMethod.isEnabled = true
            previewBinding.tvNonPurchaseMethod.setOnClickListener { view ->
                onNonPurchaseClick(bean, view)
            }
        } else {
            previewBinding.tvPreviewBuyBtn.isVisible = true
            previewBinding.tvPreviewBuyBtn.isEnabled = true
            // Example: canBuy false with canGiven true shows the send-gift text; any other
            // combination shows buy.
            if (bean.canBuy != true && bean.canGiven == true) {
                previewBinding.tvPreviewBuyBtn.text = ResourceUtils.getString(R.string.shop_send_gift)
            } else {
                previewBinding.tvPreviewBuyBtn.text = ResourceUtils.getString(R.string.shop_buy)
            }
        }
    }

    private fun updateBuyButtonState() {
        val bean = goodsBean ?: return
        // The flags default to false when the bean lacks the info.
        val forever = bean.boughtInfo?.isForever ?: false
        val buying = bean.boughtInfo?.isHaving ?: false
        val songRecording = bean.isProductType2
        val hasSubscriptionInfo = bean.isBatchUse == true
        val canBuy = bean.canBuy == true
        val canGiven = bean.canGiven == true
        // Branches run in priority order, and when none match the button keeps its previous text
        // and enabled state. Example: canBuy with a held item shows renew, while ownership forever
        // shows a disabled owned label whatever canBuy says.
        when {
            forever -> {
                binding.tvBuyBtn.isEnabled = false
                binding.tvBuyBtn.text = ResourceUtils.getString(R.string.shop_owned)
            }
            songRecording -> if (hasSubscriptionInfo) {
                binding.tvBuyBtn.isEnabled = false
                binding.tvBuyBtn.text = ResourceUtils.getString(R.string.shop_owned)
            } else {
                binding.tvBuyBtn.isEnabled = true
                binding.tvBuyBtn.text = ResourceUtils.getString(R.string.shop_buy)
            }
            canBuy -> {
                binding.tvBuyBtn.isEnabled = true
                binding.tvBuyBtn.text = ResourceUtils.getString(if (buying) R.string.shop_renew else R.string.shop_buy)
            }
            canGiven -> {
                binding.tvBuyBtn.isEnabled = true
                binding.tvBuyBtn.text = ResourceUtils.getString(R.string.shop_send_gift)
            }
        }
    }

    private fun onBuyResponse(event: ShopBuyEvent) {
        // A response without a body is ignored; otherwise shop_mine gets a badge and the returned
        // balances are applied.
        val resp = event.resp ?: return
        showMineTabBadge()
        updateBankBalances(resp.currentGold, resp.currentSilver)
    }

    private fun onUserBankUpdated(event: UserBankEvent) {
        // Returns early when both balances already hold the unset markers.
        if (userBank?.gold == UserBankConstants.unsetGold && userBank?.silver == UserBankConstants.unsetSilver) {
            return
        }
        userBank?.gold = UserBankConstants.resetGold
        userBank?.silver = UserBankConstants.unsetSilver
        refreshUserBankText()
    }

    private fun showWelfareDialog(popupKey: String?, data: BlessingBag, config: ShopPopUpConfig.PopupConfig?) {
        ShopWelfareDialogFragment.show(childFragmentManager, data)
        PopUpLogger.recordShown(popupKey, config)
    }

    private fun showLuckyBagRewards(rewards: List<ShopRewardInfo>, title: String?) {
        ShopGiftPackRewardPoolDialogFragment.show(childFragmentManager, rewards, title)
    }

    private fun setScreenMode(isFullScreenMode: Boolean) {
        // Nothing happens when the requested mode equals the last applied one.
        if (isFullScreenMode == fullScreenMode) return
        animateFullScreenAlpha(binding.topBar, fullScreenMode)
        animateFullScreenAlpha(binding.tabLayout, fullScreenMode)
        animateFullScreenAlpha(binding.vpShop, fullScreenMode)
        animateFullScreenAlpha(binding.clAssets, fullScreenMode)
        animateFullScreenAlpha(binding.previewLayout.clPreview, fullScreenMode)
        fullScreenMode = isFullScreenMode
    }

    private fun animateFullScreenAlpha(view: View, isFullScreenMode: Boolean) {
        // A true flag fades the view to fully opaque and false to fully transparent, over 300 ms.
        // The view is made visible when the animation starts.
        val targetAlpha = if (isFullScreenMode) 1f else 0f
        view.animate()
            .alpha(targetAlpha)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }

            })
            .setDuration(300)
            .start()
    }

    private fun onWarningClick(view: View) {
        // Tapping the failure warning reloads the page data with the same page id and source.
        shopViewModel.reload(ShopPageKeys.shopPageId(), source)
    }

    private fun refreshUserBankText() {
        // Without a loaded bank the labels keep their current text.
        if (userBank == null) return
        binding.tvSilver.text = NumberFormatter.format(userBank?.silver ?: 0L)
        binding.tvGold.text = NumberFormatter.format(userBank?.gold ?: 0L)
    }

    private fun syncCoinStats() {
        // Stores the balances through UserBankConstants, with silver converted to Int and missing
        // values stored as 0.
        UserBankConstants.saveGold(userBank?.gold ?: 0L)
        UserBankConstants.saveSilver(userBank?.silver?.toInt() ?: 0)
    }

    private fun refreshForNobleEvent(event: ShopBuyOrReceivedGoodsEvent) {
        val data = event.data
        // Event data is parsed as NewlyPurchasedShopData; null data or a null parse result is
        // ignored.
        if (data != null) {
            JsonUtils.fromJson(data, NewlyPurchasedShopData::class.java)?.let {
                syncMineTabTimestamp(it.timestamp)
            }
        }
    }

    private fun syncMineTabTimestamp(ts: Long) {
        // A timestamp that differs from the stored read time is kept in the tab layout's tag until
        // markMineTabRead saves it. The badge shows only if a shop_mine tab exists.
        if (UserStore.getShopMineReadTime() != ts) {
            var mineIndex = -1
            pagerAdapter?.tabs?.forEachIndexed { position, tab ->
                if (tab.tabId == "shop_mine") {
                    mineIndex = position
                }
            }
            binding.tabLayout.tag = ts
            if (mineIndex >= 0) {
                showMineTabBadge()
            }
        }
    }

    private fun showMineTabBadge() {
        // No badge is added while shop_mine is the current page.
        if (pagerAdapter?.tabIdAt(binding.vpShop.currentItem) == "shop_mine") {
            return
        }
        val mineIndex = pagerAdapter?.tabs?.indexOfFirst { it.tabId == "shop_mine" } ?: -1
        if (mineIndex >= 0) {
            setTabBadgeVisible(true, mineIndex)
        }
    }

    private fun markMineTabRead() {
        (binding.tabLayout.tag as? Long)?.let {
            UserStore.setShopMineReadTime(it)
        }
        var mineIndex = -1
        pagerAdapter?.tabs?.forEachIndexed { position, tab ->
            if (tab.tabId == "shop_mine") {
                mineIndex = position
            }
        }
        if (mineIndex >= 0) {
            setTabBadgeVisible(false, mineIndex)
        }
    }

    private fun setTabBadgeVisible(visible: Boolean, tabPos: Int) {
        if (visible) {
            binding.tabLayout.E(tabPos)
            // Shown badges get the shop_tab_badge color as their background.
            binding.tabLayout.getMsgView(tabPos)?.setBackgroundColor(ResourceUtils.getColor(R.color.shop_tab_badge))
        } else {
            binding.tabLayout.u(tabPos)
        }
    }

    private fun maybeShowPreviewTip(goods: ShopGoodsBean?) {
        if (goods == null) return
        val ctx = context ?: return
        // One-shot: the flag is cleared before the visibility check, so the tooltip is tried at
        // most once per fragment, even when the button is hidden.
        if (!showSaveAvatarTips) return
        showSaveAvatarTips = false
        val tipsTarget = binding.previewLayout.tvPreviewBuyBtn ?: return
        if (!tipsTarget.isVisible) return
        // Posted to run later on the view's message queue rather than during this update.
        tipsTarget.post {
            showPreviewTooltip(ctx, tipsTarget)
        }
    }

    private fun subscribeEvents() {
        // Each subscription is added to the disposables. The bank and goods subscriptions pass an
        // error handler that ignores errors.
        addDisposable(
            RxBus.getDefault()
                .toObservable(ShopBuyEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe {
                    onBuyResponse(it)
                }
        )
        RxBus.getDefault()
            .toObservable(UserBankEvent::class.java)
            .observeOn(q71.a_2.a())
            .subscribe({
                onUserBankUpdated(it)
            }, {
            })
            ?.let { addDisposable(it) }
        RxBus.getDefault()
            .toObservable(ShopBuyOrReceivedGoodsEvent::class.java)
            .observeOn(q71.a_2.a())
            .subscribe({
                onGoodsEventReceived(it)
            }, {
            })
            ?.let { addDisposable(it) }
    }

    private fun onGoodsEventReceived(event: ShopBuyOrReceivedGoodsEvent) {
        refreshForNobleEvent(event)
    }

    private fun updateBankBalances(gold: Long?, silver: Long?) {
        if (gold == null && silver == null) return
        gold?.let {
            userBank?.gold = it
        }
        silver?.let {
            userBank?.silver = it
        }
        refreshUserBankText()
    }

    private fun registerDialogResults() {
        // Results from the use-count dialog arrive under its request key.
        listenResult(ShopUseNumberDialogFragment.REQUEST_KEY_USE_COUNT) { key, result ->
            onUseNumberResult(key, result)
        }
    }

    private fun onUseNumberResult(key: String, result: Bundle) {
        // getInt gives 0 when the count is missing.
        val number = result.getInt(ShopUseNumberDialogFragment.ARG_KEY_USE_COUNT)
        shopViewModel.useGoods(number)
    }

    private fun logTabClick(position: Int) {
        val tabs = tabConfig?.tabs ?: return
        // Indexes into the filtered tab list, matching pager positions.
        val tab = tabs.filter { !it.tabId.isNullOrEmpty() }[position]
        AnalyticsTracker.track(
            "shop_shoppage_click_tab1_click",
            AnalyticsTracker.EventBuilder().putString("type", tab.tabId)
        )
    }

    override fun onDestroyView() {
        // Releases what initView prepared, clears the cache and drops the dialog reference before
        // the view goes away.
        GiftManager.release()
        PagCacheManager.clearAll()
        purchaseDialog?.dismissAllowingStateLoss()
        purchaseDialog = null
        super.onDestroyView()
    }
}
