package analytics

/** The event tracker under the name the search rows import. */
typealias AppAnalytics = AnalyticsTracker
