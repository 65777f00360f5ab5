package com.lorrenia.baserecord.utils

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** The recording effect panel's log events. */
object TemplateTrackUtils {
    /** The guide switch was shown in the panel opened from [fromScene]. */
    @JvmStatic
    fun trackGuideShow(fromScene: String) {
        AnalyticsTracker2.track("record_guide_show", mapOf("from" to fromScene))
    }
}
