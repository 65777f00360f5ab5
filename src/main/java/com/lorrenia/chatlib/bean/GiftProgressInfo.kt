package com.lorrenia.chatlib.bean

/**
 * How far two users are toward their next intimacy gift: [progress] (-1 or none when there is no
 * progress to show) and where it came from ([type] 0 from a gift event, 1 from the server's answer).
 */
class GiftProgressInfo(val progress: Long?, val type: Int)
