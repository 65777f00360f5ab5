/*
 * Carries a delay, defaulting to zero, and an optional nullable list of numbers.
 */
package com.lorrenia.ktvlib.feature.numberbomb.bean

import he.c_2

data class NumberAnimBean(
    @c_2("delay") var delay: Long = 0L,
    @c_2("del_num_list") val delNumberList: List<Int>? = null,
)
