package com.lorrenia.quasato.trend.bean

/** The feed's entry that invites the user to record, with its line of text (the item's recommendDesc). */
class TrendRecordEntranceViewModel {
    @JvmField var content: String? = null
}
