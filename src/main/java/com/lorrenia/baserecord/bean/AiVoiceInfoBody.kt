/*
 * Holds a record song URL, start and end, vocal loudness, song id, score, grade, user sentences
 * and an optional score5d. The first seven fields are var so they can be changed after
 * construction, and score5d defaults to null.
 */
package com.lorrenia.baserecord.bean

import com.lorrenia.quasato.shared.models.Score5dBean
import he.c_2

data class AiVoiceInfoBody(
        @c_2("record_song_url")
        var recordSongUrl: String?,
        @c_2("start")
        var start: Long?,
        @c_2("end")
        var end: Long?,
        @c_2("vocal_loudness")
        var vocalLoudness: Double?,
        @c_2("song_id")
        var songId: String?,
        @c_2("score")
        var score: Int?,
        @c_2("grade")
        var grade: Int?,
        @c_2("user_sentences")
        val userSentences: Int?,
        @c_2("score5d")
        val score5d: Score5dBean? = null,
)
