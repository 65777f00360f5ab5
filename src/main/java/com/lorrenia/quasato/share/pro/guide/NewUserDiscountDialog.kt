/*
 * Shows a full-screen, non-cancelable discount dialog built from the NewUserDiscountData that the
 * companion show() puts in the arguments bundle. On view creation it fills the title, the nested
 * styled subtitle and the button text. It then starts the entrance and PAG animations and asks
 * ProSubscribeViewModel for SKU details to fill the current and struck-through original prices. It
 * also starts a countdown that closes the dialog with an exit animation when it ends. The buy
 * button starts an in-app purchase whose callbacks run on the UI thread only while the fragment is
 * attached, or opens the deep link when there is no SKU; the close icon opens a retention dialog
 * that can close this one.
 */
package com.lorrenia.quasato.share.pro.guide

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.model.NewUserDiscountData
import com.lorrenia.quasato.share.pro.bean.ProSubscribeInfoResult
import com.lorrenia.quasato.share.pro.viewmodel.ProSubscribeViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SRR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.viewmodel.UserViewModel
import cw0.NewUserDiscountBinding
import fw0.PromotionShownEvent
import java.util.concurrent.TimeUnit
import n71.Observable
import event.SubscribeStatusEvent
import tracker.SubscribeTracker
import androidx.core.os.bundleOf
import q71.AndroidSchedulers
import ra0.e_2
import popup.PopupManager
import x90.DeepLinkRouter
import statusbar.StatusBarUtils
import ca0.AppConfig
import ma0.ThreadUtils
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * 会员-新用户优惠弹窗
 **/
class NewUserDiscountDialog : MVVMBaseDialogFragment<NewUserDiscountBinding>() {

    companion object {
        /**
         * Returns null without showing anything when bean is null. Otherwise the data is stored
         * under "discount_data", the same key discountData reads, so both must change together.
         * The listener lives in a plain field rather than the bundle, so an instance the system
         * recreates with the no-argument constructor has none.
         */
        fun show(
            fragmentManager: FragmentManager,
            bean: NewUserDiscountData?,
            dismissListener: (() -> Unit)?
        ): NewUserDiscountDialog? {
            if (bean == null) return null
            return NewUserDiscountDialog().apply {
                this.arguments = bundleOf(
                    "discount_data" to bean
                )
                this.dismissListener = dismissListener
                showFragment(fragmentManager, "NewUserDiscountDialog")
            }
        }
    }

    /**
     * Evaluated once, on first access; if the arguments hold no data, the text fields fall back to
     * empty strings and loadSkuInfo and startCountdown return early.
     */
    private val discountData by lazy { arguments?.getParcelable<NewUserDiscountData>("discount_data") }
    private val proViewModel by viewModels<ProSubscribeViewModel>()
    private val userViewModel by viewModels<UserViewModel>()
    private var dismissListener: (() -> Unit)? = null

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NewUserDiscountBinding {
        // Uses the fragment's own layoutInflater and attaches the binding to no parent.
        return NewUserDiscountBinding.inflate(layoutInflater)
    }

    /**
     * Sends the fixed key "pro_promotion_delay_show" to userViewModel.reportPromotionShow.
     */
    fun onPromotionShown() {
        userViewModel.reportPromotionShow("pro_promotion_delay_show")
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Paired with PopupManager.onPopupDismissed in onDestroyView.
        PopupManager.onPopupShown()
        AppConfig.setPromotionShown(false)
        binding.apply {
            tvTitle.text = discountData?.title ?: ""

            val subtitle = discountData?.subtitle ?: ""
            val replaceText1 = discountData?.replaceText1 ?: ""
            val replaceText2 = discountData?.discount ?: ""

            // The discount is substituted into replaceText1, which is then placed into the
            // subtitle template; see buildSubtitleSpan for how the spans are carried over.
            tvSubtitle.text = buildSubtitleSpan(subtitle, replaceText1, replaceText2)
            tvBtnBuy.text = discountData?.button?.content ?: ""
            // Closing does not dismiss directly; the user is first shown the retention dialog.
            ivClose.setOnDebouncedClick {
                showRetentionDialog()
            }
            btnBuy.setOnDebouncedClick {
                purchase()
            }
        }
        // The entrance animation runs first so the container is at zero scale and alpha before
        // anything is shown; the SKU request completes later and updates the prices through its
        // callback.
        startEntranceAnimation()
        loadSkuInfo()
        startCountdown()

        val productId = discountData?.skuInfo?.skuId
        // The show event carries subscribe_sku only when skuId is non-empty; see buildTrackParams.
        SubscribeTracker.logShow(buildTrackParams(productId))
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Every emission schedules, regardless of the value, a call 500 ms later on the main
        // thread that passes a new PromotionShownEvent to e_2.c().e; the subscription is handed to
        // addDisposable.
        userViewModel.visibilityState.observe(this) { isVisibility ->
            val disposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { e_2.c().e(PromotionShownEvent()) }
            addDisposable(disposable)
        }
    }

