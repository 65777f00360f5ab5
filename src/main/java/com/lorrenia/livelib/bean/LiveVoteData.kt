/*
 * Holds one live vote between two options: ids, title, two option texts, two LiveVoteGift objects,
 * vote counts, timing values and a deeplink. @Keep stops code shrinking from removing or renaming
 * the class. toString prints most fields but omits id, deeplink and closeTime.
 */
package com.lorrenia.livelib.bean

import androidx.annotation.Keep
import he.c_2

/**
 * 直播投票
 */
@Keep
class LiveVoteData {

    @c_2("id")
    var id: Int = 0

    @c_2("title")
    var title: String? = null

    @c_2("live_id")
    var liveId: String? = null

    @c_2("creator_id")
    var creatorId: String? = null
    // 投票选项内容1
    @c_2("option1")
    var option1: String? = null
    // 投票选项内容2
    @c_2("option2")
    var option2: String? = null

    @c_2("gift_1")
    var gift1: LiveVoteGift? = null

    @c_2("gift_2")
    var gift2: LiveVoteGift? = null
    // 剩余投票时间
    @c_2("remain_time")
    var remainTime: Int = 0
    // 投票结束时间
    @c_2("end_time")
    var endTime: Long = 0L
    // 投票关闭时间
    @c_2("close_time")
    var closeTime: Long = 0L
    // 跳转链接
    @c_2("deeplink")
    var deeplink: String? = null

    // 选项1票数
    @c_2("vote_count1")
    var voteCount1: Int = 0
    // 选项2票数
    @c_2("vote_count2")
    var voteCount2: Int = 0


    /**
     * gift1 and gift2 render through LiveVoteGift.toString, so their fields appear inline; null
     * gifts print as null.
     */
    override fun toString(): String {
        return "LiveVoteData(liveId=$liveId, creatorId=$creatorId, title=$title, " +
            "option1=$option1, option2=$option2, gift1=$gift1, gift2=$gift2, " +
            "remainTime=$remainTime, endTime=$endTime, voteCount1=$voteCount1, voteCount2=$voteCount2" +
            ")"
    }


}
