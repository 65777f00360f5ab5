package device

import android.content.Context

/** Sorts the device into a performance class by its memory and processor cores. */
object DeviceClassifier {
    const val LOW = "low"
    const val MIDDLE = "middle"
    const val HIGH = "high"

    @JvmStatic
    fun classify(context: Context): String {
        val memory = MemoryMonitor.getTotalMemory(context)
        val cores = Runtime.getRuntime().availableProcessors()
        val gb = 1024L * 1024L * 1024L
        return when {
            memory >= 6 * gb && cores >= 8 -> HIGH
            memory >= 3 * gb && cores >= 4 -> MIDDLE
            else -> LOW
        }
    }
}
