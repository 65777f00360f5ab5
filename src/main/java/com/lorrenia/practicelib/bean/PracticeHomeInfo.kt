package com.lorrenia.practicelib.bean

import serialization.ConfigKey

/** The practice home page: its shortcuts, its song-list tabs and how many songs the user has. */
data class PracticeHomeInfo(
        @ConfigKey("shortcut") val shortcut: List<PracticeHomeShortcutInfo>? = null,
        @ConfigKey("tab") val tab: List<Tab>? = null,
        @ConfigKey("my_song_count") val mySongCount: Int = 0,
) {
    /** A song-list tab; its songs are paged from [callback]. */
    data class Tab(
            @ConfigKey("key") val key: String? = null,
            @ConfigKey("name") val name: String? = null,
            @ConfigKey("callback") val callback: String? = null,
    )
}
