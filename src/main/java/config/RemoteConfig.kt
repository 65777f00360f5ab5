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

    /** The share page's layout variant: 1 puts the share targets where the party card is. */
    fun getRetryTimes(): Int = getLong("retry_times").toInt()

    /** How many authors the mix feed's follow guide is shown for at most ("feed_guide_interact_count_limit"). */
    fun getInteractCountLimit(): Int = getLong("feed_guide_interact_count_limit").toInt()

    /** How long a card plays before its author's follow guide shows, in seconds ("feed_guide_duration_seconds"). */
    fun getFeedGuideDurationSeconds(): Long = getLong("feed_guide_duration_seconds")
}
