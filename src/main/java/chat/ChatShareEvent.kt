package chat

import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean

/** A room shared into a chat (the room list's share dialog posts it), with the hash code of the screen that sent it. */
data class ChatShareEvent(val chatShareBean: ChatShareBean, val activityHashCode: Int)
