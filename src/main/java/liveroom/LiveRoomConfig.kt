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

    /** Whether an anchor on an emulator may take PKs: the live's prepare data says. */
    private var simulatorCanConnectPk = false

    @JvmStatic
    fun setSimulatorCanConnectPk(canConnect: Boolean?) {
        simulatorCanConnectPk = canConnect == true
    }

    @JvmStatic
    fun isSimulatorCanConnectPk(): Boolean = simulatorCanConnectPk

    @JvmStatic
    fun disableXmagic() {
        xmagicEnabled = false
    }

    /** The live's player session, null when no live plays. */
    @JvmStatic
    fun getCurrentSession() = LiveSessionHolder.getCurrentSession()
}
