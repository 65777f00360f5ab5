/*
 * Pairs one recommended user, keyed user, with that user's list of recordings.
 */
package com.lorrenia.quasato.general.bean.tweet

import he.c_2

class TrendRecommendUserRecordingItem {
    @c_2("user")
    var recommendItem: TrendRecommendItem? = null

    @c_2("recordings")
    var recordings: List<TrendResponseItemModel>? = null
}
