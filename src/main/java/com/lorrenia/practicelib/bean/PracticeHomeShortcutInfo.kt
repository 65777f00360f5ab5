package com.lorrenia.practicelib.bean

import serialization.ConfigKey

/** One shortcut of the practice home's shortcut popup (freestyle, my songs, ...). */
data class PracticeHomeShortcutInfo(
        @ConfigKey("key") val key: String? = null,
        @ConfigKey("name") val name: String? = null,
        @ConfigKey("icon") val icon: String? = null,
        @ConfigKey("song_id") val songId: String? = null,
)
