package communitykit

/** The community posts' analytics helper under the name the post header imports. */
typealias AnalyticsLogHelper = helper.AnalyticsLogHelper
