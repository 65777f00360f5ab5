/*
 * Holds one bless-gift response: an optional error, group titles, gift entries and the offset,
 * hase_more, gold_icon, score and blessing values, each read from the JSON key named in its
 * @SerializedName.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.bean

import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import json.SerializedName

data class LoveSpaceBlessGiftData(
    @SerializedName("err")
    val err: ErrorMessageBean.ErrorBean?,
    @SerializedName("group_titles")
    val groupTitles: List<GiftGroupTitle>?,// 分组标题数组
    @SerializedName("gifts")
    val gifts: List<LoveSpaceGiftReq>?,// 礼物列表
    @SerializedName("hase_more")
    val haseMore: Boolean,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("gold_icon")
    val goldIcon: String?,
    @SerializedName("score")
    val score: String?,
    @SerializedName("blessing")
    val blessing: String?// 祝福语

) {

    /**
     * Each title has a gift_type Int, the same key every LoveSpaceGiftReq in gifts carries.
     */
    data class GiftGroupTitle(
        @SerializedName("title")
        val title: String,
        @SerializedName("gift_type")
        val giftType: Int
    )
}
