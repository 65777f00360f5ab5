/*
 * Wraps a single nullable question text as a parameter object.
 */
package com.lorrenia.baserecord.bean

import he.c_2

data class AppStarScoreParams(
        @c_2("question_text")
        var questionText: String?
)
