/*
 * Holds one ranking list's title, background icon, rule introduction, deep link and entries, and
 * turns those entries into billboard row data that points back to this list.
 */
package com.lorrenia.quasato.trend.subpage.billboard.model

import com.lorrenia.quasato.general.bean.tweet.TrendBillboardHotModel
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import com.lorrenia.quasato.trend.bean.IntroductionBean
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendListCategoryItemComponent
import he.c_2

class RankListItem {
    @c_2("introduction")
    var rule: IntroductionBean? = null

    @c_2("bg_icon")
    var bgIcon: String? = null

    @c_2("items")
    var items: List<TrendResponseItemModel>? = null

    @c_2("title")
    var title: String? = null

    @c_2("deep_link")
    var deepLink: String? = null

    /**
     * Returns null when items is null and an empty list when it is empty; otherwise one
     * BillboardItemData per entry, in order, each pairing this list with a TrendBillboardHotModel
     * built from that entry.
     */
    fun getTransformedModel(): List<TrendListCategoryItemComponent.BillboardItemData>? {
        return items?.map {
            TrendListCategoryItemComponent.BillboardItemData(this, TrendBillboardHotModel(it))
        }
    }
}
