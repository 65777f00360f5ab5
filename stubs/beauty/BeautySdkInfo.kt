package beauty

import android.app.Activity

/** Stand-in for the beauty SDK's device rating: every device is rated middle, with no score. */
object BeautySdkInfo {
    enum class DeviceLevel(val value: Int) { LOW(1), MIDDLE(2), HIGH(3) }

    @JvmStatic
    fun getDeviceLevel(activity: Activity?): Pair<DeviceLevel, Int> = Pair(DeviceLevel.MIDDLE, 0)
}
