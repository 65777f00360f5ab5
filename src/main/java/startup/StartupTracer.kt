package startup

/** The start's trace sections as the launcher marks them: tracing.StartupTracer's. */
object StartupTracer {
    enum class Stage {
        MAIN_ON_CREATE,
        MAIN_ON_RESUME
    }

    @JvmStatic
    fun begin(name: String) = tracing.StartupTracer.beginSection(name)

    @JvmStatic
    fun end() = tracing.StartupTracer.endSection()
}
