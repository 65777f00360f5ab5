package logrecord

/** The app's event tracker under the name these importers use. */
typealias LogRecord = analytics.AnalyticsTracker
