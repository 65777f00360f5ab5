/*
 * One task row with text, an icon, a reward string and a nullable completion flag; reward and
 * isComplete default to null.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import he.c_2

class SupernovaTaskDetailBean(
    @c_2("task_text")
    val taskText: String? = "",
    @c_2("reward")
    val reward: String? = null,
    @c_2("is_complete")
    val isComplete: Boolean? = null,
    @c_2("icon")
    val icon: String? = ""
)
