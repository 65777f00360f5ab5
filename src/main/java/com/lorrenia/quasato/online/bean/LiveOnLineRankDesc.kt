package com.lorrenia.quasato.online.bean

import aa.c_2
import androidx.annotation.Keep

/**
 * One row of a rank's rules: a title, its text and the pictures shown under it.
 */
@Keep
data class LiveOnLineRankDesc(
    @c_2("title")
    val title: String? = null,
    @c_2("text")
    val text: String? = null,
    @c_2("pic_list")
    val picList: List<String>? = null,
)
