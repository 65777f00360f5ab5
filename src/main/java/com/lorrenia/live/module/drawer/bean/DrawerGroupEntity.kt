/*
 * Holds one drawer tab read from JSON: its tab name, its list of entries and optional sort ids,
 * which default to null.
 */
package com.lorrenia.live.module.drawer.bean

import json.JsonKey

class DrawerGroupEntity(
    @JsonKey("tab_name") val title: String?,
    @JsonKey("list")var items: List<DrawerInfoEntity>?,
    @JsonKey("sort_ids") val sortIds: List<SortIdsEntity>? = null
)
