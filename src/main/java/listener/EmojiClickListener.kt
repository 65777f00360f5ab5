package listener

import emoji.EmojiBean

/** A tap on an emoji of the expression panel: the text to insert and the emoji. */
interface EmojiClickListener {
    fun onEmojiClick(text: CharSequence, emojiBean: EmojiBean)
}
