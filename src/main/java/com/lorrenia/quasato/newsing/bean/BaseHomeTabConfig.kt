package com.lorrenia.quasato.newsing.bean

import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import he.c_2

/** The sing home's tab config from the API (ApiService.getNewSingHomeTabConfig): its tabs and the one it opens on. */
class BaseHomeTabConfig {
    @c_2("tabs")
    var tabs: List<TrendDefCategory> = emptyList()

    @c_2("default_id")
    var defaultId: Int? = null
}
