/*
 * A long-press handler. For a new message it inserts an @mention of the sender into the chat
 * input, then shows the soft keyboard 50 ms later.
 */
package com.lorrenia.chatlib.chat

import keyboard.KeyboardUtils

class MessageScrollCallback(
    private val fragment: ChatBaseFragment,
) : chat.menu.AbstractChatLongPressHandler() {
    override fun onNewMessage(model: com.lorrenia.chatlib.chat.model.MessageModel) {
        com.lorrenia.quasato.general.view.insertAtUser(fragment.editMessage, model.senderName, model.senderId)
        // The call is posted on the input view, so it runs on the UI thread after the mention is
        // in place. scrollToBottom only shows the soft keyboard.
        fragment.editMessage.postDelayed({ scrollToBottom(fragment) }, 50)
    }
    private fun scrollToBottom(fragment: ChatBaseFragment) {
        KeyboardUtils.showSoftInput(fragment.editMessage)
    }
}
