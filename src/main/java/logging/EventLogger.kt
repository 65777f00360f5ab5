package logging

/** The app's event tracker under the name these importers use. */
typealias EventLogger = analytics.AnalyticsTracker
