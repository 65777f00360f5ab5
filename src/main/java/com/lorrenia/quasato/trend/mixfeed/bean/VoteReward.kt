/*
 * Describes a reward by its gift, an active URL string and a title, all non-null.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.live.model.GiftInfoModel
import he.c_2

class VoteReward(@c_2("gift")
                 val gift: GiftInfoModel,
                 @c_2("active_url")
                 val activeUrl: String,
                 @c_2("title")
                 val title: String)
