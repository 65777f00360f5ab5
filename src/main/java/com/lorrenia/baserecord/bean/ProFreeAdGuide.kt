/*
 * Pairs a nullable count with a nullable description text.
 */
package com.lorrenia.baserecord.bean

import he.c_2

data class ProFreeAdGuide (
        @c_2("num")
        val num:Int?,
        @c_2("desc")
        val desc:String?,
)
