package com.lorrenia.ktvlib.dialog.seatemoji

import com.lorrenia.quasato.ktv.bean.SeatEmojiItemBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean

/**
 * The room's seat emojis (as the seat emoji panel last loaded them) and how a sent one plays: its
 * animated icon runs once, then the result picture it landed on shows. No result pictures are
 * bundled with the app: each comes from the message's picUrl.
 */
object SeatEmojiManager {
    private val emojis = LinkedHashMap<String, SeatEmojiItemBean>()

    @JvmStatic
    fun setEmojis(list: List<SeatEmojiItemBean>?) {
        synchronized(emojis) {
            emojis.clear()
            list?.forEach { item -> item.emojiKey?.let { emojis[it] = item } }
        }
    }

    /** How many times the emoji's animated icon plays before its result shows. */
    @JvmStatic
    fun emojiSlotOf(emojiKey: String?): Int = 1

    /** A bundled picture of the emoji's result [picIndex], or -1 (none is bundled). */
    @JvmStatic
    fun findEmojiIndex(emojiKey: String?, picIndex: Int?): Int = -1

    /** A held tab's time left, [seconds], as days, hours and minutes ("2d 3h", "5h 20m", "12m"). */
    @JvmStatic
    fun formatDuration(seconds: Long): String {
        val minutes = seconds / 60
        val days = minutes / (24 * 60)
        val hours = minutes / 60 % 24
        return when {
            days > 0 -> "${days}d ${hours}h"
            hours > 0 -> "${hours}h ${minutes % 60}m"
            else -> "${minutes}m"
        }
    }

    /** Whether the message names a result that can be shown: a known emoji's result or a picture URL. */
    @JvmStatic
    fun isValidEmoji(message: SeatEmojiMessageBean): Boolean {
        if (!message.picUrl.isNullOrEmpty()) return true
        val results = synchronized(emojis) { emojis[message.emojiKey]?.resultList } ?: return false
        val index = message.picIndex ?: return false
        return index in results.indices
    }
}
