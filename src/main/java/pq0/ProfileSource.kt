package pq0

import fw.HeartbeatChorusManager

/** The profile pictures the matching animation shows before the page sets its own: the heartbeat chorus settings' profiles. */
object ProfileSource {
    @JvmStatic
    fun defaultProfiles(): Array<String> = HeartbeatChorusManager.getConfig()?.profileList.orEmpty().toTypedArray()
}
