package com.lorrenia.livelib.bean

import androidx.annotation.Keep
import he.c_2

/**
 * 直播投票消息结构体
 */
@Keep
class LiveVoteNotifyBean {

    /**
     * 消息类型：live_vote_start 开始投票 live_vote_close 关闭投票 live_vote_end 投票结束 update_score
     * 更新连麦分数
     */
    @c_2("type")
    var type: String? = null

    /**
     * 直播投票信息
     */
    @c_2("data")
    var data: LiveVoteData? = null

    /**
     * The data field is printed with its own toString, so the vote fields appear nested in this
     * output.
     */
    override fun toString(): String {
        return "LiveVoteNotifyBean(type=$type, data=$data)"
    }
}
