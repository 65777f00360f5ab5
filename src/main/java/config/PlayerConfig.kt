package config

import app.config.RemoteConfigCenter

/** The player's remote settings (preload sizes and switches), read from the remote config by key; unset ones are 0 or off. */
object PlayerConfig {
    @JvmStatic
    fun getLong(key: String): Long = RemoteConfigCenter.getConfigOrDefault(key, Long::class.javaObjectType, 0L)

    @JvmStatic
    fun getBoolean(key: String): Boolean = RemoteConfigCenter.getConfigOrDefault(key, Boolean::class.javaObjectType, false)
}
