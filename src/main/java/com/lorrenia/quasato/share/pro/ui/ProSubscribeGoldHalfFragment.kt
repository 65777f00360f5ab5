/*
 * Shows a half-height subscription sheet. Its data and control flow run as follows: initData asks
 * the view model to load subscription info, and the observers registered in initObserver render
 * the titles, a paged rights carousel with its indicator, the auto-renew switch and the SKU list,
 * and switch the container between loading, warning and content states. Tapping a SKU makes it the
 * only selected adapter item. Continue buys that item through the view model, and the result
 * callbacks run on the UI thread only while the fragment is still alive. On success the current
 * user is marked pro, an event is posted and the page closes through the listener, or by finishing
 * the activity when no listener is set. When there are more than three SKUs, an expand icon
 * unlocks scrolling, slides the bottom bar and rotates the icon.
 */
package com.lorrenia.quasato.share.pro.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setTextOrGone
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.share.R.drawable
import com.lorrenia.quasato.share.pro.bean.ProSubscribeGoldInfoResult
import com.lorrenia.quasato.share.pro.component.GoldSkuListener
import com.lorrenia.quasato.share.pro.component.ProSubscribeGoldSkuComponent
import com.lorrenia.quasato.share.pro.viewmodel.ProSubscribeGoldViewModel
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.IconView
import com.lorrenia.quasato.shared.view.LockableNestedScrollView
import com.lorrenia.quasato.user.UserManager

import databinding.ProSubscribeGoldHalfBinding

import ik0.ReportHelper
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import intent.IntentFactory
import rights.RightsPagerAdapter
import thread.ThreadUtils
import event.SubscribeStatusEvent
import tracker.SubscribeTracker
import bus.EventCenter
import router.DeepLinkRouter
import appinfo.AppInfo
import urlparam.UrlParamBuilder

class ProSubscribeGoldHalfFragment : BaseFragment<ProSubscribeGoldHalfBinding>(), GoldSkuListener {

