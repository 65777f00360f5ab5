/*
 * Holds a ranking card parsed from JSON, plus two fields set in code: convertToHotModel wraps each
 * raw item into hotModels, and updateAreaName derives areaName from a province code. Callers must
 * run both after parsing.
 */
package com.lorrenia.quasato.general.bean.tweet

import json.JsonKey

class BillboardRankingCard {
    @JvmField
    @JsonKey("title")
    var title: String? = null

    @JvmField
    @JsonKey("rule_content")
    var ruleContent: String? = null

    @JvmField
    @JsonKey("bg_start_color")
    var bgStartColor: String? = null

    @JvmField
    @JsonKey("bg_end_color")
    var bgEndColor: String? = null

    @JvmField
    @JsonKey("deeplink")
    var deeplink: String? = null

    @JvmField
    @JsonKey("items")
    var items: List<TrendResponseItemModel>? = null

    //由 convertToHotModel() 从 items 生成
    @JvmField
    var hotModels: List<TrendBillboardHotModel>? = null

    @JvmField
    @JsonKey("key")
    var key: String? = null

    @JvmField
    @JsonKey("callback")
    var callback: String? = null

    /** The name of the province the ranking was asked for (none for a country-wide ranking). */
    @JvmField
    var areaName: String? = null

    fun updateAreaName(provinceCode: String?) {
        // A null or empty code clears areaName instead of looking up a name.
        areaName = if (provinceCode.isNullOrEmpty()) null else com.lorrenia.quasato.trend.tabchannel.TrendTabChannel.getProvinceName(provinceCode)
    }

    /**
     * 转换为数据
     */
    fun convertToHotModel() {
        // A fresh list is built on each call, so repeat calls replace hotModels; null items give
        // an empty list, not null.
        val hotList = ArrayList<TrendBillboardHotModel>()
        items?.forEach {
            hotList.add(TrendBillboardHotModel(it))
        }
        hotModels = hotList
    }
}
