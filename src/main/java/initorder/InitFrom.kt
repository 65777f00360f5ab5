package initorder

/** A start step's order among steps free to run: lower first (as [startupconfig.Priority]). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class InitFrom(val priority: Int)
