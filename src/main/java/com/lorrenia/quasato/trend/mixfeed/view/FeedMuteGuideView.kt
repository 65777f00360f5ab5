/*
 * Shows a dismissible guide about feed muting. When the feed mute setting is off, the description
 * is swapped for another string resource. Both buttons hide the view and log the same click event
 * with their button type and setting_type, which is 1 when muting is enabled and 0 when not. The
 * settings button also opens SubSettingActivity with 107.
 */
package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.activity.SubSettingActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.starmakerapp.R
import config.AppSettings
import databinding.FeedMuteGuideBinding

class FeedMuteGuideView(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {
    /**
     * The layout is inflated straight into this view, and the binding is created from the root
     * view it returns.
     */
    private val binding = FeedMuteGuideBinding.bind(inflate(context, R.layout.rf, this))

    init {
        if (!AppSettings.isFeedMuteEnabled()) {
            binding.guideDesc.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.mh0)
        }
        binding.close.setOnClickListener {
            visibility = View.GONE
            AnalyticsTracker2.logEvent(
                "community_newfeed_popover_click",
                AnalyticsTracker2.EventBuilder().putString("buttion_type", "closebutton").putInt("setting_type", if (AppSettings.isFeedMuteEnabled()) 1 else 0)
            )
        }
        binding.openSettings.setOnClickListener {
            visibility = View.GONE
            SubSettingActivity.start(context, 107)
            AnalyticsTracker2.logEvent(
                "community_newfeed_popover_click",
                AnalyticsTracker2.EventBuilder().putString("buttion_type", "settings").putInt("setting_type", if (AppSettings.isFeedMuteEnabled()) 1 else 0)
            )
        }

    }

}
