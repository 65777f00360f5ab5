package initializer

/**
 * The publish module's own start step, which its provider runs last (after its Lego factory and the screenshot
 * publisher). No file of the first commit says what more it sets up, and no other file calls it: it marks the
 * module as started.
 */
object ModuleInitializer {
    @Volatile
    @JvmStatic
    var initialized: Boolean = false
        private set

    @JvmStatic
    fun initialize() {
        initialized = true
    }
}
