/*
 * Shows a tip banner for a received interactive gift. setReceiveInteractiveGiftTip stores the
 * model, builds the text with the gift icon inline, loads the sender's avatar and slides the
 * banner in. It then schedules hideRunnable to fire after 5500 ms. Tapping the action passes the
 * stored model to the listener and hides the banner at once. hideTip plays the out-animation and
 * reports onTipHidden, and the view becomes INVISIBLE only when that animation ends. currentAlpha
 * records whether the in-animation has finished, so a repeated show does not replay it.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.doOnAnimationEnd as SvgaCallback
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import databinding.InteractiveGiftReceiveTipBinding

class InteractiveGiftReceiveTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {

    }

    private var binding: InteractiveGiftReceiveTipBinding? = null

    /**
     * 互动礼物缓存
     */
    private var effectModel: EffectPlayModel? = null
    /**
     * Set to 1 when the in-animation ends and to 0 when the out-animation ends; showTip reads it
     * to skip replaying.
     */
    private var currentAlpha = 0f

    /**
     * 动画
     */
    private var inAnimation: Animation? = null
    private var outAnimation: Animation? = null

    /**
     * 提示内容
     */
    private val tipText = ResourceUtils.getString(SharedR.string.interactive_gift_receive_tip, ResourceUtils.getString(SharedR.string.interactive_gift_tip_arg))

    private var actionListener: InteractiveActionListener? = null
    fun getIInteractiveActionListener(): InteractiveActionListener? {
        return actionListener
    }

    fun setIInteractiveActionListener(listener: InteractiveActionListener?) {
        this.actionListener = listener
    }

    /**
     * 自动隐藏任务
     */
    private val hideRunnable = Runnable { hideTip() }

    init {
        binding = InteractiveGiftReceiveTipBinding.inflate(LayoutInflater.from(context), this, true)
        // The banner starts invisible and is shown only by showTip.
        visibility = View.INVISIBLE
        setupListeners()
    }

    /**
     * 绑定监听
     */
    private fun setupListeners() {
        binding?.tvAction?.setOnDebouncedClick { onTipClicked() }
        loadAnimations()
        binding?.layoutTip?.setOnClickListener { onCloseClicked(it) }
    }

    private fun onTipClicked() {
        effectModel?.let {
            actionListener?.onGiftTipClicked(it)
            // The pending auto-hide is cancelled here because hideTip runs now; otherwise the
            // listener would receive onTipHidden a second time.
            removeCallbacks(hideRunnable)
            hideTip()
        }
    }

    // 仅拦截点击，不做处理
    private fun onCloseClicked(it: View) {
    }

    /**
     * 加载动画
     */
    private fun loadAnimations() {
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.tip_show)
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.tip_hide)
        // The end callbacks keep visibility and currentAlpha in step with the animations, which
        // run on layoutTip while visibility is set on this view.
        inAnimation?.SvgaCallback(onEnd = {
            onInAnimationEnd(it)
        })
        outAnimation?.SvgaCallback(onEnd = {
            onOutAnimationEnd(it)
        })
    }

    private fun onInAnimationEnd(it: Animation) {
        currentAlpha = 1f
    }

    private fun onOutAnimationEnd(it: Animation) {
        visibility = View.INVISIBLE
        currentAlpha = 0f
    }

    /**
     * 显示消息
     */
    private fun showTip() {
        // A new gift arriving while the banner is fully shown only updates the content and
        // restarts the hide timer.
        if (visibility == View.VISIBLE && currentAlpha == 1f) {
            //已完全显示，直接返回
            return
        }
        visibility = View.VISIBLE
        // Any running animation on layoutTip is cleared before the in-animation starts again.
        binding?.layoutTip?.clearAnimation()
        currentAlpha = binding?.layoutTip?.alpha ?: 0f
        binding?.layoutTip?.startAnimation(inAnimation)
    }

    /**
     * 设置提示内容
     */
    private fun setTips(icon: String?) {
        val spannableString = SpannableString(tipText)
        // startTag and endTag both come from the same search, so the span covers exactly one
        // placeholder; for example, a placeholder at index 5 gives a span over 5 to 15.
        val startTag = spannableString.indexOf("{gift_pic}")
        // With a null or empty icon this block is skipped and tvTips keeps its previous text.
        binding?.tvTips?.takeIf { icon.isNullOrEmpty().not() }?.let {
            var endTag = spannableString.indexOf("{gift_pic}")
            // If the string has no placeholder, the text is set without a span.
            if (endTag >= 0) {
                val emojiSpan = EmojiSpanDrawable(it, icon.orEmpty()).apply { setSize(18.dpToPx(), 18.dpToPx()) }
                // 占位符 "{gift_pic}" 的长度
                endTag += 10
                spannableString.setSpan(emojiSpan, startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            it.text = spannableString
        }
    }


    /**
     * 隐藏提示消息
     */
    fun hideTip() {
        binding?.layoutTip?.startAnimation(outAnimation)
        actionListener?.onTipHidden()
    }

    /**
     * visibility stays VISIBLE during the out-animation, so a call made then starts the
     * out-animation again.
     */
    fun hideIfShown() {
        if (visibility == View.VISIBLE) {
            hideTip()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the pending hide keeps hideTip and the listener from running after the view
        // leaves the window.
        removeCallbacks(hideRunnable)
        clearAnimation()
    }

    fun setReceiveInteractiveGiftTip(giftInfoModel: EffectPlayModel) {
        removeCallbacks(hideRunnable)
        effectModel = giftInfoModel
        binding?.let {
            setTips(giftInfoModel.gift.iconUrl)
            // Glide is started only with a valid context; otherwise the avatar is left unchanged.
            context?.takeIf { it.isValid() }?.let {
                Glide.with(it)
            }?.load(giftInfoModel.fromUser.avatar)
                    ?.into(it.ivAvatar)
        }
        showTip()
        // The 5500 ms countdown restarts for every new gift because the earlier callback was
        // removed above.
        postDelayed(hideRunnable, 5500)
    }

    /**
     * 交互礼物监听
     */
    interface InteractiveActionListener {
        fun onGiftTipClicked(interactiveGift: EffectPlayModel)
        fun onTipHidden()
    }
}
