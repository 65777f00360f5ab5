/*
 * Groups vote entries, the reward and counts; voteCnt defaults to 0 but voteNum to null, so
 * absence differs between them.
 */
package com.lorrenia.quasato.general.bean.tweet

import he.c_2

class VoteInfoBean(
    @c_2("vote_info")
    val voteInfoItemListBean: List<VoteInfoItemBean>? = null,
    @c_2("vote_reward")
    val voteReward: VoteReward? = null,
    @c_2("vote_cnt")
    val voteCnt: Int? = 0,
    @c_2("vote_num")
    val voteNum: Int? = null,
    @c_2("toast")
    val toast: String? = ""
)
