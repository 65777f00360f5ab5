package com.lorrenia.livelib.bean

import serialization.ConfigKey

/**
 * Both title and items may be null, so callers must handle their absence.
 */
data class LiveDrawerGroupEntity(
        @ConfigKey("tab_title")
    val title: String?,
        @ConfigKey("drawer_icon_list")
    var items: List<LiveDrawerItemBean>?,
        @ConfigKey("sort_ids")
    val sortIds: List<SortId>? = null
) {
    /** An entry to move to the top of its group once, with the bubble text it then shows. */
    data class SortId(
        @ConfigKey("id")
        val id: Int,
        @ConfigKey("tips")
        val tips: String?
    )
}
