/*
 * Holds a title and a list of QualityFeedbackConfigItemBean entries, both nullable.
 */
package com.lorrenia.baserecord.bean

import he.c_2

class QualityFeedbackConfigBean(
        @c_2("title")
        val title: String? = null,
        @c_2("list")
        val list: List<QualityFeedbackConfigItemBean>? = null
)
