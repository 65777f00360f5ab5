package analytics

/** The app's event tracker under the name these importers use. */
typealias LogRecorder = AnalyticsTracker
