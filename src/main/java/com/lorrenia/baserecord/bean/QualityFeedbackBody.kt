/*
 * Carries a required, non-null song id with an optional feedback type, list type and fill text,
 * each null by default.
 */
package com.lorrenia.baserecord.bean

import he.c_2

class QualityFeedbackBody(
        @c_2("song_id")
        val songId: String,
        @c_2("feedback_type")
        val feedbackType: Int? = null,
        @c_2("list_type")
        val listType: Int? = null,
        @c_2("fill_text")
        val fillText: String? = null

) {

    /**
     * TYPE_SKIP, TYPE_LIKE and TYPE_UNLIKE give names to the integers 0, 1 and 2.
     */
    companion object {
        const val TYPE_SKIP = 0

        const val TYPE_LIKE = 1

        const val TYPE_UNLIKE = 2
    }

}
