package com.lorrenia.quasato.shared.web

/** A gift that a web page asks to send: which gift, how many, to whom, and the page's game and its gold. */
data class JsSendGiftItem(
    val giftId: Int,
    val count: Int,
    val toUserId: Long,
    val h5Game: String?,
    val h5GameGold: Int,
    /** The send's combo (repeated taps of one gift) and the gift's type, where the page gives them. */
    val comboId: String? = null,
    val giftType: Int = 0,
)
