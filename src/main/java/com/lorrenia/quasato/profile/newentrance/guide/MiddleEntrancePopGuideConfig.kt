/*
 * Holds a response with an optional bubble list that only this class can assign, where each Bubble
 * defaults to empty strings and zero time and weight.
 */
package com.lorrenia.quasato.profile.newentrance.guide

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

@Keep
class MiddleEntrancePopGuideConfig : BaseResponse() {
    @c_2("bubble_list")
    var bubbleList: List<Bubble>? = null
        private set

    @Keep
    data class Bubble(
        @c_2("bubble_string")
        val bubbleString: String = "",

        @c_2("key")
        val key: String = "",

        @c_2("time")
        val time: Int = 0,

        @c_2("weight")
        val weight: Int = 0
    )
}
