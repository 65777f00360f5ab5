package stats

/** The app's event tracker under the name the search pages' importers use. */
typealias StatsReporter = analytics.AnalyticsTracker
