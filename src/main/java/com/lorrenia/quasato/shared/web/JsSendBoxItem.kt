package com.lorrenia.quasato.shared.web

/** A gift box that a web page asks to send: which box, to whom, and the page's gold. */
data class JsSendBoxItem(
    val boxId: Int,
    val toUserId: Long,
    val h5BoxGold: Int,
)
