package com.lorrenia.quasato.general.db.emoji

import com.lorrenia.quasato.user.UserManager
import emoji.EmojiBean

/** Turns the stored emojis into the quick emoji row's items, and a sent comment's text into the emojis it used. */
object EmojiHelper {
    fun toEmojiBeans(emojis: List<EmojiEntity>?): List<EmojiBean>? = emojis?.map { EmojiBean(it.text) }

    /** The text an emoji puts in a comment. */
    fun getEmojiText(emoji: EmojiBean): String? = emoji.text

    /** The emoji's own value (its image, when it has one). */
    fun getEmojiValue(emoji: EmojiBean): String? = emoji.imagePath ?: emoji.text

    /** The quick emojis inserted ([inserted]: text to value) that [text] still holds, at most [max]. */
    fun getUsedEmojis(text: String, inserted: Map<String, String?>, max: Int): List<EmojiEntity> {
        val now = System.currentTimeMillis()
        return inserted.keys.filter { text.contains(it) }.take(max)
            .map { EmojiEntity(UserManager.getCurrentUser()?.userID, it, inserted[it], now) }
    }
}
