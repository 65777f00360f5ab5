package report

/** The client log report list under the name the developer log API names it. */
typealias ReportListResult = logmodel.LogResult
