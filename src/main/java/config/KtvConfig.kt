package config

/** The party rooms' remote switches. */
object KtvConfig {
    /** Kicking a user from a seat is on: then seat changes don't mute the users' voices themselves. */
    @JvmStatic
    fun isKickEnabled(): Boolean = RemoteConfig.getBoolean("ktv_kick_enable")
}
