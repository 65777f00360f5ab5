package chatrequest

import com.lorrenia.chatlib.ChatDatabaseHelper
import com.lorrenia.chatlib.bean.invite.ChatRequestMessageList
import io.reactivex.functions.Consumer

/** No request waits on the server: the requests kept on the device are all read. */
class ChatRequestEmptyHandler : Consumer<ChatRequestMessageList> {
    override fun accept(result: ChatRequestMessageList) {
        if (result.total == 0 && result.messages.isNullOrEmpty()) {
            ChatDatabaseHelper.instance().markAllRequestsRead()
        }
    }
}
