/*
 * Shows one entry card built from a TokenEntryBean, with a background, an icon, a name and an
 * optional red dot, and opens the bean's link when tapped. setData both fills the views and logs a
 * show event, so each call counts as one display.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.NotificationShower
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.lovespace.bean.TokenEntryBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import imageloader.ImageLoader
import router.DeepLinkRouter

class LoveSpaceTokenEntryView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding = NotificationShower.inflate(LayoutInflater.from(context), this, true)

    init {
        if (ResourceUtils.isRtl()) {
            // Mirrors the arrow horizontally in right-to-left layouts.
            binding.ivArrow.scaleX = -1F
        }
    }

    private fun onEntryClicked(
        bean: TokenEntryBean,
        view: LoveSpaceTokenEntryView
    ) {
        // A null or empty link skips navigation, but the click is still logged.
        bean.url?.takeIf { it.isNotEmpty() }?.let {
            DeepLinkRouter.navigate(view.context, it)
        }
        AnalyticsTracker2.logEvent("social_friendspacepage_momentolist_click")
    }

    fun setData(bean: TokenEntryBean) {
        AnalyticsTracker2.logEvent("social_friendspacepage_momentolist_show")
        ImageLoader.loadImage(binding.ivBg, bean.background)
        ImageLoader.loadImage(binding.ivIcon, bean.icon)
        binding.tvName.text = bean.name
        // redDot is nullable, and only an explicit true shows the dot.
        binding.viewRedPoint.visibility = if (bean.redDot == true) View.VISIBLE else View.GONE
        setOnDebouncedClick {
            this.onEntryClicked(bean, this)
        }
    }
}
