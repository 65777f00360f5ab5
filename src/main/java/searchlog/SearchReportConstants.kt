package searchlog

/** The time of the latest search (the search key's suffix) under the name this package's importers use. */
typealias SearchReportConstants = report.SearchReportConstants
