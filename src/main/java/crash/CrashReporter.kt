package crash

/** The error report under the name the party square imports: [errorreport.ErrorReporter]. */
typealias CrashReporter = errorreport.ErrorReporter
