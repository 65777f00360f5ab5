/*
 * Describes a vote reward: gift, link, title, Desc and tip; text fields default to empty, but
 * giftTip defaults to null.
 */
package com.lorrenia.quasato.general.bean.tweet

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.share.bean.Desc
import he.c_2

class VoteReward(
    @c_2("gift")
    val gift: GiftInfoModel? = null,
    @c_2("active_url")
    val activeUrl: String? = "",
    @c_2("title")
    val title: String? = "",
    @c_2("desc")
    val desc: Desc? = null,
    @c_2("gift_tip")
    val giftTip: String? = null
)
