package appstate

/** The app's activity state (the top activity) under the name the party pages import. */
typealias AnalyticsHelper = analytics.AnalyticsHelper
