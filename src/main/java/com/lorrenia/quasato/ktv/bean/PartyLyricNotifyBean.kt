package com.lorrenia.quasato.ktv.bean

import he.c_2

/** The room's lyric time (message 790007, no file held it): the song being sung and how far it is, in ms. */
class PartyLyricNotifyBean {
    @c_2("vocal_id")
    var vocalId: String? = null

    @c_2("current_time")
    var currentTime: Long = 0L
}
