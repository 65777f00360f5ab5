package feedtype

/** The feeds' ad placement types under the name this package's importers use. */
typealias TrendFeedType = feed.TrendFeedType
