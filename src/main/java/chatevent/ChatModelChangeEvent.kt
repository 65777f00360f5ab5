package chatevent

import com.lorrenia.chatlib.chat.model.MessageModel

/** A message row of an open chat changed (a cell updated its model): the chat redraws that row. */
class ChatModelChangeEvent(val model: MessageModel)
