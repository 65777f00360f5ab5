package report

/** The app's event tracker under the name this package's importers use. */
typealias EventReporter = analytics.AnalyticsTracker
