package com.lorrenia.quasato.share.model

import he.c_2

/** The server's answer to a recording's edit: its description as kept ([text]). */
class SongEditModifyResultModel {
    @c_2("text")
    var text: String? = null
}
