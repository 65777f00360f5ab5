package startupconfig

/** A start step's order among steps free to run: lower first. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Priority(val priority: Int)
