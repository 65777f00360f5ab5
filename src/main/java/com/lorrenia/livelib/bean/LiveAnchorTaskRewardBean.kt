package com.lorrenia.livelib.bean

import he.c_2

/**
 * The reward of a finished anchor task: AnchorTaskRewardDialogFragment shows its title,
 * description and rewards.
 */
class LiveAnchorTaskRewardBean {

    @c_2("title")
    var title: String? = null

    @c_2("description")
    var description: String? = null

    @c_2("reward_list")
    var rewardList: List<Reward>? = null
}
