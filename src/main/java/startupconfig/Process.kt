package startupconfig

/** The processes a start step runs in, by the suffix of the process name ("" is the main process). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Process(val process: Array<String>)
