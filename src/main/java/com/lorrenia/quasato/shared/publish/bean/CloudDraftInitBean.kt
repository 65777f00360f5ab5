/*
 * Groups the required song id, grade, cover and video flag with an optional Score5dBean, each
 * tagged with a c_2 name.
 */
package com.lorrenia.quasato.shared.publish.bean

import com.lorrenia.quasato.shared.models.Score5dBean
import he.c_2

class CloudDraftInitBean(
    @c_2("song_id")
    val songId: String,
    @c_2("grade")
    val grade: String,
    @c_2("cover")
    val cover: String,
    @c_2("is_video")
    val isVideo: Boolean,
    @c_2("score_5d")
    val score5d: Score5dBean? = null
)
