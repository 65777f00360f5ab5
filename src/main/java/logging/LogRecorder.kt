package logging

/** The analytics tracker under the name the room's base pages use. */
typealias LogRecorder = analytics.AnalyticsTracker
