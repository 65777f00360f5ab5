package text

/** The recording rows' text styling under the name this package's importers use. */
typealias NumberFormatter = bj0.NumberFormatter