    companion object {
        /**
         * Packs the launch values into the arguments Bundle; a null selectedSkuDay is stored as 0,
         * so it reaches the view model the same way a missing argument does.
         */
        fun newInstance(
            subscribeSource: String,
            subscribeSourceSubPage: String?,
            effectName: String?,
            selectedSkuDay: Int?,
            proSubscribeListener: ProSubscribeListener,
            rInfo: String?
        ): ProSubscribeGoldHalfFragment {
            val fragment = ProSubscribeGoldHalfFragment()
            val args = Bundle().apply {
                putString("pro_subscribe_source", subscribeSource)
                putString("sub_page", subscribeSourceSubPage)
                putString("key_effect_name", effectName)
                putInt("key_selected_sku", selectedSkuDay ?: 0)
                putString("r_info", rInfo)
            }
            // The listener is kept only in a field, not in the Bundle; when it is null, closePage
            // falls back to finishing the host activity.
            fragment.proSubscribeListener = proSubscribeListener
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each argument is read lazily on first use, so it sees the Bundle set in newInstance; a
     * missing source becomes an empty string.
     */
    private val subscribeSource: String by lazy { readSubscribeSource() }
    private val subPage: String? by lazy { readSubPage() }
    private val effectName: String? by lazy { readEffectName() }
    private val selectedSku: Int by lazy { readSelectedSku() }
    private val rInfo: String? by lazy { readRInfo() }

    private val viewModel: ProSubscribeGoldViewModel by viewModels()
    private val adapter: LegoAdapter by lazy { createAdapter() }
    private var rightsAdapter: RightsPagerAdapter? = null
    /**
     * Holds the current entrance set so that a restart or onDetach can cancel it.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Holds the sweep animation that the entrance set starts when it ends, so that onDetach can
     * cancel it as well.
     */
    private var translationAnimator: ObjectAnimator? = null
    private var proSubscribeListener: ProSubscribeListener? = null
    /**
     * Starts false, which matches the scroll lock applied in bindSubscribeInfo; each tap on the
     * expand icon flips it.
     */
    private var isExpanded = false
    /**
     * A snapshot of the models last handed to the adapter, used only to compare the SKU count with
     * collapsedSkuLimit.
     */
    private var skuModels: List<ProSubscribeGoldSkuComponent.GoldSkuModel> = emptyList()
    /**
     * With 3 SKUs the expand icon stays hidden; with 4 it is shown.
     */
    private val collapsedSkuLimit = 3

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = ProSubscribeGoldHalfBinding.inflate(inflater, container, false)

    override fun initData() {
        super.initData()
        // The result arrives through the subscribeInfo and reqStatus observers, not as a return
        // value.
        viewModel.loadSubscribeInfo(subscribeSource, selectedSku)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupViews()
        bindClickListeners()
        SubscribeTracker.reportPageShow(buildTrackingParams())
    }

    override fun initObserver() {
        super.initObserver()
        // The observers are bound to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed and never touch a stale binding.
        viewModel.subscribeInfo.observe(viewLifecycleOwner, ::onInfoLoaded)
        viewModel.reqStatus.observe(viewLifecycleOwner, ::onReqStatusChanged)
        viewModel.buyStatus.observe(viewLifecycleOwner, ::onBuyStatusChanged)
    }

    override fun getPageName(): String {
        return "gold_pro_subscribe"
    }

    /**
     * Cancels both animators before detaching so their end listeners stop driving the views after
     * the fragment leaves.
     */
    override fun onDetach() {
        animatorSet?.cancel()
        translationAnimator?.cancel()
        super.onDetach()
    }

    private fun readSubscribeSource(): String {
        return arguments?.getString("pro_subscribe_source") ?: ""
    }

    private fun readSubPage(): String? {
        return arguments?.getString("sub_page")
    }

    private fun readEffectName(): String? {
        return arguments?.getString("key_effect_name")
    }

    private fun readSelectedSku(): Int {
        return arguments?.getInt("key_selected_sku", 0) ?: 0
    }

    private fun readRInfo(): String? {
        return arguments?.getString("r_info")
    }

    private fun setupViews() {
        // Caps the sheet at 75% of the screen height; for example, a 2000 px screen gives a
        // maximum of 1500 px.
        binding.contentLayout.setMaxHeight((ScreenUtils.getScreenHeight() * 0.75f).toInt())
        rightsAdapter = RightsPagerAdapter(binding.rightsViewpager.context)
        binding.rightsViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) = Unit

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            // Keeps the dot indicator in step with the page the user swipes to.
            override fun onPageSelected(position: Int) {
                binding.rightsIndicator.setActivePos(position)
            }
        })
        binding.rightsViewpager.setAdapter(rightsAdapter)
        adapter.x(ProSubscribeGoldSkuComponent(this))
        binding.proSubscribeSkuList.layoutManager = LinearLayoutManager(binding.proSubscribeSkuList.context)
        binding.proSubscribeSkuList.adapter = adapter
        if (ResourceUtils.isRtl()) {
            // In right-to-left layouts the continue button gets a mirrored background.
            binding.proSubscribeContinueScaleAnimationView.setBackgroundResource(drawable.pro_subscribe_continue_rtl_bg)
        }
        binding.proSubscribeTxtPrivacyPolicy.paint.isUnderlineText = true
        binding.proSubscribeTxtTermsOfService.paint.isUnderlineText = true
        // Tapping the warning retries the same load that initData made.
        binding.contentContainer.setWarningClickListener { viewModel.loadSubscribeInfo(subscribeSource, selectedSku) }
    }

    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener { onBackClick() }
        binding.ivClose.setOnClickListener { onCloseClick() }
        binding.proSubscribeContinueContainer.setOnDebouncedClick { onContinueClick() }
        binding.llProSubscribeGoldExpandIcon.setOnDebouncedClick { onExpandIconClick() }
        binding.proSubscribeTxtPrivacyPolicy.setOnDebouncedClick { openPrivacyPolicy() }
        binding.proSubscribeTxtTermsOfService.setOnDebouncedClick { openTermsOfService() }
    }

    private fun onBackClick() {
        closePage(false)
    }

    private fun onCloseClick() {
        closePage(false)
    }

    /**
     * Single selection: each GoldSkuModel in the adapter is flagged only if its id matches the
     * tapped one, so tapping the current choice again leaves it selected, and every row is rebound
     * so the old highlight clears.
     */
    override fun onGoldSkuClick(model: ProSubscribeGoldSkuComponent.GoldSkuModel) {
        val gsm = adapter.items
        gsm.forEach {
            if (it is ProSubscribeGoldSkuComponent.GoldSkuModel) {
                it.skuInfo.isSelected = it.skuId == model.skuId
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun onContinueClick() {
        purchaseSelectedSku()
    }

    private fun onExpandIconClick() {
        toggleExpand()
    }

    private fun openPrivacyPolicy() {
        DeepLinkRouter.open(
            AppContextHolder.getContext(),
            UrlParamBuilder.build(AppInfo.privacyUrl(), "title", ResourceUtils.getString(string.privacy_policy))
        )
    }

    private fun openTermsOfService() {
        DeepLinkRouter.open(
            AppContextHolder.getContext(),
            UrlParamBuilder.build(AppInfo.termsUrl(), "title", ResourceUtils.getString(string.terms_of_service))
        )
    }

    private fun createAdapter(): LegoAdapter {
        return LegoAdapter()
    }

    private fun onInfoLoaded(data: ProSubscribeGoldInfoResult?) {
        bindSubscribeInfo(data)
    }

    private fun onReqStatusChanged(reqStatus: ReqStatusBean) {
        // LOADING shows the loader only if it is hidden. A FAIL carrying a null or empty message
        // changes nothing, while one with text both toasts it and shows it as the retryable
        // warning.
        when (reqStatus.state) {
            ReqState.LOADING -> {
                binding.contentContainer.showLoadingIfHidden()
            }
            ReqState.SUCCESS -> {
                binding.contentContainer.showContentState()
            }
            ReqState.FAIL -> {
                if (!reqStatus.message.isNullOrEmpty()) {
                    ToastUtils.show(reqStatus.message)
                    binding.contentContainer.showWarningMessage(reqStatus.message ?: "")
                }
            }
            else -> Unit
        }
    }

    private fun onBuyStatusChanged(buyStatus: ReqStatusBean) {
        // The purchase overlay is visible only while the state is LOADING; every other state hides
        // it.
        when (buyStatus.state) {
            ReqState.LOADING -> {
                binding.buyLoadingView.visibility = View.VISIBLE
            }
            else -> {
                binding.buyLoadingView.visibility = View.GONE
            }
        }
    }

    private fun bindSubscribeInfo(data: ProSubscribeGoldInfoResult?) {
        // A null result leaves the current views untouched.
        data ?: return
        if (!data.subTitle.isNullOrEmpty()) {
            binding.proSubscribeSubTitle.visibility = View.VISIBLE
            binding.proSubscribeSubTitle.text = data.subTitle
        } else {
            binding.proSubscribeSubTitle.visibility = View.GONE
        }
        binding.tvProTitle.setTextOrGone(data.mainTitle)
        // The title image appears whenever the text title is not VISIBLE, so exactly one of the
        // two is shown.
        binding.ivProTitle.visibility = if (binding.tvProTitle.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        val rightsList = data.userRights.orEmpty()
        if (rightsList.isEmpty()) {
            binding.rightsViewpager.visibility = View.GONE
        } else {
            binding.rightsViewpager.visibility = View.VISIBLE
            // A missing rights adapter counts as 0 pages. The carousel is reset to page 0, and the
            // indicator is hidden when there is one page or none.
            val circleCount = rightsAdapter?.setRights(rightsList) ?: 0
            binding.rightsViewpager.currentItem = 0
            binding.rightsIndicator.setCircleCount(circleCount)
            if (circleCount <= 1) {
                binding.rightsIndicator.visibility = View.GONE
            } else {
                binding.rightsIndicator.visibility = View.VISIBLE
                binding.rightsIndicator.setActivePos(0)
            }
        }
        // The checked state is set before this bind attaches its listener, so filling in the
        // server value on the first bind is not reported as a user switch.
        binding.autoRenewCheckBox.isChecked = data.isAutoRenew
        updateAutoRenewText(data.isAutoRenew)
        binding.autoRenewCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateAutoRenewText(isChecked)
            // The switch event carries if_on as 1 or 0, merged with the common tracking params.
            val params = mutableMapOf<String, Any?>(
                "if_on" to (if (isChecked) 1 else 0)
            ).apply { putAll(buildTrackingParams()) }
            SubscribeTracker.reportAutoRenewSwitch(params)
        }
        val skuList = data.skuInfoList
        if (skuList.isNullOrEmpty()) {
            binding.proSubscribeSkuList.visibility = View.GONE
            binding.proSubscribeContinueContainer.visibility = View.GONE
        } else {
            binding.proSubscribeSkuList.visibility = View.VISIBLE
            binding.proSubscribeContinueContainer.visibility = View.VISIBLE
            // The first SKU flagged selected that has an id wins, otherwise the first SKU. For
            // example, [A selected without an id, B selected, C] picks B.
            val selectedSku = skuList.firstOrNull { it.isSelected == true && !it.skuId.isNullOrEmpty() } ?: skuList.firstOrNull()
            // Only SKUs with an id become rows; isSelected is rewritten on the source beans so
            // that exactly the chosen id reads as selected.
            this.skuModels = skuList.filter { !it.skuId.isNullOrEmpty() }.map {
                it.isSelected = it.skuId == selectedSku?.skuId
                ProSubscribeGoldSkuComponent.GoldSkuModel(it.skuId ?: "", it)
            }
            adapter.q(skuModels)
            updateExpandIcon()
            // The list starts collapsed, with vertical scrolling locked until the user expands it.
            setScrollEnabled(binding.halfNestedScrollView, false)
            startEntranceAnimation()
        }
        // Recomputes the list's bottom margin after layout with no subtraction, matching the
        // collapsed state.
        scheduleBottomPadding(0)
    }

    private fun purchaseSelectedSku() {
        // Uses the first selected row; if no row is selected, the tap does nothing and nothing is
        // reported.
        val selectedSku = adapter.items.filterIsInstance<ProSubscribeGoldSkuComponent.GoldSkuModel>()
            .firstOrNull { it.skuInfo.isSelected == true } ?: return
        SubscribeTracker.reportContinueClick(buildTrackingParams(selectedSku.skuId))
        // Auto-renew is read from the switch at tap time, so a user change overrides the server
        // default.
        val isAutoRenew = binding.autoRenewCheckBox.isChecked
        viewModel.purchase(
            skuId = selectedSku.skuId,
            uiPrice = selectedSku.skuInfo.priceValue,
            isAutoRenew = isAutoRenew,
            onSuccess = { skuId ->
                runIfAttached {
                    notifyPurchaseSuccess(skuId)
                }
            },
            onError = { errorCode, errorMsg, skuId ->
                runIfAttached {
                    handlePurchaseError(errorCode, errorMsg, skuId)
                }
            }
        )
    }

    private fun closePage(isSubscribeSuccess: Boolean) {
        // The close is reported before the result is delivered, on both the success and dismiss
        // paths.
        SubscribeTracker.reportPageClose(buildTrackingParams())
        proSubscribeListener?.onSubscribeResult(isSubscribeSuccess) ?: activity?.finish()
    }

    private fun runIfAttached(run: Runnable) {
        // Posts to the UI thread and checks, at run time rather than post time, that the context
        // is alive and the fragment is not detached; otherwise the work is dropped.
        ThreadUtils.runOnUiThread {
            if (context.isContextAlive() && !isDetached) {
                run.run()
            }
        }
    }

    private fun notifyPurchaseSuccess(skuId: String?) {
        handlePurchaseSuccess(ResourceUtils.getString(string.pro_subscribe_success), skuId)
    }

    private fun setScrollEnabled(scrollView: LockableNestedScrollView, enabled: Boolean) {
        scrollView.setVerticalScrollOnlyDisabled(!enabled)
    }

    private fun startEntranceAnimation() {
        // Cancels any earlier entrance before building a new one, so rebinding does not stack
        // animations.
        animatorSet?.cancel()
        val entranceSet = AnimatorSet()
        // Waits 200 ms and re-checks that the fragment is alive, because the view may be gone by
        // then.
        binding.proSubscribeContinueScaleAnimationView.postDelayed({
            if (context.isContextAlive() && !isDetached) {
                val emerged = ObjectAnimator.ofFloat(binding.proSubscribeContinueScaleAnimationView, "scaleX", 0.2f, 1.0f)
                    .setDuration(500L)
                // The content fades in over 100 ms (500 / 5), while the button widens from 20% to
                // full width over 500 ms.
                val alphaAnimator = ObjectAnimator.ofFloat(binding.continueContentView, "alpha", 0.0f, 1.0f)
                    .setDuration(500L / 5)
                entranceSet.playTogether(emerged, alphaAnimator)
                entranceSet.interpolator = FastOutSlowInInterpolator()
                entranceSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // The button becomes visible only once the scale starts, so it never shows
                        // full-size before growing.
                        binding.proSubscribeContinueScaleAnimationView.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (context.isContextAlive()) {
                            binding.proSubscribeContinueTranslationAnimationView.visibility = View.VISIBLE
                            // After the entrance ends, a sweep view crosses one full screen width
                            // in 1000 ms and is then hidden again.
                            translationAnimator = ObjectAnimator.ofFloat(
                                binding.proSubscribeContinueTranslationAnimationView,
                                "translationX",
                                0.0f,
                                ScreenUtils.getScreenWidth().toFloat()
                            ).setDuration(1000L)
                            translationAnimator?.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    binding.proSubscribeContinueTranslationAnimationView.visibility = View.GONE
                                }
                            })
                            translationAnimator?.start()
                        }
                    }
                })
                animatorSet = entranceSet
                entranceSet.start()
            }
        }, 200)
    }

    private fun toggleExpand() {
        // Expanding unlocks scrolling, shrinks the bottom margin by 85 dp and slides the bar down
        // by the same 85 dp, so the list gains that space. Collapsing reverses each step.
        isExpanded = !isExpanded
        if (isExpanded) {
            setScrollEnabled(binding.halfNestedScrollView, true)
            scheduleBottomPadding(85)
            animateBottomContainer(false)
            animateExpandIcon(0f, 180f)
        } else {
            // Scrolls back to the top before locking, so the collapsed list is not left part-way
            // down.
            binding.halfNestedScrollView.fullScroll(View.FOCUS_UP)
            setScrollEnabled(binding.halfNestedScrollView, false)
            scheduleBottomPadding(0)
            animateBottomContainer(true)
            animateExpandIcon(180f, 0f)
        }
    }

    private fun updateExpandIcon() {
        // The arrow icon is reset to point down each time the list is rebound.
        if (skuModels.size <= collapsedSkuLimit) {
            binding.llProSubscribeGoldExpandIcon.visibility = View.GONE
        } else {
            binding.llProSubscribeGoldExpandIcon.visibility = View.VISIBLE
            binding.proSubscribeGoldExpandIcon.setIconType(IconView.IconType.ARROW_BOTTOM)
        }
    }

    private fun updateAutoRenewText(isAutoRenew: Boolean) {
        binding.tvAutoRenewTip.text = if (isAutoRenew) {
            ResourceUtils.getString(string.auto_renew_on)
        } else {
            ResourceUtils.getString(string.auto_renew_off)
        }
    }

    private fun scheduleBottomPadding(subtractDp: Int) {
        // Posted so that it runs after layout, when the bottom container has a real height.
        binding.llProSubscribeGoldBottomContainer.post { applyBottomMargin(subtractDp) }
    }

    private fun applyBottomMargin(subtractDp: Int) {
        // For example, a 300 px container with 85 dp subtracted at density 2 (170 px) gives a 130
        // px margin. A result of zero or less, as in an unmeasured container, leaves the margin
        // unchanged.
        val availableHeight = binding.llProSubscribeGoldBottomContainer.height - dpToPx(subtractDp)
        if (availableHeight <= 0) return
        // The cast requires the SKU list to sit directly in a RelativeLayout.
        val listLayoutParams = binding.proSubscribeSkuList.layoutParams as RelativeLayout.LayoutParams
        listLayoutParams.bottomMargin = availableHeight
        binding.proSubscribeSkuList.layoutParams = listLayoutParams
    }

    private fun animateBottomContainer(translateUp: Boolean) {
        val distance = dpToPx(85).toFloat()
        // translateUp runs from 85 dp back to 0 when collapsing; otherwise the bar moves from 0
        // down to 85 dp.
        val animator = ObjectAnimator.ofFloat(
            binding.llProSubscribeGoldBottomContainer,
            "translationY",
            if (translateUp) distance else 0f,
            if (translateUp) 0f else distance
        )
        animator.duration = 400
        animator.interpolator = FastOutSlowInInterpolator()
        animator.start()
    }

    private fun animateExpandIcon(from: Float, to: Float) {
        // The icon rotates 0 to 180 degrees when expanding and back when collapsing, over the same
        // 400 ms as the bar.
        val animator = ObjectAnimator.ofFloat(binding.proSubscribeGoldExpandIcon, "rotation", from, to)
        animator.duration = 400
        animator.interpolator = FastOutSlowInInterpolator()
        animator.start()
    }

    private fun buildTrackingParams(skuId: String? = null): Map<String, Any?> {
        // show_point, page_style and sub_page are always present. subscribe_sku and effect are
        // added only when they are non-empty, while r_info is always put, even when it is null.
        return mutableMapOf<String, Any?>(
            "show_point" to subscribeSource,
            "page_style" to "coin_half_popup",
            "sub_page" to subPage
        ).apply {
            if (!skuId.isNullOrEmpty()) {
                put("subscribe_sku", skuId)
            }
            if ((effectName?.length ?: 0) > 0) {
                put("effect", effectName)
            }
            put("r_info", rInfo)
        }
    }

    private fun handlePurchaseError(errorCode: String, errorMsg: String, skuId: String?) {
        // The error text is always toasted, and one specific error code also triggers the report
        // dispatcher, which needs a live activity.
        ToastUtils.show(errorMsg)
        if (errorCode == "40000011") {
            activity?.let { ReportHelper.ReportDispatcher.dispatch(IntentFactory.DEFAULT, it, getPageName(), "proSubscribeGold") }
        }
        // The tracker receives a fixed code rather than the errorCode that was passed in; the
        // original message and SKU travel in the params.
        SubscribeTracker.reportSubscribeError(
            errorCode = 7,
            errorMsg = errorMsg,
            extras = buildTrackingParams(skuId)
        )
    }

    private fun handlePurchaseSuccess(msg: String, skuId: String?) {
        // Reports the result, toasts, marks the current user (if any) as pro and posts the status
        // event before closing, so listeners see the new state before the page goes away.
        SubscribeTracker.reportSubscribeResult(true, buildTrackingParams(skuId))
        ToastUtils.show(msg)
        UserManager.getCurrentUser()?.isPro = true
        EventCenter.getInstance().post(SubscribeStatusEvent(subscribeSource, true))
        closePage(true)
    }
}
