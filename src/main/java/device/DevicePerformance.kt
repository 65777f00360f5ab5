package device

import com.lorrenia.quasato.core.toolkit.App

/** The device's performance level, from its class by memory and cores ([DeviceClassifier]). */
object DevicePerformance {

    enum class Level { LOW, MEDIUM, HIGH }

    @JvmStatic
    fun getLevel(): Level = when (DeviceClassifier.classify(App.INSTANCE)) {
        DeviceClassifier.HIGH -> Level.HIGH
        DeviceClassifier.MIDDLE -> Level.MEDIUM
        else -> Level.LOW
    }
}
