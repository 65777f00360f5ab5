package com.lorrenia.livelib.bean

import he.c_2

/** A summon's message and whom it calls (1: gifters, 2: fans). */
class LiveSummonRequest(
    @c_2("message") val message: String,
    @c_2("type") val type: Int
)
