/*
 * Maps one JSON sort entry to an id, -1 by default, and optional tips text.
 */
package com.lorrenia.live.module.drawer.bean

import json.JsonKey

class SortIdsEntity(
    @JsonKey("id") var id: Int = -1,
    @JsonKey("tips") var tips: String? = null
)
