package com.lorrenia.quasato.share.model

/** One action of a recording's "more" panel: its name, icon and action code. */
class PlayDetailMoreModel(val typeName: String, val icon: Int, val type: Int)
