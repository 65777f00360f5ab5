package ca0

/** A settings store kept in its own preferences file (preference.AnalyticsTracker) under the name this package's importers use. */
typealias AnalyticsTracker = preference.AnalyticsTracker
