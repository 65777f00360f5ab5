/*
 * A factory that builds a new ChatEmojiPanelFragment on every call; it never reuses an instance.
 */
package com.lorrenia.chatlib.chat

object EmojiPanelFragmentProvider : Function0<ChatEmojiPanelFragment> {
    override fun invoke(): ChatEmojiPanelFragment = ChatEmojiPanelFragment()
}
