package com.lorrenia.chatlib.chat.component.base

import com.lorrenia.chatlib.chat.model.MessageModel

/** What a chat page does with a cell's actions; a page overrides what it handles, the rest does nothing. */
interface CellInteraction {
    /** The edit action of a message's long-press menu. */
    fun onEditClick(model: MessageModel) {}

    /** A reply to a message's sender: the page puts an @mention of the sender in its input. */
    fun onNewMessage(model: MessageModel) {}
}
