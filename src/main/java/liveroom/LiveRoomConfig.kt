package liveroom

import m00.LiveSessionHolder

/** The anchor's live settings for this run: whether the Xmagic beauty engine is used, and the device's performance level. */
object LiveRoomConfig {
    private var xmagicEnabled = true

    /** The device's performance level (2 turns the engine's high performance on); no setting gives one. */
    @JvmStatic
    fun getPerformanceLevel(): Int = 0

    @JvmStatic
    fun isXmagicEnabled(): Boolean = xmagicEnabled

    @JvmStatic
    fun disableXmagic() {
        xmagicEnabled = false
    }

    /** The live's player session, null when no live plays. */
    @JvmStatic
    fun getCurrentSession() = LiveSessionHolder.getCurrentSession()
}
