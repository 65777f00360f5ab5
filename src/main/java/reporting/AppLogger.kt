package reporting

/** The app's error logger under the name this package's importers use. */
typealias AppLogger = logger.AppLogger
