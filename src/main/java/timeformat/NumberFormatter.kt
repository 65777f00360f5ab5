package timeformat

/** A post's time as the feeds show it, under the name these importers use. */
typealias NumberFormatter = formatting.NumberFormatter
