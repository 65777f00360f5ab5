package com.lorrenia.baserecord.bean

import he.c_2

/**
 * One choice of the quality feedback list: the list_type sent back in QualityFeedbackBody and its text.
 */
class QualityFeedbackConfigItemBean(
        @c_2("list_type")
        val listType: Int? = null,
        @c_2("text")
        val text: String? = null
)
