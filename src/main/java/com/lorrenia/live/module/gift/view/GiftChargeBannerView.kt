/*
 * Shows a one-time discount banner for gift top-ups: bind() either hides the view or fills the
 * icon, button, title and a subtitle where the crossed-out original price and the discount price
 * each follow a coin icon. The view stays hidden until a non-null banner is bound, and once
 * visible it ignores further binds until it is hidden again by a null banner. Show and click
 * events are sent to AnalyticsTracker2.
 */
package com.lorrenia.live.module.gift.view

import android.content.Context
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import com.lorrenia.live.model.response.GiftChargeDicountBanner
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.applyColorSpan
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import ky.GiftChargeBannerBinding
import lr.ImageLoader

class GiftChargeBannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = GiftChargeBannerBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Hidden from the start so nothing shows before bind() receives a banner.
        visibility = GONE
    }

    /**
     * Runs the caller's action first, then records the click event even when no action was given.
     */
    private fun invokeClick(clickEvent: (() -> Unit)?) {
        clickEvent?.invoke()
        AnalyticsTracker2.track("voice_voiceroom_r_translate_banner_click")
    }

    /**
     * A null banner hides the view and returns; otherwise the layout is filled once and then
     * shown.
     */
    fun bind(banner: GiftChargeDicountBanner?, clickEvent: (() -> Unit)?) {
        if (banner == null) {
            setGone()
            return
        }
        // The content is not refreshed while visible, so a new banner only takes effect after a
        // null bind has hidden the view.
        if (visibility == VISIBLE) return
        binding.apply {
            ImageLoader.load(icon, banner.giftIcon)
            button.text = banner.buttonText
            title.text = banner.title?.text

            // With originalPrice 100 and discountPrice 80 this builds "[icon1]100 ([icon2]80)",
            // and each placeholder is then covered by an icon span.
            val rawText = "[icon1]${banner.originalPrice.toString()} ([icon2]${banner.discountPrice})"
            val spanString = SpannableStringBuilder(rawText)
            val iconDrawable = EmojiSpanDrawable(subTitle, banner.coinIcon ?: "")
            iconDrawable.setSize(dp(12), dp(12))
            // indexOf returns the first match, so with originalPrice 100 this is 7, right after
            // "[icon1]", and the strike covers the range 7 to 10.
            val orignalStart = rawText.indexOf(banner.originalPrice.toString())
            spanString.applyColorSpan(banner.originalPrice.toString(), R.color.R1)
            spanString.setSpan(StrikethroughSpan(), orignalStart, orignalStart + banner.originalPrice.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val icon1Start = rawText.indexOf("[icon1]")
            // 7 is the length of "[icon1]", so the 12dp coin image replaces the whole placeholder
            // text.
            spanString.setSpan(iconDrawable, icon1Start, icon1Start + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val icon2Drawable = EmojiSpanDrawable(subTitle, banner.coinIcon ?: "")
            // The second coin is drawn at 14dp, larger than the 12dp one before the struck-through
            // price.
            icon2Drawable.setSize(dp(14), dp(14))
            val icon2Start = rawText.indexOf("[icon2]")
            spanString.setSpan(icon2Drawable, icon2Start, icon2Start + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            subTitle.text = spanString

            // The click listener is set on the whole banner, not only on the button.
            setOnDebouncedClick { invokeClick(clickEvent) }

        }
        visibility = VISIBLE
        // The show event fires only when the view goes from hidden to visible, because binds made
        // while visible return early.
        AnalyticsTracker2.track("voice_voiceroom_r_translate_banner_show")
    }
}
