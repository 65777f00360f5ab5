package com.lorrenia.livelib.room

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** The live room's click statistics: an [action] on a part of the room ([category]), with its parameters. */
object PkStatsTracker {
    /** When the user last set out to enter a live room from a list (ms), where the room's enter time starts. */
    var enterTime = 0L
        private set

    @JvmStatic
    fun markEnterTime(time: Long) {
        enterTime = time
    }

    @JvmStatic
    @JvmOverloads
    fun track(category: String, action: String, params: Map<String, Any?>? = null) {
        AnalyticsTracker.track("live_$category", HashMap(params.orEmpty()).apply { put("action", action) })
    }
}
