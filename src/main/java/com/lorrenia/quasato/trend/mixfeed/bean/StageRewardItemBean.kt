/*
 * One reward entry with an icon, a name and an expiry time, all stored as strings that default to
 * "".
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import he.c_2

class StageRewardItemBean(
    @c_2("icon")
    val icon: String? = "",
    @c_2("name")
    val name: String? = "",
    @c_2("expire_time")
    val expireTime: String? = ""
)
