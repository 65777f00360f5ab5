package dateformat

/** The date formatter under the name these importers use: [util.DateFormatUtil]. */
typealias DateFormatUtil = util.DateFormatUtil
