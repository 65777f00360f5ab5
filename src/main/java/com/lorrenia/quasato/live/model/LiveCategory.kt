package com.lorrenia.quasato.live.model

import he.c_2

/** A category a live is put under when it starts (music, chat, ...): its id and name. */
class LiveCategory {
    @JvmField
    @c_2("id")
    var id: Int = 0

    @JvmField
    @c_2("name")
    var name: String? = null
}
