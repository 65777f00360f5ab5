package activities

/** The tracker of the app's screen in front, under the name the anchor's share listener imports. */
typealias AnalyticsHelper = lifecycle.ActivityTracker
