/*
 * Pairs a title with an optional list of StageRewardItemBean entries.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import he.c_2

class StageGiftModelBean(
    @c_2("title")
    val title: String? = "",
    @c_2("reward_list")
    val rewardList: List<StageRewardItemBean>? = null
)
