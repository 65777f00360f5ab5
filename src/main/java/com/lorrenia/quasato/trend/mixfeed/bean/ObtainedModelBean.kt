/*
 * Holds the strings for an obtained-reward view: icon, title, reward description, button label and
 * button link. Each one defaults to "" but may be null.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import he.c_2

class ObtainedModelBean(
    @c_2("icon")
    val icon: String? = "",
    @c_2("title")
    val title: String? = "",
    @c_2("reward_desc")
    val rewardDesc: String? = "",
    @c_2("button_link")
    val buttonLink: String? = "",
    @c_2("button")
    val button: String? = ""
)
