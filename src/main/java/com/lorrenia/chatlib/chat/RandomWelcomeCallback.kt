/*
 * Handles a welcome message. It inserts a mention of the sender into the chat input, adds a random
 * line from the chat_family_newer_welcome array at the selection, and shows the keyboard 50 ms
 * later. Unlike WelcomeTextCallback, it keeps the existing text and the watchers.
 */
package com.lorrenia.chatlib.chat

import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.insertAtUser
import com.lorrenia.quasato.general.view.replaceSelection
import keyboard.KeyboardUtils

class RandomWelcomeCallback(
    private val fragment: ChatBaseFragment<*, *>,
) : chat.menu.WelcomeMessageListener {
    override fun onWelcomeMessage(model: MessageModel) {
        fragment.editMessage.insertAtUser(model.senderName, model.senderId)
        // random() throws NoSuchElementException if the string array is empty.
        val randomMessage = ResourceUtils.getStringArray(R.array.chat_family_newer_welcome).random()
        // The order matters: the mention goes in first, then the random line at the current
        // selection.
        fragment.editMessage.replaceSelection(randomMessage)
        fragment.editMessage.postDelayed({ scrollToBottom(fragment) }, 50)
    }

    private fun scrollToBottom(fragment: ChatBaseFragment<*, *>) {
        KeyboardUtils.showSoftInput(fragment.editMessage)
    }
}
