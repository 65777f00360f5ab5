/*
 * Holds the rank entrance's URL, a show flag and a list of profile images; isShow is nullable but
 * starts as false.
 */
package com.lorrenia.quasato.ktv.bean

import androidx.annotation.Keep
import he.c_2

@Keep
class GrabMicRankEntranceBean {
    @c_2("rank_url")
    var rankUrl: String? = null

    @c_2("is_show")
    var isShow: Boolean? = false

    @c_2("profile_images")
    var profileImages: List<String?>? = null
}
