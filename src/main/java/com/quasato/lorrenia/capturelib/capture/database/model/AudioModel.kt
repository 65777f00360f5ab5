package com.quasato.lorrenia.capturelib.capture.database.model

import he.c_2

/**
 * An audio track of a capture draft (the singer's vocal or the background music) as the draft store
 * keeps it: the file, what it is, and the part of it that is used (ms).
 */
data class AudioModel(
        @c_2("path")
        var path: String?,
        @c_2("audio_id")
        var id: Long = 0,
        @c_2("name")
        var name: String? = null,
        @c_2("author")
        var author: String? = null,
        @c_2("cover_url")
        var coverUrl: String? = null,
        @c_2("lyric_path")
        var lyricPath: String? = null,
        @c_2("duration")
        var duration: Long = 0,
        @c_2("start_time")
        var startTime: Long = 0,
        @c_2("end_time")
        var endTime: Long = 0
)
