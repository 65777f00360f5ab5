/*
 * Request body for a feed preload; by default it asks for one item of type "ugc".
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import he.c_2

data class MixFeedPreloadRequest(
    @c_2("page_size")
    val pageSize: Int = 1,
    @c_2("type")
    val type: String = "ugc"
)
