package com.lorrenia.chatlib.bean.request

/** A tag shown on an inbox conversation row: its text and, as hex strings, its colours. */
data class InboxTagBean(
    var name: String? = null,
    var nameTextColor: String? = null,
    var nameBgColor: String? = null,
    var nameBorderColor: String? = null,
)
