package com.lorrenia.quasato.trend.bean

/** The feed's "record a song" entrance row, with the text the server recommends. */
class TrendRecordEntranceViewModel {
    var content: String? = null
}
