package ktvroom

/** The crash report under the name these importers use: [errorreport.ErrorReporter]. */
typealias ErrorReporter = errorreport.ErrorReporter
