package com.lorrenia.live.model

import he.c_2

/** The banner over a relationship box's cell: its text on a gradient of [color]'s first and last colours. */
class TopInfo(
    @c_2("text") val text: String? = null,
    @c_2("color") val color: List<String>? = null
)
