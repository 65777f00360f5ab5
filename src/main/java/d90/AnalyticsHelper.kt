package d90

/** The current activity and page, under the package these importers name: [analytics.AnalyticsHelper]. */
typealias AnalyticsHelper = analytics.AnalyticsHelper
