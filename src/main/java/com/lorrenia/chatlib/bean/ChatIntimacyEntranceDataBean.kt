/*
 * Holds an intimacy change result parsed by Gson. It carries the values, levels and rank numbers
 * from before and after the change, a change type, optional icon strings, the score range of the
 * rank, and whether the top rank is reached.
 */
package com.lorrenia.chatlib.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Not every parameter has a default, so Kotlin makes no no-arg constructor. Gson then builds the
 * object without running the Kotlin defaults, and missing keys come out as null, 0 or false.
 */
@Keep
data class ChatIntimacyEntranceDataBean(
    /** 原等级 */
    @SerializedName("before")
    val before: Int,
    /** 新等级 */
    @SerializedName("after")
    val after: Int,

    /** 原等级等级 */
    @SerializedName("before_level")
    val beforeLevel: Int,
    /** 新等级等级 */
    @SerializedName("after_level")
    val afterLevel: Int,

    /** 原等级称号 */
    @SerializedName("before_rank")
    val beforeRank: Int,
    /** 新等级称号 */
    @SerializedName("after_rank")
    val afterRank: Int,

    /** 变化类型 */
    @SerializedName("change_type")
    val changeType: Int,

    /** 礼物图标 */
    @SerializedName("gift_icon")
    val giftIcon: String? = null,
    /** 亲密值图标 */
    @SerializedName("chat_icon")
    val chatIcon: String? = null,
    /** 称号图标 */
    @SerializedName("icon")
    val icon: String? = null,
    /** 等级识别图标 */
    @SerializedName("score_icon")
    val scoreIcon: String? = null,

    /** 称号最小的积分 */
    @SerializedName("rank_min_score")
    val rankMinScore: Int,
    /** 称号最大的积分 */
    @SerializedName("rank_max_score")
    val rankMaxScore: Int,
    /** 是否已经达到最高级别的称号 */
    @SerializedName("is_max_rank")
    val isMaxRank: Boolean = false
)
