/*
 * Holds one gift option for voting; strings default to empty, and limitCnt stays null when absent.
 */
package com.lorrenia.quasato.general.bean.tweet

import he.c_2

class VoteConf(
    @c_2("gift_key")
    val giftKey: String? = "",
    @c_2("limit_cnt")
    val limitCnt: Int? = null,
    @c_2("gift_icon")
    val giftIcon: String? = "",
    @c_2("gift_icon_grey")
    val giftIconGrey: String? = ""
)
