package com.lorrenia.livelib.bean

import androidx.annotation.Keep

@Keep
class LiveVoteNotifyType {
    companion object {

        //LIVE VOTE 开始投票
        const val MSG_TYPE_LIVE_VOTE_START = "live_vote_start"

        //LIVE VOTE 关闭投票
        const val MSG_TYPE_LIVE_VOTE_CLOSE = "live_vote_close"

        //LIVE VOTE 投票结束
        const val MSG_TYPE_LIVE_VOTE_END = "live_vote_end"

        /**
         * Unlike the other three types, this one carries no live_vote prefix.
         */
        const val MSG_TYPE_UPDATE_SCORE = "update_score"
    }
}
