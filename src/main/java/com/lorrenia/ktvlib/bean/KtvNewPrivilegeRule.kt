/*
 * Carries an optional list of Right entries and a top title that defaults to empty.
 */
package com.lorrenia.ktvlib.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class KtvNewPrivilegeRule(
        @c_2("right_list")
        val rightList: List<Right>? = null,
        @c_2("top_title")
        val topTitle: String = ""
)