    override fun onDestroyView() {
        // Both PAG views are stopped before teardown; PopupManager is then told the popup is gone
        // and the listener runs.
        binding.pagAnimView.stop()
        binding.pagAnimViewBackground.stop()
        PopupManager.onPopupDismissed()
        dismissListener?.invoke()
        super.onDestroyView()
    }

    /**
     * The listener is also invoked from here, before the base class handles the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.invoke()
        super.onDismiss(dialog)
    }

    // 不可取消的全屏弹窗，半透明遮罩，无窗口动画
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // With both set to false, back presses and outside taps do nothing, so the dialog closes
        // only through the retention dialog's cancel button, the countdown or a successful
        // purchase.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The status bar flags are changed before the window style is applied, and the dim
            // amount is then read, changed and written back as a whole attributes object.
            StatusBarUtils.applyWindowStyle(it, Color.BLACK, true, true, true)
            val attributes = it.attributes
            attributes?.dimAmount = 0.5f
            it.attributes = attributes
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setWindowAnimations(0)
        }
    }

    /**
     * 加载SKU信息并更新UI
     *
     * 功能说明：
     * 1. 检查discountData中是否有SKU信息，没有则直接返回
     * 2. 将单个SKU信息转换为ProSubscribeInfoResult格式
     * 3. 调用ViewModel加载SKU详情，成功后显示当前价格和原价
     * 4. 当前价格显示：从SKU详情中获取实际价格
     * 5. 原价显示：从套餐价格获取，并添加删除线样式
     */
    private fun loadSkuInfo() {
        // Without skuInfo no request is made and the price views are never touched.
        val skuInfo = discountData?.skuInfo ?: return
        // 转换为ProSubscribeInfoResult格式
        val proInfoResult = ProSubscribeInfoResult.fromSingleSku(skuInfo)
        // 加载SKU详情
        proViewModel.loadSkuDetails(proInfoResult, successCall = { result ->
            runWhenAttached {
                // Only the first entry is used; a null or empty list, like the empty failure
                // callback, leaves both price views untouched.
                result.skuInfoList?.firstOrNull()?.let { bean ->
                    // 当前显示价格
                    val currentPrice = bean.getShowPriceDescInfo(bean.offerId).first
                    binding.tvCurrentPrice.text = ResourceUtils.getString(
                        SRR.string.pro_current_price,
                        currentPrice
                    )
                    binding.tvCurrentPrice.visibility = View.VISIBLE

                    // 原价
                    val originalPrice = bean.getBillingPeriodPrice(bean.offerId)
                    binding.tvOriginalPrice.apply {
                        text = ResourceUtils.getString(SRR.string.pro_original_price, originalPrice)
                        // Or-ing adds strike-through while keeping the paint flags the view
                        // already has.
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        visibility = View.VISIBLE
                    }
                }
            }
        }, failureCall = {})
    }

    /**
     * 上报购买错误并通知相关组件
     *
     * 功能说明：
     * 1. 上报购买错误到订阅追踪系统
     * 2. 发送订阅失败状态事件
     * 3. 显示错误提示Toast消息
     *
     * @param errorCode 错误代码
     * @param errorMessage 错误提示消息，用于向用户显示具体错误信息
     * @param productId 商品ID，可选参数，用于标识具体失败的商品
     */
    private fun reportPurchaseError(errorCode: Int, errorMessage: String, productId: String?) {
        // 上报购买错误到订阅追踪系统
        SubscribeTracker.logSubscribeError(
            errorCode = errorCode,
            errorMsg = errorMessage,
            params = buildTrackParams(productId)
        )
        // 发送订阅失败状态事件，通知其他组件
        e_2.c().e(
            SubscribeStatusEvent(
                source = "highdiscount_pop",
                success = false,
                errorMsg = errorMessage
            )
        )
        // 显示错误提示Toast消息
        ToastUtils.showToast(errorMessage)
    }

