/*
 * A menu handler that relays two events from the chat: time updates go to the fragment's gift
 * message queue, and new messages go to its gift-play listener.
 */
package com.lorrenia.chatlib.chat

import com.lorrenia.chatlib.chat.model.MessageModel

class MessageEventForwarder(
    fragment: ChatBaseFragment,
) : chat.menu.ChatMessageMenuHandler(), chat.menu.ChatInteraction {
    /**
     * Both targets are looked up once, at construction, and these references are kept for the
     * forwarder's lifetime.
     */
    private val giftMessageQueue = ChatBaseFragment.giftMessageQueue(fragment)
    private val scrollCallback = ChatBaseFragment.giftPlayListenerStatic(fragment)

    override fun onTimeUpdate(timestamp: Long) {
        giftMessageQueue.updateTime(timestamp)
    }

    override fun onNewMessage(model: MessageModel) {
        scrollCallback.onNewMessage(model)
    }
}
