package com.lorrenia.quasato.online.bean

import json.SerializedName

/**
 * An emoji that a member on a seat sends to the room: the emoji, the frame picked from its
 * animation (picIndex) and the seat it plays on. The sender's name is set on receipt; isPlayed
 * keeps a seat from playing the same message twice.
 */
class EmojiMessageBean : MessageBaseBean() {
    @SerializedName("emojiId")
    var emojiId: Int = 0

    @SerializedName("picIndex")
    var picIndex: Int = 0

    @SerializedName("seatId")
    var seatId: Int = 0

    @Transient
    var isPlayed: Boolean = false

    var fromUserName: String? = null
}
