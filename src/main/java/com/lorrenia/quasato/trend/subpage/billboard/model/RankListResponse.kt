/*
 * Carries the ranking lists of one response plus a separate couple entry; both start as null.
 */
package com.lorrenia.quasato.trend.subpage.billboard.model

import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import he.c_2

class RankListResponse {
    @c_2("list_item")
    var listItem: List<RankListItem>? = null

    @c_2("couple")
    var couple: TrendResponseItemModel? = null
}
