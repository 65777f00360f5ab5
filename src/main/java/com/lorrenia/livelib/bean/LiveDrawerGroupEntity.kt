package com.lorrenia.livelib.bean

import serialization.ConfigKey

/**
 * Both title and items may be null, so callers must handle their absence.
 */
data class LiveDrawerGroupEntity(
        @ConfigKey("tab_title")
    val title: String?,
        @ConfigKey("drawer_icon_list")
    val items: List<LiveDrawerItemBean>?
)
