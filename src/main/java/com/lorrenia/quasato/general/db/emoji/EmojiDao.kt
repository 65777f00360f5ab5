package com.lorrenia.quasato.general.db.emoji

/** The emojis a user used in comments, newest first. */
interface EmojiDao {
    fun getRecentEmojis(userId: String?): List<EmojiEntity>?

    fun saveEmojis(emojis: List<EmojiEntity>)
}
