/*
 * Holds per-language content settings as seven integer fields defaulting to 0 and one string
 * defaulting to empty, each tagged with a snake_case key through c_2.
 */
package com.lorrenia.quasato.guide.language

import androidx.annotation.Keep
import he.c_2

@Keep
class ContentLanguageBean(
        @c_2("party_slide")
        @JvmField
        var partySlide: Int = 0,
        @c_2("room_exit_time")
        @JvmField
        var roomExitTime: Int = 0,
        @c_2("square_slide")
        @JvmField
        var squareSlide: Int = 0,
        @c_2("sing_sing_up_down")
        @JvmField
        var singSingUpDown: Int = 0,
        @c_2("sing_sing_left_right")
        @JvmField
        var singSingLeftRight: Int = 0,
        @c_2("sing_rank_up_down")
        @JvmField
        var singRankUpDown: Int = 0,
        @c_2("sing_celebrity_up_down")
        @JvmField
        var singCelebrityUpDown: Int = 0,
        @c_2("show_once_key")
        @JvmField
        var showOnceKey: String = ""
)
