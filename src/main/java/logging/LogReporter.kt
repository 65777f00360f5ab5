package logging

/** The analytics tracker under the name the search's user rows use. */
typealias LogReporter = analytics.AnalyticsTracker
