package com.lorrenia.quasato.message.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class UnReadNumModel {
    /** Unread counts of the discover (trend) page: a number, or a dot only. */
    var discoverUnreadNum: Int = 0
    var discoverUnreadDot: Int = 0
}
