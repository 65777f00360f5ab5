package ka0

/** [util.DateFormatUtil] under the name these importers use. */
typealias DateFormatUtil = util.DateFormatUtil
