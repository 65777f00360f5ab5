/*
 * Shows a half-height Pro subscription panel: it loads subscription info through the view model,
 * then fills in titles, a paged rights list and a selectable SKU list, and runs an entrance
 * animation and an optional countdown. Fragment arguments (source, sub page, preselected SKU,
 * effect, r_info) feed both SKU preselection and every tracking payload built by
 * buildTrackingParams. Purchase and restore calls report back through callbacks that are moved to
 * the main thread and dropped once the page is gone. Success posts a subscription event and closes
 * via the listener, or finishes the activity when there is none. The countdown and animators are
 * shared state, stopped in onDetach and when the app goes to the background.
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

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.formatCountdown
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setTextOrGone
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.pro.bean.ProSubscribeInfoResult
import com.lorrenia.quasato.share.pro.component.ProSubscribeSkuComponent
import com.lorrenia.quasato.share.pro.component.SkuListener
import com.lorrenia.quasato.share.pro.viewmodel.ProSubscribeViewModel
import com.lorrenia.quasato.shared.models.event.AppForegroundChangeEvent
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.IconView
import com.lorrenia.quasato.shared.view.LockableNestedScrollView

import bus.RxBus
import appinfo.AppInfo
import databinding.ProSubscribeHalfBinding
import event.SubscribeStatusEvent
import rights.RightsPagerAdapter
import router.DeepLinkRouter
import thread.ThreadUtils
import tracker.SubscribeTracker
import urlparam.UrlParamBuilder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class ProSubscribeHalfFragment : BaseFragment<ProSubscribeHalfBinding>(),
    SkuListener {

    /**
     * Scoped to this fragment; used for loading info, purchasing and restoring.
     */
    private val viewModel by viewModels<ProSubscribeViewModel>()

    /**
     * Lazy so one adapter instance backs the SKU RecyclerView and is the source of the selected
     * SKU for buying and gold clicks.
     */
    private val legoAdapter: LegoAdapter by lazy { LegoAdapter() }


    /**
     * Falls back to an empty string, so tracking and the subscription event always get a non-null
     * source.
     */
    private val subscribeSource by lazy {
        arguments?.getString("pro_subscribe_source") ?: ""
    }

    private val subPage by lazy {
        arguments?.getString("sub_page")
    }

    //内容右滑相关
    private var rightsAdapter: RightsPagerAdapter? = null

    // 购买成功标记，成功后 onDetach 时不再上报关闭事件
    private var purchased: Boolean = false

    /**
     * Set only while a countdown is ticking; cancelCountdown disposes it and clears it to null.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Last flag and end time passed to startCountdown, kept so the countdown can be restarted when
     * the app returns to the foreground.
     */
    private var showCountdown = false
    private var countdownEndTime: Long = 0L

    /**
     * Kept so a new entrance animation, or onDetach, can cancel the one still running.
     */
    private var continueAnimatorSet: AnimatorSet? = null
    private var translationAnimator: ObjectAnimator? = null

    // 默认选中的 sku Id
    private val skuId by lazy {
        // A SKU id with top priority when bindData picks the initially selected SKU.
        arguments?.getString("sku_id")
    }

    // 特效名称
    private val effectName by lazy {
        arguments?.getString("key_effect_name")
    }

    private val rInfo by lazy {
        arguments?.getString("r_info")
    }

    /**
     * Only assigned by newInstance and not stored in the arguments, so an instance built any other
     * way has these listeners null: closePage then finishes the activity and the gold button does
     * nothing.
     */
    private var proSubscribeListener: ProSubscribeListener? = null

    private var goldClickListener: GoldSubscribeClickListener? = null

    /**
     * Always carries show_point, page_style, sub_page and r_info (r_info may be null);
     * subscribe_sku and effect are added only when non-empty, so passing null for skuId gives a
     * page-level payload.
     */
    private fun buildTrackingParams(skuId: String?): MutableMap<String, Any?> = mutableMapOf<String, Any?>(
        "show_point" to subscribeSource,
        "page_style" to "half_popup",
        "sub_page" to subPage
    ).apply {
        if (!skuId.isNullOrEmpty()) {
            put("subscribe_sku", skuId)
        }
        if (!effectName.isNullOrEmpty()) {
            put("effect", effectName)
        }
        put("r_info", rInfo)
    }

    /**
     * Runs on the main thread after a successful load; sections whose data is empty are hidden
     * instead of left blank.
     */
    private fun bindData(data: ProSubscribeInfoResult) {
        if (!data.subTitle.isNullOrEmpty()) {
            binding.proSubscribeSubTitle.visibility = View.VISIBLE
            binding.proSubscribeSubTitle.text = data.subTitle
        } else {
            binding.proSubscribeSubTitle.visibility = View.GONE
        }
        binding.tvProTitle.setTextOrGone(data.mainTitle)
        // The image title is the fallback: it shows only when setTextOrGone has hidden the text
        // title because mainTitle was empty.
        binding.ivProTitle.visibility = if (binding.tvProTitle.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // 处理权益列表
        val rights = data.userRights ?: emptyList()
        if (rights.isEmpty()) {
            binding.rightsViewpager.visibility = View.GONE
        } else {
            binding.rightsViewpager.visibility = View.VISIBLE
            // Page count comes from the adapter, or 0 if it was never created; the indicator
            // appears only for two or more pages, so a single page shows no dots.
            val circleCount = rightsAdapter?.setRights(rights) ?: 0
            binding.rightsViewpager.currentItem = 0
            binding.rightsIndicator.setCircleCount(circleCount)
            if (circleCount > 1) {
                binding.rightsIndicator.visibility = View.VISIBLE
                binding.rightsIndicator.setActivePos(0)
            } else {
                binding.rightsIndicator.visibility = View.GONE
            }
        }
        // sku 列表
        if (data.skuInfoList.isNullOrEmpty()) {
            binding.proSubscribeSkuList.visibility = View.GONE
            binding.proSubscribeContinueContainer.visibility = View.GONE
        } else {
            binding.proSubscribeSkuList.visibility = View.VISIBLE
            binding.proSubscribeContinueContainer.visibility = View.VISIBLE
            // Selection priority: the SKU id from the arguments, then the first item flagged
            // selected that has an id, then the first item. Example: with args "b" and items
            // a(selected), b, c, b is chosen; with no args a is chosen.
            val selectSkuBean = if (!skuId.isNullOrEmpty()) {
                data.skuInfoList.find { skuId == it.skuId }
            } else {
                null
            }
                ?: (data.skuInfoList.find { it.isSelected == true && !it.skuId.isNullOrEmpty() })
                ?: data.skuInfoList.getOrNull(0)
            // Items without an id are dropped, and isSelected is rewritten on each item so exactly
            // the chosen SKU is marked; startBuy and the gold button later find it through this
            // flag.
            skuComponents = data.skuInfoList.filter { !it.skuId.isNullOrEmpty() }.map {
                it.isSelected = it.skuId == selectSkuBean?.skuId
                ProSubscribeSkuComponent.SkuModel(it.skuId ?: "", it, data.showType)
            }
            legoAdapter.q(skuComponents)
            updateExpandIcon()
            // The list starts collapsed with vertical scrolling locked; toggleExpand unlocks it.
            setScrollEnabled(binding.halfNestedScrollView, false)
            // A missing flag or countdown value counts as no countdown.
            startCountdown(data.isShowCountdown ?: false, data.countdown ?: 0L)
            startScaleAnimation()
        }
        binding.btnGoldSubscribe.isVisible = data.isShowGoldSku
        if (data.isShowGoldSku) {
            SubscribeTracker.logGoldSkuShow(buildTrackingParams(null))
        }
        // Posted so the bottom container has been measured before its height is used for the list
        // margin.
        scheduleBottomMargin(0)
    }

    private fun setScrollEnabled(scrollView: LockableNestedScrollView, enabled: Boolean) {
        // The view API takes the inverse flag, so enabled = false locks vertical scrolling.
        scrollView.setVerticalScrollOnlyDisabled(!enabled)
    }

    /**
     * 开始继续按钮的缩放动画
     */
    private fun startScaleAnimation() {
        // Cancels any earlier run before a reload starts a new one, so two sets never animate the
        // same views.
        continueAnimatorSet?.cancel()
        val expandAnimatorSet = AnimatorSet()
        // Starts 200 ms after posting, with a 500 ms scale phase.
        binding.proSubscribeContinueScaleAnimationView.postDelayed({
            playEntranceAnimation(this, 500, expandAnimatorSet)
        }, 200)
    }

    private fun playEntranceAnimation(
        fragment: ProSubscribeHalfFragment,
        duration: Long,
        set: AnimatorSet
    ) {
        // Skips the whole animation when the context is gone or the fragment is detached, since
        // the callback can run after the page closes.
        if (fragment.context.isContextAlive() && !fragment.isDetached) {
            val imageViews =
                arrayListOf(binding.proSubscribeContinueScaleAnimationView as View)
            // The continue view grows horizontally from 20% to full width over the full duration.
            val frameAnimSet =
                fragment.createScaleAnimatorSet(
                    list = imageViews,
                    duration = duration
                )
            // Alpha
            val subTitleBubbleAlphaAnim =
                ObjectAnimator.ofFloat(
                    binding.proSubscribeContinueText,
                    "alpha",
                    0.0f,
                    1.0f
                ).setDuration(duration / 5)
            // Both fades take a fifth of the duration, 100 ms for the 500 ms passed in, so the
            // text and countdown appear early in the scale.
            val flashAlphaAnim =
                ObjectAnimator.ofFloat(binding.proSubscribeCountdownContainer, "alpha", 0.0f, 1.0f)
                    .setDuration(
                        duration / 5
                    )
            set.playTogether(
                frameAnimSet,
                subTitleBubbleAlphaAnim,
                flashAlphaAnim
            )
            set.interpolator = FastOutSlowInInterpolator()
            set.addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        binding.proSubscribeContinueScaleAnimationView.visibility = View.VISIBLE
                    }

                    // When the scale phase ends, a second view sweeps from its position across one
                    // screen width in 1000 ms and is hidden at the end; the context check stops
                    // this from touching a destroyed page.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (!fragment.context.isContextAlive()) {
                            return
                        }
                        binding.proSubscribeContinueTranslationAnimationView.visibility = View.VISIBLE
                        // 横向位移动画
                        fragment.translationAnimator = ObjectAnimator.ofFloat(
                            binding.proSubscribeContinueTranslationAnimationView,
                            "translationX",
                            0f,
                            ScreenUtils.screenWidth().toFloat()
                        ).setDuration(
                            1000
                        )
                        fragment.translationAnimator?.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                binding.proSubscribeContinueTranslationAnimationView.visibility = View.GONE
                            }
                        })
                        fragment.translationAnimator?.start()
                    }
                }
            )
            // Stored so startScaleAnimation and onDetach can cancel it.
            fragment.continueAnimatorSet = set
            set.start()
        }
    }

    /**
     * Builds one scaleX animator per view, all played together; only scaleX changes, so the height
     * stays as it is.
     */
    private fun createScaleAnimatorSet(
        list: List<View>,
        duration: Long
    ): AnimatorSet {
        val objectAnimatorList: MutableList<Animator> =
            ArrayList(
                list.size
            )
        for (imageView in list) {
            val scaleXAnimator =
                ObjectAnimator.ofFloat(imageView, "scaleX", 0.2f, 1.0f)
            scaleXAnimator.duration = duration
            objectAnimatorList.add(scaleXAnimator)
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(objectAnimatorList)
        return animatorSet
    }

    // 倒计时
    private fun startCountdown(
        isShowCountdown: Boolean,
        countTime: Long
    ) {
        // The inputs are stored before the early returns so a foreground restart can repeat the
        // same decision.
        showCountdown = isShowCountdown
        countdownEndTime = countTime
        cancelCountdown()
        // No flag or a non-positive value hides the countdown entirely.
        if (!isShowCountdown || countTime <= 0L) {
            binding.proSubscribeCountdownContainer.visibility = View.GONE
            return
        }
        binding.proSubscribeCountdownContainer.visibility = View.VISIBLE
        // countTime is treated as an end time in epoch seconds, so the remainder comes from the
        // clock. Example: an end time 90 s from now gives 90, shown now and then counted down once
        // per second.
        var remainS = countTime - System.currentTimeMillis() / 1000
        // An end time already passed shows a fixed string and starts no timer.
        if (remainS < 0) {
            binding.proSubscribeCountdownText.text = ResourceUtils.getString(
                SharedR.string.pb
            )
            return
        }
        binding.proSubscribeCountdownText.text = remainS.formatCountdown()
        countdownDisposable = Observable.interval(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Ticks are counted locally; a restart from the foreground recomputes the
                    // value from the clock instead, so time spent in the background is not lost.
                    remainS--
                    if (remainS >= 0) {
                        binding.proSubscribeCountdownText.text = remainS.formatCountdown()
                    } else {
                        binding.proSubscribeCountdownText.text = ResourceUtils.getString(
                            SharedR.string.pb
                        )
                    }
                    // 倒计时结束
                    if (remainS <= 0L) {
                        cancelCountdown()
                    }
                },
                {

                }
            )
    }

    /**
     * Safe to call with no countdown running, because of the null-safe dispose.
     */
    private fun cancelCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    /**
     * false slides the bottom container down by 65 dp from its resting place; true brings it back
     * from 65 dp to 0. Both take 400 ms.
     */
    private fun animateBottomContainer(toOriginalPosition: Boolean) {
        val container = binding.llProSubscribeBottomContainer
        val targetTranslationY = 65.dpToPx().toFloat()
        val animator = ObjectAnimator.ofFloat(
            container,
            "translationY",
            if (toOriginalPosition) targetTranslationY else 0f,
            if (toOriginalPosition) 0f else targetTranslationY
        )
        animator.duration = 400
        animator.interpolator = FastOutSlowInInterpolator()
        animator.start()
    }

    /**
     * 动画展开/折叠 Icon
     */
    private fun animateExpandIcon(fromDegree: Float, toDegree: Float) {
        val imageView = binding.proSubscribeExpandIcon
        val animator = ObjectAnimator.ofFloat(imageView, "rotation", fromDegree, toDegree)
        animator.duration = 400
        animator.interpolator = FastOutSlowInInterpolator()
        animator.start()
    }

    private fun initViews() {
        // Caps the content at 75% of the screen height so the panel stays a half-height popup.
        binding.proSubscribeContentContainer.setMaxHeight((ScreenUtils.screenHeight() * 0.75f).toInt())

        // 右滑相关
        rightsAdapter = RightsPagerAdapter(binding.rightsViewpager.context)
        binding.rightsViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the indicator dot in step with the page the user swiped to.
            override fun onPageSelected(position: Int) {
                binding.rightsIndicator.setActivePos(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        binding.rightsViewpager.adapter = rightsAdapter

        // 布局
        legoAdapter.x(ProSubscribeSkuComponent(this, false))
        // Vertical list; selection changes reach this fragment through onSkuClick, since this
        // fragment is handed to the SKU component as its listener.
        binding.proSubscribeSkuList.apply {
            layoutManager = LinearLayoutManager(binding.proSubscribeSkuList.context)
            adapter = legoAdapter
        }

        // Night mode only swaps the background of the scaling continue view.
        if (ResourceUtils.isNightMode()) {
            binding.proSubscribeContinueScaleAnimationView.setBackgroundResource(R.drawable.k)
        }

        // Underlines the three link-style texts by changing the paint flag instead of using styled
        // text.
        binding.proSubscribeTxtPrivacyPolicy.paint.isUnderlineText = true
        binding.proSubscribeTxtTermsOfService.paint.isUnderlineText = true
        binding.proSubscribeTxtRestore.paint.isUnderlineText = true
    }

    private var expanded = false
    private var skuComponents: List<ProSubscribeSkuComponent.SkuModel> = emptyList()
    /**
     * More SKUs than this shows the expand control; three or fewer keep it hidden.
     */
    private val expandThreshold = 3

    /**
     * The expand order matters: scrolling is unlocked, then the list margin shrinks by 65 dp to
     * match the bottom container sliding 65 dp down, then the icon turns 180°. Collapsing scrolls
     * back to the top first, so the list is not left scrolled while locked.
     */
    private fun toggleExpand() {
        expanded = !expanded
        if (expanded) {
            setScrollEnabled(binding.halfNestedScrollView, true)
            scheduleBottomMargin(65)
            animateBottomContainer(false)
            animateExpandIcon(0f, 180f)
        } else {
            binding.halfNestedScrollView.fullScroll(View.FOCUS_UP)
            setScrollEnabled(binding.halfNestedScrollView, false)
            scheduleBottomMargin(0)
            animateBottomContainer(true)
            animateExpandIcon(180f, 0f)
        }
    }

    /**
     * Posting defers the margin until after the next layout pass, when the container has a real
     * height.
     */
    private fun scheduleBottomMargin(bottom: Int) {
        binding.llProSubscribeBottomContainer.apply {
            this.post {
                applyBottomMargin(this@ProSubscribeHalfFragment, bottom)
            }
        }
    }

    /**
     * The list's bottom margin is the container height minus the given offset. Example: a 200 px
     * container with bottom 65 at 2x density gives 200 − 130 = 70 px; a result of zero or less
     * leaves the margin unchanged.
     */
    private fun applyBottomMargin(fragment: ProSubscribeHalfFragment, bottom: Int) {
        val height = fragment.binding.llProSubscribeBottomContainer.height - bottom.dpToPx()
        if (height > 0) {
            val layoutParams = fragment.binding.proSubscribeSkuList.layoutParams as RelativeLayout.LayoutParams
            layoutParams.bottomMargin = height
            fragment.binding.proSubscribeSkuList.layoutParams = layoutParams
        }
    }

    /**
     * Called after each bind; the icon is reset to the arrow-down type, matching the collapsed
     * state bindData sets up.
     */
    private fun updateExpandIcon() {
        if (skuComponents.size <= expandThreshold) {
            binding.llProSubscribeExpandIcon.visibility = View.GONE
        } else {
            binding.llProSubscribeExpandIcon.visibility = View.VISIBLE
            binding.proSubscribeExpandIcon.setIconType(IconView.IconType.ARROW_BOTTOM)
        }
    }

    /**
     * Both the close button and the area outside the panel close without success.
     */
    private fun bindClickListeners() {
        // 关闭
        binding.proSubscribeClose.setOnClickListener {
            closePage(false)
        }
        binding.proSubscribeOutside.setOnClickListener {
            closePage(false)
        }
        // 点击购买
        binding.proSubscribeContinueContainer.setOnDebouncedClick {
            startBuy()
        }
        // 恢复购买
        binding.proSubscribeTxtRestore.setOnDebouncedClick {
            restorePurchase()
        }

        binding.proSubscribeTxtPrivacyPolicy.setOnDebouncedClick {
            DeepLinkRouter.open(AppContextHolder.getContext(), UrlParamBuilder.build(AppInfo.privacyUrl(), "title", ResourceUtils.getString(SharedR.string.zX)))
        }
        binding.proSubscribeTxtTermsOfService.setOnDebouncedClick {
            DeepLinkRouter.open(AppContextHolder.getContext(), UrlParamBuilder.build(AppInfo.termsUrl(), "title", ResourceUtils.getString(SharedR.string.Qf0)))
        }

        // 展开更多
        binding.llProSubscribeExpandIcon.setOnDebouncedClick {
            toggleExpand()
        }
        // 金币
        binding.btnGoldSubscribe.setOnDebouncedClick {
            // Passes the currently selected SKU, or null if none is marked, to the gold listener.
            val skuList =
                legoAdapter.items.filterIsInstance<ProSubscribeSkuComponent.SkuModel>()
            val skuSelect = skuList.find { it.skuInfo.isSelected == true }
            goldClickListener?.onGoldSubscribeClick(skuSelect?.skuInfo)
            SubscribeTracker.logGoldSkuClick(buildTrackingParams(null))
        }
    }

    /**
     * Shares the loading, success and error handlers with startBuy, so a successful restore also
     * closes the page with a success result.
     */
    private fun restorePurchase() {
        viewModel.restorePurchases(
            { runOnUiIfAlive { this.showBuyLoading() } },
            { suc, notifyServerTip, skuId -> runOnUiIfAlive { onBuySuccessOnUi(notifyServerTip ?: "", suc, skuId) } },
            { code, errorMsg, skuId -> runOnUiIfAlive { onBuyErrorOnUi(code, errorMsg ?: "", skuId) } })
    }

    /**
     * Does nothing when no SKU is marked selected; otherwise it logs the click with that SKU and
     * buys with its id and offer data.
     */
    private fun startBuy() {
        // 找到当前选中的SKU
        val skuList = legoAdapter.items
            .filterIsInstance<ProSubscribeSkuComponent.SkuModel>()
        val skuSelect = skuList.find { it.skuInfo.isSelected == true }
        if (skuSelect != null) {
            SubscribeTracker.logContinueClick(buildTrackingParams(skuSelect.skuId))
            viewModel.purchaseSku(
                skuSelect.skuId,
                skuSelect.skuInfo.offerId,
                skuSelect.skuInfo.offerType,
                { runOnUiIfAlive { this.showBuyLoading() } },
                { suc, notifyServerTip, skuId -> runOnUiIfAlive { onBuySuccessOnUi(notifyServerTip ?: "", suc, skuId) } },
                { code, errorMsg, skuId -> runOnUiIfAlive { onBuyErrorOnUi(code, errorMsg ?: "", skuId) } }
            )
        }
    }

    // 在主线程执行，页面已不可用时忽略
    private fun runOnUiIfAlive(run: Runnable) {
        // View model callbacks are routed to the UI thread and dropped when the fragment is no
        // longer usable, so late results never touch destroyed views.
        ThreadUtils.runOnUiThread {
            if (context.isContextAlive() && !isDetached) {
                run.run()
            }
        }
    }

    private fun showBuyLoading() {
        binding.buyLoadingView.visibility = View.VISIBLE
    }

    private fun onBuySuccessOnUi(
        notifyServerTip: String,
        isBuy: Boolean,
        skuId: String?
    ) {
        // Set first so onDetach, which may follow closePage, skips the close event.
        purchased = true
        binding.buyLoadingView.visibility = View.GONE
        // isBuy comes from the view model and goes to tracking as is.
        SubscribeTracker.logPurchaseSuccess(isBuy, buildTrackingParams(skuId))
        // 发送订阅状态事件
        RxBus.getDefault()
            .post(SubscribeStatusEvent(subscribeSource, true))
        // The page closes with a success result after the event and toast.
        ToastUtils.showToast(notifyServerTip)
        // 关闭页面
        closePage(true)
    }

    /**
     * On failure the page stays open with the loading view hidden, so the user can try again; an
     * event with the error message is still posted.
     */
    private fun onBuyErrorOnUi(
        codeType: Int,
        errorMsg: String,
        skuId: String?
    ) {
        SubscribeTracker.logPurchaseFailed(codeType, errorMsg, buildTrackingParams(skuId))
        binding.buyLoadingView.visibility = View.GONE
        RxBus.getDefault()
            .post(SubscribeStatusEvent(subscribeSource, false, errorMsg))
        ToastUtils.showToast(errorMsg)
    }

    /**
     * A listener, when present, decides what happens and the activity is left alone; otherwise the
     * activity is finished.
     */
    private fun closePage(isSubscribeSuccess: Boolean) {
        val listener = proSubscribeListener
        if (listener != null) {
            listener.onSubscribeResult(isSubscribeSuccess)
        } else {
            this.activity?.finish()
        }
    }

    /**
     * Pauses the countdown in the background and restarts it from the stored end time on return;
     * the subscription is registered with addDisposable.
     */
    private fun subscribeForegroundEvents() {
        addDisposable(
            RxBus.getDefault().toObservable(AppForegroundChangeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (isForeground) ->
                    if (isForeground) {
                        startCountdown(showCountdown, countdownEndTime)
                    } else {
                        cancelCountdown()
                    }
                }
        )
    }

    /**
     * Public entry that starts the first load 500 ms later, and only if the fragment is still
     * alive then; the timer is registered with addDisposable.
     */
    fun onStartDelayed() {
        Observable.timer(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (context.isContextAlive() && !isDetached) {
                    loadData()
                }
            }
            .let { addDisposable(it) }
    }

    /**
     * Three callbacks drive the state view: loading shown if hidden, content plus bindData on
     * success, or a warning message on error. All are routed through runOnUiIfAlive.
     */
    override fun loadData() {
        super.loadData()
        viewModel.getProSubscribeInfo(
            subscribeSource,
            { runOnUiIfAlive { binding.proSubscribeStateView.showLoadingIfHidden() } },
            { result ->
                runOnUiIfAlive {
                    binding.proSubscribeStateView.showContentState()
                    bindData(result)
                    (activity as? BaseActivity<*>)?.setDarkNav()
                }
            },
            { errorMsg -> runOnUiIfAlive { binding.proSubscribeStateView.showWarningMessage(errorMsg) } }
        )
    }

    /**
     * Views, adapters and listeners are set up here, before any data is bound.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        subscribeForegroundEvents()
        initViews()
        bindClickListeners()
        SubscribeTracker.logPageShow(buildTrackingParams(null))
    }

    /**
     * Marks only the tapped SKU selected, then refreshes the whole list; the continue button shows
     * the offer name when the SKU has a free trial for its offer and a name exists, otherwise a
     * default string.
     */
    override fun onSkuClick(model: ProSubscribeSkuComponent.SkuModel) {
        legoAdapter.items.forEach { item ->
            if (item is ProSubscribeSkuComponent.SkuModel) {
                item.skuInfo.isSelected = item.skuId == model.skuId
            }
        }
        legoAdapter.notifyDataSetChanged()

        if (model.skuInfo.hasFreeTrial(model.skuInfo.offerId) && !model.skuInfo.offerName.isNullOrEmpty()) {
            binding.proSubscribeContinueText.text = model.skuInfo.offerName ?: ""
        } else {
            binding.proSubscribeContinueText.text = ResourceUtils.getString(SharedR.string.LX)
        }
    }

    /**
     * Stops both animators and the countdown so none outlive the view; the close event is logged
     * unless a purchase succeeded, and the flag is then cleared for any later attach.
     */
    override fun onDetach() {
        continueAnimatorSet?.cancel()
        translationAnimator?.cancel()
        cancelCountdown()
        if (!purchased) {
            SubscribeTracker.logPageClose(buildTrackingParams(null))
        }
        purchased = false
        super.onDetach()
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ProSubscribeHalfBinding {
        return ProSubscribeHalfBinding.inflate(inflater, container, false)
    }

    companion object {

        /**
         * Only the strings go into the arguments; the two listeners are set directly on the
         * instance.
         */
        fun newInstance(
            subscribeSource: String,
            subscribeSourceSubPage: String?,
            selectedSkuId: String?,
            proSubscribeListener: ProSubscribeListener,
            effectName: String?,
            goldSubscribeClickListener: GoldSubscribeClickListener,
            rInfo: String?
        ): ProSubscribeHalfFragment {
            val fragment = ProSubscribeHalfFragment()
            val args = Bundle().apply {
                putString("pro_subscribe_source", subscribeSource)
                putString("sub_page", subscribeSourceSubPage)
                putString("sku_id", selectedSkuId)
                putString("key_effect_name", effectName)
                putString("r_info", rInfo)
            }
            fragment.proSubscribeListener = proSubscribeListener
            fragment.goldClickListener = goldSubscribeClickListener
            fragment.arguments = args
            return fragment
        }
    }
}
