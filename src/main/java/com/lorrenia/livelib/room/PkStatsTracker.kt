package com.lorrenia.livelib.room

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** The live room's click statistics: an [action] on a part of the room ([category]), with its parameters. */
object PkStatsTracker {
    @JvmStatic
    @JvmOverloads
    fun track(category: String, action: String, params: Map<String, Any?>? = null) {
        AnalyticsTracker.track("live_$category", HashMap(params.orEmpty()).apply { put("action", action) })
    }
}
