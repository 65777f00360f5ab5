package com.lorrenia.baserecord.utils

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** The recording effect panel's and the publish page's template log events. */
object TemplateTrackUtils {
    /** The guide switch was shown in the panel opened from [fromScene]. */
    @JvmStatic
    fun trackGuideShow(fromScene: String) {
        AnalyticsTracker2.track("record_guide_show", mapOf("from" to fromScene))
    }

    /** A template was picked on the publish page; [blockType] "0" free, "1" locked without a gold price, "2" locked with one. */
    @JvmStatic
    fun logTemplateSelect(templateId: Long, blockType: String) {
        AnalyticsTracker2.track("record_template_select", mapOf("template_id" to templateId.toString(), "block_type" to blockType))
    }
}
