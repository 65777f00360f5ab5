/*
 * Shows one broadcast announcement as a text row and reports when it has been seen. bind keeps the
 * announcement and source page for later, sets up text direction and link handling, and applies
 * optional start and end margins. onImpression later reads the stored href and page to send a show
 * event, so it reports nothing until bind has run.
 */
package com.lorrenia.quasato.online.danmaku

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.online.bean.BroadcastAnnouncementContent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.DanmakuItemViewBinding
import impression.ImpressionComponent

class DanmakuItemView constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ImpressionComponent {
    val binding: DanmakuItemViewBinding

    private var announcement: BroadcastAnnouncementContent? = null
    private var logSourcePage: String? = null

    fun bind(data: BroadcastAnnouncementContent, isRTL: Boolean, logSourcePage: String?) {
        this.announcement = data
        this.logSourcePage = logSourcePage
        binding.txtText.apply {
            textDirection = if (isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
            movementMethod = LinkMovementProvider.movementMethod()
            // Setting a movement method on a TextView can switch clicking and long clicking on, so
            // both are turned off after it.
            isClickable = false
            isLongClickable = false
            disableFallbackLineSpacing()
        }

        // Only positive values change the margin, converted from dp; 0 or less keeps whatever
        // margin is already set, including one left by an earlier bind. The cast needs the text
        // view's parent to be a LinearLayout.
        data.marginLeft.takeIf { it > 0 }?.let {
            binding.txtText.layoutParams = (binding.txtText.layoutParams as LinearLayout.LayoutParams).apply {
                marginStart = dpToPx(it)
            }
        }

        data.marginRight.takeIf { it > 0 }?.let {
            binding.txtText.layoutParams = (binding.txtText.layoutParams as LinearLayout.LayoutParams).apply {
                marginEnd = dpToPx(it)
            }
        }
    }

    override fun onImpression() {
        val href = announcement?.href
        if (!href.isNullOrEmpty() && DeepLinkValidator.isValid(href)) {
            AnalyticsTracker2.track("common_game_position_show", AnalyticsTracker2.EventBuilder().apply {
                put("source_page", logSourcePage)
                put("game_name", href)
            })
        }
    }

    init {
        binding = DanmakuItemViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
