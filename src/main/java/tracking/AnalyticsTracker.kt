package tracking

/** The app's event tracker under the name this package's importers use. */
typealias AnalyticsTracker = analytics.AnalyticsTracker
