package config

import app.config.RemoteConfigCenter

/** The remote settings as numbers, read from the remote config store (RemoteConfigCenter); a key with no value reads as 0. */
object RemoteConfig {

    val instance: RemoteConfig
        get() = this

    fun getLong(key: String): Long = RemoteConfigCenter.getConfig(key, Long::class.javaObjectType) ?: 0L

    /** A switch; a key with no value reads as off. */
    fun getBoolean(key: String): Boolean = RemoteConfigCenter.getConfig(key, Boolean::class.javaObjectType) ?: false

    /** The tab the song page opens on ("song_detail_default_tab"); 0, the first, when unset. */
    fun getSongDetailDefaultTab(): Int = getLong("song_detail_default_tab").toInt()
}
