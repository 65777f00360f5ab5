/*
 * Holds the on/off switch for sorting the gift list by price, as an Int code defaulting to 0.
 */
package com.lorrenia.live.model

import json.SerializedName

/**
 * 直播间送礼页-礼物列表按照价格排序的开关
 */
data class GiftSortByPriceConfig(
    @SerializedName("sort")
    var sort: Int? = SORT_BY_PRICE_DEFAULT
) {
    /**
     * The sort field is meant to hold one of these codes: 0 default order, 1 descending price, 2
     * ascending price.
     */
    companion object{
        /**
         * 默认
         */
        const val SORT_BY_PRICE_DEFAULT = 0

        /**
         * 降序
         */
        const val SORT_BY_PRICE_UP_TO_DOWN = 1

        /**
         * 升序
         */
        const val SORT_BY_PRICE_DOWN_TO_UP = 2
    }

}
