package chatrequest

import com.lorrenia.chatlib.bean.invite.ChatRequestMessageList
import io.reactivex.functions.Consumer

/** Turns an answer that counts requests but holds no list into the stream's error. */
class ChatRequestErrorMapper : Consumer<ChatRequestMessageList> {
    override fun accept(result: ChatRequestMessageList) {
        if (result.total > 0 && result.messages == null) {
            throw IllegalStateException("the chat requests answer holds no list")
        }
    }
}
