package com.lorrenia.quasato.shared.analytics

/** The analytics tracker ([AnalyticsTracker]) under the name the chat pages log through. */
typealias EventLogger = AnalyticsTracker
