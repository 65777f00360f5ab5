package com.lorrenia.ktvlib.base.view

/**
 * A room chat page's list, as its page redraws it (BaseRoomChatFragment.getChatView). No file of the first commit
 * holds it: written from the heartbeat chorus chat page's calls.
 */
fun interface RoomChatView {
    fun notifyDataChanged()
}
