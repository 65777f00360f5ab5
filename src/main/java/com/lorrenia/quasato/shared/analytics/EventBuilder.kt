package com.lorrenia.quasato.shared.analytics

/** The analytics event's parameters under the name the community rows import. */
typealias EventBuilder = AnalyticsTracker2.EventBuilder
