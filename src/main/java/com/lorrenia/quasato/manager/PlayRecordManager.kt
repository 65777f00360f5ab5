package com.lorrenia.quasato.manager

import analytics.AnalyticsTracker

/** Records how long a content was played on its detail page: each stretch goes to analytics. */
object PlayRecordManager {

    @JvmStatic
    fun recordPlayDuration(tweetId: String, seconds: Int) {
        AnalyticsTracker.getInstance().logEvent(
            "detail:video",
            "play_duration",
            null,
            mapOf("sm_id" to tweetId, "duration" to seconds)
        )
    }
}