    /**
     * 通知购买成功并执行相关操作
     *
     * 功能说明：
     * 1. 上报购买成功到订阅追踪系统
     * 2. 发送订阅成功状态事件
     * 3. 显示成功提示Toast消息并关闭弹窗
     *
     * @param successMessage 成功提示消息，用于向用户显示购买成功信息
     * @param productId 商品ID，可选参数，用于标识成功购买的商品
     */
    private fun notifyPurchaseSuccess(successMessage: String, productId: String?) {
        // 上报订阅成功到追踪系统
        SubscribeTracker.logSubscribeResult(isBuy = true, params = buildTrackParams(productId))
        // 发送订阅成功状态事件
        e_2.c().e(
            SubscribeStatusEvent(
                source = "highdiscount_pop",
                success = true
            )
        )
        // 显示成功提示消息
        ToastUtils.showToast(successMessage)
        // The state-loss variant is used because this runs from an asynchronous purchase callback.
        // Unlike the cancel and countdown paths, it closes without the exit animation.
        dismissAllowingStateLoss()
    }

    /**
     * 启动入场动画效果
     *
     * 功能说明：
     * 1. 初始化容器为透明且缩放为0的状态
     * 2. 加载背景动画
     * 3. 延迟后容器显示并放大，放大结束后播放爆炸动画并回弹到原始大小
     */
    private fun startEntranceAnimation() {
        // Starting invisible at zero scale keeps the card hidden during the 10 ms before the
        // delayed pop-in.
        binding.container.apply {
            scaleX = 0f
            scaleY = 0f
            alpha = 0f
        }

        // 加载动画
        loadDiscountBackground(binding.pagAnimViewBackground)

        // Timeline: after 10 ms the card becomes opaque and scales to 1.1 over 19 ms (ending near
        // 29 ms). Its end action schedules the spark animation 5 ms later and settles the scale
        // back to 1.0 over 4 ms (near 33 ms).
        binding.container.postDelayed({
            binding.container.apply {
                alpha = 1f
                animate().scaleX(1.1f).scaleY(1.1f).setDuration(19).setInterpolator(DecelerateInterpolator()).withEndAction {
                    // 加载并播放爆炸动画
                    binding.pagAnimView.postDelayed({
                        // With 0.3, the spark plays once in full and then keeps looping only the
                        // part from 30 percent progress to the end.
                        loadPagAnimation(binding.pagAnimView, "pag/pag_pro_spark_explosion.pag", 0.3)
                    }, 5)
                    // 播放最后的回弹动画（线性曲线）
                    binding.container.animate().scaleX(1f).scaleY(1f).setDuration(4).setInterpolator(LinearInterpolator()).start()
                }.start()
            }
        }, 10)
    }

    /**
     * 带动画效果的关闭对话框
     *
     * 功能说明：
     * 1. 取消容器和背景的所有现有动画
     * 2. 播放收缩和淡出动画效果
     * 3. 动画结束后执行指定的回调操作
     * 4. 同时启动背景动画的淡出效果
     *
     * @param onDismiss 动画结束后执行的回调函数
     */
    private fun dismissWithAnimation(onDismiss: () -> Unit) {
        // Cancelling first stops an unfinished entrance or background fade from fighting the exit
        // animation.
        binding.container.animate().cancel()
        binding.pagAnimViewBackground.animate().cancel()

        // The root, not the container, shrinks and fades over 250 ms. onDismiss runs only in the
        // end action, so the dialog closes about 250 ms after the tap or countdown end.
        binding.root.animate()
            .scaleX(0f)
            .scaleY(0f)
            .alpha(0f)
            .setDuration(250)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                onDismiss()
            }
            .start()

