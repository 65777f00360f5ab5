package stats

/** The app's event tracker, which logs the user's actions, under the name the search list imports. */
typealias UserActionTracker = analytics.AnalyticsTracker
