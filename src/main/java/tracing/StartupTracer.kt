package tracing

import android.os.Trace

/**
 * Marks the stages of the app's start in the system trace (systrace), when enabled.
 */
object StartupTracer {
    private var enabled = false

    enum class Stage {
        APPLICATION_ON_CREATE,
        MAIN_ON_CREATE,
        MAIN_ON_RESUME
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun beginSection(name: String) {
        if (enabled) Trace.beginSection(name)
    }

    @JvmStatic
    fun endSection() {
        if (enabled) Trace.endSection()
    }
}
