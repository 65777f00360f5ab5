package com.lorrenia.quasato.shared.analytics

/** The analytics events the chat pages log, each with its parameters built by an [AnalyticsEventBuilder]. */
object EventLogger {

    class AnalyticsEventBuilder : AnalyticsTracker.BaseParams<AnalyticsEventBuilder>()

    @JvmStatic
    fun log(event: String, params: AnalyticsEventBuilder?) = AnalyticsTracker.track(event, params)
}
