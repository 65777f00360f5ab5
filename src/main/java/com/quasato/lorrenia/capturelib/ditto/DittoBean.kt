package com.quasato.lorrenia.capturelib.ditto

import he.c_2

/**
 * One ditto (a video to sing along with) of the capture page's list; StyleLoopFragment builds
 * empty ones with id 0 as placeholders.
 */
data class DittoBean(
        @c_2("id")
        var id: Long = 0L,
        @c_2("ditto_id")
        var dittoId: String? = null,
)
