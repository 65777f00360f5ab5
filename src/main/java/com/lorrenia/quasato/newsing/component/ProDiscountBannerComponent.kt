/*
 * Renders a promotional banner row in a list. onBindData fills the bound layout from the
 * PromotionModel's banner bean: it loads the icon and background with Glide, builds a title with
 * an enlarged inserted phrase and a horizontal gradient, and wires clicks to the two constructor
 * callbacks. It then starts a countdown to the bean's until timestamp. Each tick writes formatted
 * text into the countdown view, and expiry posts the close callback with the holder's current
 * model. The component holds one CountdownTimerHelper field, so each new bind cancels the previous
 * timer, and onDetached cancels whatever is running.
 */
package com.lorrenia.quasato.newsing.component

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.newsing.bean.ProPromotionBannerBean
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import countdown.CountdownTimerHelper
import databinding.ViewProDiscountBannerBinding

class ProDiscountBannerComponent(
    private val onBannerClickListener: ((ProPromotionBannerBean) -> Unit)? = null,
    val onCloseClickListener: ((PromotionModel) -> Unit)? = null
) : TraceLegoComponent<ProDiscountBannerComponent.ViewHolder, ProDiscountBannerComponent.PromotionModel>() {

    /**
     * Replaced on every startCountDown, and cancelled both there and in onDetached.
     */
    private var countdownTimerHelper: CountdownTimerHelper? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        return ViewHolder(layoutInflater, viewGroup)
    }

    override fun onBindData(holder: ViewHolder, model: PromotionModel) {
        val promotionBanner = model.proPromotionBanner
        // Stored on the holder so the delayed expiry and finish callbacks read whatever model is
        // bound when they run, not one captured earlier.
        holder.bannerModel = model

        holder.binding.apply {
            // 设置可见性
            root.visibility = View.VISIBLE

            // 加载图标
            if (!promotionBanner.icon.isNullOrEmpty()) {
                Glide.with(root.context)
                    .load(promotionBanner.icon)
                    .into(iconView)
            }

            // 处理标题，替换文字使用16号字体
            val processedTitle = processTitleText(promotionBanner.title, promotionBanner.replaceText1)
            titleView.text = processedTitle
            
            // 设置渐变字体颜色 #FF4471 → #845DFF
            titleView.post {
                if (titleView.width > 0) {
                    val gradient = LinearGradient(
                        0f, 0f,
                        titleView.width.toFloat(), 0f,
                        Color.parseColor("#FF4471"),
                        Color.parseColor("#845DFF"),
                        Shader.TileMode.CLAMP
                    )
                    titleView.paint.shader = gradient
                    titleView.invalidate()
                }
            }

            // 设置内容文案
            contentView.text = promotionBanner.content ?: ""

            // 加载背景图
            promotionBanner.background?.let { background ->
                if (isContextAlive(backgroundView.context)) {
                    // Loaded only while the view's context is alive. The transforms apply in
                    // order, l_2 first and then 12dp corner rounding.
                    Glide.with(backgroundView)
                        .load(background)
                        .transform(
                            l_2(),
                            RoundedCorners(DensityUtils.dpToPx(12f))
                        )
                        .into(backgroundView)
                }
            }

            // 设置点击事件
            root.setOnClickListener {
                onBannerClickListener?.invoke(promotionBanner)
            }

            closeButton.setOnClickListener {
                // Hands back the PromotionModel rather than the bean, the same type the expiry
                // path passes.
                onCloseClickListener?.invoke(model)
            }

            // 启动倒计时
            startCountDown(holder, promotionBanner)
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: PromotionModel) {
    }

    override fun onDetached(holder: ViewHolder) {
        super.onDetached(holder)
        // 清理倒计时
        countdownTimerHelper?.cancel()
    }

    /**
     * 处理标题文字，{replace_text1}位置替换后字体大小16
     */
    private fun processTitleText(title: String?, replaceText: String?): CharSequence {
        // Null or empty inputs return the title unchanged, or an empty string when the title
        // itself is null.
        if (title.isNullOrEmpty() || replaceText.isNullOrEmpty()) {
            return title ?: ""
        }

        val placeholder = "{replace_text1}"
        val index = title.indexOf(placeholder)
        if (index == -1) {
            return title
        }

        // Example: "Save {replace_text1} now" with "50%" finds index 5, yields "Save 50% now" and
        // sizes characters 5 to 8. replace swaps every occurrence, but only the first gets the
        // 16dp span.
        val processedTitle = title.replace(placeholder, replaceText)
        val spannableString = SpannableString(processedTitle)

        // 设置 replaceText 部分为大字体
        val startIndex = index
        val endIndex = startIndex + replaceText.length
        
        // 设置文字大小为16dp
        spannableString.setSpan(
            AbsoluteSizeSpan(DensityUtils.dpToPx(16f)),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    /**
     * 开始倒计时
     */
    private fun startCountDown(holder: ViewHolder, banner: ProPromotionBannerBean) {
        // 先取消之前的倒计时
        countdownTimerHelper?.cancel()

        // until是结束时间戳（秒），需要转换为毫秒
        val endTime = banner.until
        // Both values are in seconds. For example, until 1000 with a current time of 910 leaves 90
        // seconds, which is passed on as 90000 ms.
        val currentTime = System.currentTimeMillis() / 1000
        val remainingSeconds = endTime - currentTime

        // An end time that is now or already past starts no timer, leaves the countdown view
        // untouched, and posts the close callback to the root view's queue.
        if (remainingSeconds <= 0) {
            // 已经过期，发送关闭事件
            holder.binding.root.post {
                holder.bannerModel?.let { onCloseClickListener?.invoke(it) }
            }
            return
        }

        // 显示倒计时视图
        holder.binding.elCountdown.visibility = View.VISIBLE

        // 创建倒计时对象
        countdownTimerHelper = CountdownTimerHelper(
            remainingSeconds * 1000,
            CountdownTextListener(holder),
            CountdownFinishListener(holder, this),
            showHours = true
        )

        countdownTimerHelper?.start()
    }

    class PromotionModel(val proPromotionBanner: ProPromotionBannerBean)

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingViewHolder<ViewProDiscountBannerBinding>(inflater, container, BannerBindingInflater) {
        
        /**
         * Set on each bind and null until the first one; while null, the expiry callbacks do
         * nothing.
         */
        var bannerModel: PromotionModel? = null
    }

    /**
     * Singleton passed to BindingViewHolder so it can create the binding for each holder.
     */
    object BannerBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewProDiscountBannerBinding {
        override fun invoke(
            inflater: LayoutInflater,
            container: ViewGroup?,
            attachToRoot: Boolean
        ): ViewProDiscountBannerBinding {
            return ViewProDiscountBannerBinding.inflate(inflater, container, attachToRoot)
        }
    }

    class CountdownTextListener(private val holder: ViewHolder) : CountdownTimerHelper.OnTickListener {
        override fun onTick(formattedTime: String?) {
            holder.binding.countdownText.text = formattedTime ?: ""
        }
    }

    class CountdownFinishListener(
        private val holder: ViewHolder,
        private val component: ProDiscountBannerComponent
    ) : CountdownTimerHelper.OnFinishListener {
        /**
         * Posting moves the close callback out of the timer callback onto the view's message
         * queue, and bannerModel is read when the post runs.
         */
        override fun onFinish() {
            holder.binding.root.post {
                holder.bannerModel?.let { component.onCloseClickListener?.invoke(it) }
            }
        }
    }
}
