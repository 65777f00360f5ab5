package analyticslog

/** The community lists' helper under the name these importers use. */
typealias AnalyticsLogHelper = helper.AnalyticsLogHelper
