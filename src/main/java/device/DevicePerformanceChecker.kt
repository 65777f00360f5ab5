package device

import android.content.Context

/** The device's performance level for the developer screen: 1 low, 2 middle, 3 high (DeviceClassifier's class). */
object DevicePerformanceChecker {

    class Result(private val level: Int) {
        fun getLevel(): Int = level
    }

    @JvmStatic
    fun check(context: Context): Result = Result(
        when (DeviceClassifier.classify(context)) {
            DeviceClassifier.HIGH -> 3
            DeviceClassifier.MIDDLE -> 2
            else -> 1
        }
    )
}
