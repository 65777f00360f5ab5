/*
 * Holds a count of people waiting to join and a list of avatar strings.
 */
package com.lorrenia.quasato.general.bean

import he.c_2

data class CollabGuideRecommendRes(@c_2("num")
        @JvmField var waitJoinNum: Int = 0,
        @c_2("portraits")
        @JvmField val joinAvatars: List<String>?)
