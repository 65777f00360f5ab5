/*
 * Wraps a nullable list of drawer collections.
 */
package com.lorrenia.livelib.bean

import he.c_2

data class LiveDrawerCollectionResp(
    @c_2("collection_info_res")
    var collectionInfos: List<LiveDrawerCollectionEntity>? = null,
)
