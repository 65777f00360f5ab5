/*
 * Describes a relationship gift box that can expire or run out, and converts it into a
 * GiftInfoModel so it can be handled like a gift.
 */
package com.lorrenia.live.model

import he.c_2

/**
 * 关系礼包。可转换成 GiftInfoModel，作为一种特殊的礼物处理。
 */
data class GiftRelationshipBox(

    @c_2("gift_id") val giftId: Int,
    @c_2("icon") val icon: String? = null,
    @c_2("gold") val gold: Int,
    @c_2("gift_name") val giftName: String? = null,
    @c_2("unique_key") val giftKey: String? = null,
    @c_2("num") var num: Int,
    @c_2("explain") val explain: GiftExplain? = null,
    @c_2("relation") val relation: BoxRelationInfo? = null,
    @c_2("top_info") val topInfo: TopInfo? = null,
    @c_2("expire_time") val expireTime: Long

) {

    /**
     * Current time is divided by 1000, so expireTime is compared as epoch seconds; a box is also
     * expired once num drops to 0 or below, even before its time.
     */
    fun isExpire(): Boolean {
        return expireTime < System.currentTimeMillis() / 1000 || num <= 0
    }

    fun toGiftInfoModel(): GiftInfoModel {
        val giftInfoModel = GiftInfoModel()
        giftInfoModel.gift_id = giftId
        giftInfoModel.giftKey = giftKey
        giftInfoModel.setIconUrl(icon)
        // A missing name becomes an empty string.
        giftInfoModel.giftName = giftName ?: ""
        giftInfoModel.gold = gold
        // The model is given this box itself, not a copy of its fields.
        giftInfoModel.setGiftRelationshipBox(this)
        giftInfoModel.giftExplain = explain
        return giftInfoModel
    }
}
