/*
 * A dismissible tip banner for the profile page. bind fills colours, icon, button and highlighted
 * text from a ProfileBottomTipBean, makes the view visible and starts a 15 second timer that hides
 * it. Tapping the body or the button opens the bean's deeplink, if any, and then hides the banner;
 * the close icon only hides it. The timer lives in one CompositeDisposable that is cleared on
 * hide, on detach and before each new timer, so at most one dismissal is pending. Show and click
 * events are sent to AnalyticsTracker2 with the bean's type.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.ProfileBottomTipBean
import com.lorrenia.quasato.shared.resource.R
import databinding.ViewProfileBottomTipBinding
import imageloader.load
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import router.DeepLinkRouter
import java.util.concurrent.TimeUnit

/**
 * Profile页底部提示条View
 *
 * 展示后 15s 自动消失，支持点击关闭按钮提前关闭。
 */
class ProfileBottomTipBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewProfileBottomTipBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Holds the pending auto-dismiss timer. It is cleared rather than disposed, so it stays usable
     * and later binds can schedule again.
     */
    private val disposables = CompositeDisposable()
    private val delaySeconds = 15L

    /**
     * 绑定数据并显示 View，同时启动自动消失计时器。
     * 若 [bean] 为 null 则不处理（不刷新不隐藏）。
     */
    fun bind(bean: ProfileBottomTipBean?) {
        if (bean == null) return
        visibility = View.VISIBLE

        val bg = bean.background
        // bg, btn and content may each be null, in which case their colour fields reach
        // colorOrDefault as null.
        val bgColor = ColorUtils.colorOrDefault(
            bg?.bgColor,
            ColorUtils.parseColor("#FFFFFBE2")
        )
        val bgStrokeColor = ColorUtils.colorOrDefault(
            bg?.bgStokeColor,
            ColorUtils.parseColor("#FFFFEDAF")
        )
        val btn = bean.button
        val btnBgColor = ColorUtils.colorOrDefault(btn?.btnBgColor, ResourceUtils.getColor(R.color.profile_tip_button_bg))
        val btnTextColor = ColorUtils.colorOrDefault(btn?.btnTextColor, ResourceUtils.getColor(R.color.profile_tip_button_text))
        val contentTextColor = ColorUtils.colorOrDefault(
            bean.content?.normalTextColor,
            ResourceUtils.getColor(R.color.profile_tip_content_text)
        )

        // 背景：圆角 8dp，背景色 + 1dp 描边
        binding.background.apply {
            background = GradientDrawable().apply {
                setColor(bgColor)
                setStroke(dpToPx(1), bgStrokeColor)
                cornerRadius = dpToPx(8).toFloat()
            }
            // The whole banner body behaves like the button: it opens the deeplink, tracks the
            // click and hides the banner.
            setOnDebouncedClick { onButtonClick(bean) }
        }

        // 左侧图标：背景图标
        val iconUrl = bg?.icon
        if (!iconUrl.isNullOrEmpty()) {
            binding.ivLeftIcon.visibility = View.VISIBLE
            binding.ivLeftIcon.load(iconUrl)
        } else {
            binding.ivLeftIcon.visibility = View.GONE
        }

        // 按钮
        val btnText = btn?.btnText
        // Without button text the button is hidden, although its colours and listener are still
        // set. The body click is then the only way to follow the deeplink.
        binding.button.visibility = if (btnText.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.button.text = btnText
        binding.button.setTextColor(btnTextColor)
        binding.button.background = GradientDrawable().apply {
            setColor(btnBgColor)
            cornerRadius = dpToPx(28).toFloat()
        }
        binding.button.setOnDebouncedClick { onButtonClick(bean) }

        // 关闭按钮
        binding.closeIcon.setOnDebouncedClick { hideBanner() }

        // 文案：支持 desc + textMap 中 key=value 高亮替换
        binding.content.apply {
            text = buildHighlightedDesc(
                bean.content?.desc,
                bean.content?.textMap,
                bean.content?.highLightTextColor
            )
            setTextColor(contentTextColor)
        }

        // Calling bind again restarts the 15 second countdown, because dismissAfterDelay clears
        // the previous timer first.
        dismissAfterDelay(delaySeconds) { hideBanner() }

        // 埋点：曝光
        AnalyticsTracker2.trackEvent(
            "common_personalpage_vipnoblenotice_show",
            AnalyticsTracker2.EventBuilder().put("type", bean.type.orEmpty())
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending dismissal from firing after detach. The banner stays visible, and no new
        // timer runs until bind is called again.
        disposables.clear()
    }

    /**
     * 点击按钮：先执行跳转，再关闭 View。
     */
    private fun onButtonClick(bean: ProfileBottomTipBean?) {
        // An empty deeplink counts as missing, so nothing is opened or tracked, but the banner is
        // still hidden below.
        val deeplink = bean?.button?.deeplink.takeIf { !it.isNullOrEmpty() }
        deeplink?.let {
            DeepLinkRouter.openDeepLink(context, it)
            // 埋点：点击
            AnalyticsTracker2.trackEvent(
                "common_personalpage_vipnoblenotice_click",
                AnalyticsTracker2.EventBuilder().put("type", bean?.type.orEmpty())
            )
        }
        hideBanner()
    }

    /**
     * 隐藏 View 并清理计时器
     */
    private fun hideBanner() {
        visibility = View.GONE
        disposables.clear()
    }

    /**
     * 延迟后执行回调
     */
    private fun dismissAfterDelay(seconds: Long, action: () -> Unit) {
        disposables.clear()
        // Observable.timer emits once on RxJava's computation scheduler. The result is moved to
        // the main thread before the action touches view visibility.
        val disposable = Observable.timer(seconds, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (isContextValid(context)) action()
                },
                {}
            )
        disposables.add(disposable)
    }

    /**
     * 将 textMap 中的 key 替换为对应的 value，并对替换后的文字高亮（颜色 + 加粗）。
     *
     * 规则：
     * - textMap 的 key 为 desc 中的占位文字，value 为替换后显示的文字
     * - 每个 key 只替换 desc 中第一次出现的位置
     */
    private fun buildHighlightedDesc(
        desc: String?,
        textMap: Map<String, String>?,
        highLightTextColor: String?
    ): SpannableStringBuilder? {
        // A null desc returns null, which leaves the content view without text.
        if (desc == null) return null
        val highlightColor = ColorUtils.colorOrDefault(
            highLightTextColor,
            ResourceUtils.getColor(R.color.profile_tip_highlight_text)
        )
        val sb = SpannableStringBuilder(desc)
        if (!textMap.isNullOrEmpty()) {
            // Replacements run in map iteration order on the already modified text, so a later key
            // can match text produced by an earlier value.
            for ((placeholder, value) in textMap) {
                // Only the first occurrence of each key is replaced. For example, desc "Get {n}
                // days" with {"{n}" to "30"} gives "Get 30 days", with indices 4 to 6 coloured and
                // bold.
                if (sb.contains(placeholder)) {
                    val start = sb.indexOf(placeholder)
                    sb.replace(start, start + placeholder.length, value)
                    // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right at a highlight's end pick
                    // up that highlight.
                    sb.setSpan(
                        ForegroundColorSpan(highlightColor),
                        start,
                        start + value.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    sb.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        start + value.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }
        }
        return sb
    }
}
