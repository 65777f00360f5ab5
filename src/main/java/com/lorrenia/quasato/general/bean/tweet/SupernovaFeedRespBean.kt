/*
 * Holds the feed response for a voting activity, parsed from JSON into read-only properties. The
 * style string selects how the card is shown and is compared against the constants in the
 * companion object. Every property is nullable. Most strings default to "", while maskCover,
 * objects, lists and counts default to null, so callers must handle both an empty value and a
 * missing one.
 */
package com.lorrenia.quasato.general.bean.tweet

import json.SerializedName

class SupernovaFeedRespBean(//活动阶段（活动没有开始的时候为赛季的阶段id否则为活动id）
        @SerializedName("season") val season: String? = "",
        @SerializedName("stage") val stage: String? = "",
        //one_on_one 一对一，single_choice 日照金山样式，single_vote 默认钻石样式
        @SerializedName("style") val style: String? = "",
        //投票大于50%时，投出者看到的文案
        @SerializedName("vote_process_info") val voteProcessInfo: VoteProcessInfo? = null,
        //卡片信息
        @SerializedName("card_info") val cardInfo: List<CardInfoBean>? = null,
        //活动id（活动未开始此字段为空）
        @SerializedName("supernova_id") val supernovaId: String? = "",
        //活动介绍
        @SerializedName("activity_guide") val activityGuide: ActivityGuide? = null,
        //听歌成就限制
        @SerializedName("listen_limit") val listenLimit: Int? = null,
        //听歌成就限制描述
        @SerializedName("listen_limit_desc") val listenLimitDesc: String? = "",
        //我要成名按钮点击的链接
        @SerializedName("active_url") val activeUrl: String? = "",
        //活动按钮下文案点击的弹窗
        @SerializedName("active_tip") val activeTip: ActiveTip? = null,
        @SerializedName("background") val background: String? = "",
        //赛季未开始时刷新接口的时间，单位秒
        @SerializedName("refresh_time") val refreshTime: Int? = null,
        //已投票次数
        @SerializedName("vote_num") val voteNum: Int? = null,
        //下次可投票时间
        @SerializedName("vote_next_time") val voteNextTime: Int? = null,
        //关闭投票浮层的次数
        @SerializedName("close_vote_next_cnt") val closeVoteNextCnt: Int? = null,
        //单选浮层的标签
        @SerializedName("mask_cover") val maskCover: String? = null,
        //赛季阶段标签
        @SerializedName("stage_key") val stageKey: String? = "",
        //子赛季阶段标签
        @SerializedName("sub_stage_key") val subStageKey: String? = "") {

    /**
     * STYLE_WINNER_VOTE is a fourth style besides the three named in the style comment. Matching
     * is by exact string, so an empty or unknown style equals none of these constants.
     */
    companion object {
        const val STYLE_ONE_ON_ONE = "one_on_one"
        const val STYLE_SINGLE_CHOICE = "single_choice"
        const val STYLE_SINGLE_VOTE = "single_vote"

        //winner_vote 冠军投票
        const val STYLE_WINNER_VOTE = "winner_vote"
    }
}
