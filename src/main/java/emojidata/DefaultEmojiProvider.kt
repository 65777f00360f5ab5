package emojidata

import com.lorrenia.quasato.general.db.emoji.EmojiEntity
import emoji.EmojiBean

/** The quick emojis offered besides the user's recent ones. */
object DefaultEmojiProvider {
    private val defaults = listOf("😂", "😍", "👍", "🔥", "👏", "😭", "🥰", "💯")

    /** Up to [count] default emojis that [recent] doesn't hold already. */
    fun getDefaultEmojis(recent: List<EmojiEntity>?, count: Int): List<EmojiBean>? {
        val used = recent?.map { it.text }.orEmpty()
        return defaults.filter { it !in used }.take(count.coerceAtLeast(0)).map { EmojiBean(it) }
    }
}
