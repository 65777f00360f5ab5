package com.quasato.lorrenia.capturelib.capture.database.model

import he.c_2

/** The cover of a capture draft's video: the image file and the video time (ms) it was taken at. */
data class CoverModel(
        @c_2("cover_path")
        var coverPath: String?,
        @c_2("cover_time")
        var coverTime: Long = 0
)
