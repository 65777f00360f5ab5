package lp0

/** A long press on a chat gif: send the same Tenor gif ([gifTenorId]) to the room, naming its sender [nickName] ([uid]). */
data class TenorGifEvent(val nickName: String?, val uid: Long, val gifTenorId: String?)
