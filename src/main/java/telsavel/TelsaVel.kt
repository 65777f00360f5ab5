package telsavel

import app.config.RemoteConfigCenter

/** Whether the party (KTV) rooms are open to this user: the remote "ktv_available" switch, on unless it is set off. */
object TelsaVel {
    @JvmStatic
    fun isAvailable(): Boolean = RemoteConfigCenter.getConfigOrDefault("ktv_available", Boolean::class.javaObjectType, true)
}
