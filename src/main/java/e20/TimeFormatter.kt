package e20

/** The seconds formatter under the name the live call's views import. */
typealias TimeFormatter = format.TimeFormatter