        // 同步淡出背景动画
        binding.pagAnimViewBackground.animate()
            .alpha(0f)
            .setDuration(200)
            .setInterpolator(AccelerateInterpolator())
            .start()
    }

    /**
     * 加载PAG动画文件并设置播放参数
     *
     * 功能说明：
     * 1. 安全地加载PAG动画文件，处理可能的加载异常
     * 2. 设置动画首次播放为完整动画，之后从指定进度开始循环
     * 3. 配置动画监听器来处理动画结束和重复事件
     * 4. 自动隐藏加载失败的PAG视图
     *
     * @param pagView PAG视图控件
     * @param filePath PAG文件路径
     * @param initialPauseProgress 首次播放后的循环起始进度（0-1之间）
     */
    private fun loadPagAnimation(pagView: PAGView, filePath: String, initialPauseProgress: Double) {
        // A load error is caught here instead of crashing, and the failure branch hides the view
        // with GONE.
        val result = kotlin.runCatching {
            PAGFile.Load(pagView.context?.assets, filePath)
        }
        result.onSuccess {
            // getOrThrow cannot throw inside onSuccess, because that branch runs only for a
            // successful result.
            val pagFile = result.getOrThrow()
            pagView.visibility = View.VISIBLE
            pagView.composition = pagFile
            // 首次播放完整动画一次
            pagView.repeatCount = 1
            pagView.play()
            pagView.addListener(object : PAGView.PAGViewListener {
                // The flag belongs to this listener, so only the first end event switches to
                // looping; later end events do nothing.
                private var isFirstPlayFinished = false

                override fun onAnimationStart(p0: PAGView?) {}

                override fun onAnimationEnd(p0: PAGView?) {
                    // 首次播放结束后，改为从指定进度循环
                    if (!isFirstPlayFinished) {
                        isFirstPlayFinished = true
                        p0?.progress = initialPauseProgress
                        p0?.repeatCount = -1 // 循环播放
                        p0?.play()
                    }
                }

                override fun onAnimationCancel(p0: PAGView?) {}

                // Every repeat jumps back to initialPauseProgress, so the loop covers only the
                // tail of the animation, e.g. 0.3 to 1.0.
                override fun onAnimationRepeat(p0: PAGView?) {
                    // 循环过程中，每次都从指定进度开始播放
                    p0?.progress = initialPauseProgress
                }

                override fun onAnimationUpdate(p0: PAGView?) {}
            })
        }
        result.onFailure {
            pagView.visibility = View.GONE
        }
    }

    private fun loadDiscountBackground(pagView: PAGView) {
        // Same guarded load as loadPagAnimation, but the background plays only once.
        val result = kotlin.runCatching { PAGFile.Load(pagView.context?.assets, "pag/pag_pro_discount_bg.pag") }
        result.onSuccess {
            val pagFile = result.getOrThrow()
            pagView.visibility = View.VISIBLE
            pagView.composition = pagFile
            pagView.repeatCount = 1
            pagView.play()
            pagView.addListener(object : PAGView.PAGViewListener {
                override fun onAnimationStart(p0: PAGView?) {}

                override fun onAnimationEnd(p0: PAGView?) {
                    p0?.let {
                        // Pinning progress to 1.0, flushing and stopping keeps the background on
                        // its last frame.
                        it.progress = 1.0
                        it.flush()
                        it.stop()
                    }
                }

                override fun onAnimationCancel(p0: PAGView?) {}

                override fun onAnimationRepeat(p0: PAGView?) {}

                override fun onAnimationUpdate(p0: PAGView?) {}
            })
        }
        result.onFailure {
            pagView.visibility = View.GONE
        }
    }

    /**
     * 确保回调在UI线程执行前检查Fragment和Context的存活状态
     *
     * 功能说明：
     * 1. 在UI线程中执行回调前进行安全检查
     * 2. 检查Context是否存活，避免在Context无效时执行UI操作
     * 3. 确保Fragment未被detach
     *
     * @param block 需要在UI线程执行的回调代码块
     */
    private fun runWhenAttached(block: () -> Unit) {
        // The checks run when the posted block executes, not when the callback arrives. A purchase
        // or SKU result that lands after the view context is gone, or after the fragment is
        // detached, is dropped.
        ThreadUtils.runOnUiThread {
            if (context.isAlive()
                && !isDetached
            ) {
                block()
            }
        }
    }

    private fun showRetentionDialog() {
        // Returns without showing anything when the fragment has no context.
        val context = context ?: return
        val retainView = LayoutInflater.from(context).inflate(R.layout.dialog_new_user_discount_retention, null, false)
        retainView.findViewById<TextView>(R.id.tv_content).let {
            it.text = buildTitleSpan(
                discountData?.confirmData?.content ?: "",
                discountData?.confirmData?.replaceText1 ?: ""
            )
        }
        // The dialog is built and shown before the buttons are wired, because both click handlers
        // capture this dialog reference.
        val dialog = SMAlertDialog.Builder(context)
            .setContentView(retainView)
            .setCancelableOnTouchOutside(true)
            .setTransparentBackground(true)
            .show()
        retainView.findViewById<TextView>(R.id.tv_keep).let {
            // Keep tracks "confirm" and closes only the retention dialog; the discount dialog
            // stays open and its countdown keeps running.
            it.text = discountData?.confirmData?.keepButton
            it.setOnClickListener {
                trackButtonClick("confirm")
                dialog.dismiss()
            }
        }

        retainView.findViewById<TextView>(R.id.tv_cancel).let {
            it.text = discountData?.confirmData?.cancelButton
            // Cancel closes the retention dialog immediately and then closes this dialog through
            // the animated exit.
            it.setOnClickListener {
                trackButtonClick("cancel")
                dialog.dismiss()
                dismissWithAnimation {
                    dismissAllowingStateLoss()
                }
            }
        }
        // Logged each time the retention dialog opens, so repeated close taps log repeated shows.
        AnalyticsTracker.trackEvent("sing_singhomepage_user_highdiscount_retention_popup_show")
    }

    private fun startCountdown() {
        // Duration is in seconds: 30 becomes 30000 ms below. A null or non-positive value starts
        // no countdown, and the dialog stays until the user closes it.
        val duration = discountData?.times?.duration
        if (duration == null || duration <= 0) {
            return
        }
        // When the countdown ends, the dialog closes through the same animated path as the
        // retention cancel button.
        binding.countDownView.startCountdown(
            duration * 1000L, countDownEndCall = {
                dismissWithAnimation {
                    dismissAllowingStateLoss()
                }
            })
    }

    /**
     * 处理商品购买流程
     *
     * 功能说明：
     * 1. 检查是否有可用的SKU信息，有则使用内购方式购买
     * 2. 没有SKU信息时，使用深链跳转方式处理购买
     * 3. 追踪购买开始事件，用于数据分析
     * 4. 购买成功或失败时显示相应的提示信息
     */
    private fun purchase() {
        // The in-app purchase path wins whenever skuInfo exists; the deep link is used only when
        // skuInfo is null.
        discountData?.skuInfo?.let { skuInfo ->
            // 追踪购买开始事件
            SubscribeTracker.logClick(
                params = buildTrackParams(skuInfo.skuId)
            )
            // A null skuId is passed as an empty string. offerId is passed as the subscribe scene,
            // offerType as the purchase scene, and startCall does nothing.
            proViewModel.purchaseSku(sku = skuInfo.skuId ?: "", subscribeScene = skuInfo.offerId, purchaseScene = skuInfo.offerType, startCall = {
            }, successCall = { _, notifyServerTip, productId ->
                // 购买成功时的处理
                runWhenAttached {
                    notifyPurchaseSuccess(notifyServerTip.orEmpty(), productId)
                }
            }, failureCall = { errorCode, errorMessage, productId ->
                // 购买失败时的处理
                runWhenAttached {
                    reportPurchaseError(errorCode, errorMessage.orEmpty(), productId)
                }
            })
            // Returning here skips the deep-link branch.
            return
        }
        // 如果没有SKU信息，使用深链跳转方式
        discountData?.deeplink?.let { deeplink ->
            DeepLinkRouter.open(context, deeplink)
        }
    }

    /**
     * 构建挽留弹窗内容的富文本样式
     *
     * 功能说明：
     * 1. 使用substitution方法构建包含样式的文本
     * 2. 替换文本1应用G0颜色资源
     * 3. 应用粗体样式突出显示
     * 4. 设置字体大小为28sp
     *
     * @param title 模板字符串，包含占位符
     * @param replaceText1 替换到模板中的文本，用于动态内容填充
     * @return SpannableStringBuilder样式化的文本
     */
    private fun buildTitleSpan(title: String, replaceText1: String): SpannableStringBuilder {
        // Only the first match of replaceText1 in the result is styled in the highlight color,
        // bold and 28 sp.
        return title.substitution(
            "{replace_text1}", replaceText1,
            textColor = ResourceUtils.getColor(SRR.color.pro_highlight),
            isBold = true,
            textSize = 28
        )
    }

    /**
     * 构建副标题的富文本样式
     *
     * 功能说明：
     * 1. 创建嵌套的占位符替换机制
     * 2. 第一步将replaceText2替换到replaceText1中的{replace_text2}
     * 3. 第二步将替换后的文本填入副标题模板中的{replace_text1}
     * 4. 为不同部分的文本应用不同的样式效果
     *
     * @param subtitle 副标题模板字符串
     * @param replaceText1 值模板，其中的{replace_text2}被replaceText2替换后插入副标题
     * @param replaceText2 折扣数值，替换到replaceText1中并高亮显示
     * @return SpannableString样式化的副标题文本
     */
    private fun buildSubtitleSpan(
        subtitle: String,
        replaceText1: String,
        replaceText2: String
    ): SpannableString {
        // Example: replaceText1 "Save {replace_text2} now" with "50%" becomes "Save 50% now" (12
        // chars). The whole string is bold black, and "50%" at 5..8 becomes red, bold and 18 sp.
        val text2ReplacedString = replaceText1.replace("{replace_text2}", replaceText2) // 替换文本2
        val text2ReplacedStringBuilder = SpannableString(text2ReplacedString)
        text2ReplacedStringBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            0, text2ReplacedString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text2ReplacedStringBuilder.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0, text2ReplacedString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 找到replaceText2的位置并设置样式
        val start = text2ReplacedString.indexOf(replaceText2)
        val end = start + replaceText2.length
        if (start >= 0) {
            text2ReplacedStringBuilder.setSpan(
                ForegroundColorSpan(Color.RED),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text2ReplacedStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text2ReplacedStringBuilder.setSpan(
                AbsoluteSizeSpan(18, true),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 第二步：用经过第一次替换的文本替换副标题中的{replace_text1}
        val text1ReplaceTextIndex = subtitle.indexOf("{replace_text1}")
        // replace fills every placeholder, but spans are shifted only onto the first one; with no
        // placeholder the plain subtitle is returned without spans.
        val finalResult = subtitle.replace("{replace_text1}", text2ReplacedString)

        // 创建最终的SpannableString
        val finalSpannableString = SpannableString(finalResult)

        // 将text2ReplacedStringBuilder中的样式复制到finalSpannableString中
        if (text1ReplaceTextIndex >= 0) {
            // 遍历text2ReplacedStringBuilder中所有的span，并重新应用到新的位置
            val spans = text2ReplacedStringBuilder.getSpans(
                0, text2ReplacedStringBuilder.length,
                Any::class.java
            )
            for (span in spans) {
                val spanStart = text2ReplacedStringBuilder.getSpanStart(span)
                val spanEnd = text2ReplacedStringBuilder.getSpanEnd(span)
                // The bounds checks keep the shifted spans inside finalResult, and a setSpan
                // exception is printed and skipped so the subtitle still shows.
                if (spanStart >= 0 && spanEnd >= 0 && spanStart <= spanEnd) {
                    // 计算在finalResult中的新位置
                    val newSpanStart = spanStart + text1ReplaceTextIndex
                    val newSpanEnd = spanEnd + text1ReplaceTextIndex
                    if (newSpanStart >= 0 && newSpanEnd <= finalResult.length && newSpanStart <= newSpanEnd) {
                        // 在新的位置重新设置span
                        try {
                            finalSpannableString.setSpan(
                                span,
                                newSpanStart,
                                newSpanEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        return finalSpannableString
    }

    private fun String.substitution(
        placeholder: String,
        replaceText: String,
        textColor: Int? = null,
        isBold: Boolean = false,
        textSize: Int? = null,
        enableStrikeThrough: Boolean = false
    ): SpannableStringBuilder {
        // replace substitutes every placeholder. Styling then goes to the first occurrence of
        // replaceText in the result, which may already be part of the template itself.
        val baseString = this.replace(placeholder, replaceText)

        val spannableBuilder = SpannableStringBuilder(baseString)
        if (enableStrikeThrough) {
            spannableBuilder.setSpan(
                StrikethroughSpan(),
                0,
                baseString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // An empty replaceText gets no color, bold or size spans.
        if (replaceText.isNotEmpty()) {
            val start = baseString.indexOf(replaceText)
            if (start != -1) {
                val end = start + replaceText.length
                textColor?.let {
                    spannableBuilder.setSpan(
                        ForegroundColorSpan(it),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (isBold) {
                    spannableBuilder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                textSize?.let {
                    spannableBuilder.setSpan(
                        AbsoluteSizeSpan(it, true),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return spannableBuilder
    }

    /**
     * show_point is always present. subscribe_sku is added only for a non-empty id, so null gives
     * just {"show_point": "highdiscount_pop"}.
     */
    private fun buildTrackParams(productId: String?): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            this["show_point"] = "highdiscount_pop"
            if (!productId.isNullOrEmpty()) this["subscribe_sku"] = productId
        }
    }

    /************************************************************** track打点 **************************************************************/

    fun trackButtonClick(button: String) {
        // showRetentionDialog passes "confirm" or "cancel" as the button value.
        AnalyticsTracker.track(
            "sing_singhomepage_user_highdiscount_retention_popup_click",
            AnalyticsTracker.EventBuilder()
                .put("button", button)
        )
    }

}
