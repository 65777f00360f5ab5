package filelog

/** The app's file log ([logging.FileLogger]) under the name the live mode page imports. */
typealias FileLogger = logging.FileLogger
