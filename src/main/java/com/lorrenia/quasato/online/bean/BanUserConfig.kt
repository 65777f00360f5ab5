package com.lorrenia.quasato.online.bean

import he.c_2

/** One option of the room's block or mute menu: its label and how long it bans (forever or duration seconds). */
data class BanUserConfig(
    @c_2("name")
    val name: String? = null,
    @c_2("duration")
    val duration: Long = 0L,
    @c_2("is_forever")
    val isForeverKick: Boolean = false,
)
