/*
 * Wraps one SongLiveRecommendBean under the data name; it stays null until assigned.
 */
package com.lorrenia.quasato.share.model

import he.c_2

class SongLiveRecommendResponse {
    @c_2("data")
    var data: SongLiveRecommendBean? = null
}
