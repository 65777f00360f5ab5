/*
 * Pairs a count with a list of portrait strings, each mapped to a key via c_2.
 */
package com.lorrenia.quasato.guide.newuser.bean

import aa.c_2

import java.util.ArrayList

data class GuideFloatWindowBean(
        @c_2("num")
    val num: Int,
        @c_2("portraits")
    val portraits: ArrayList<String>
)
