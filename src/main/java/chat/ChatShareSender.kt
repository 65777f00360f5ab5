package chat

import bus.EventBus
import com.lorrenia.quasato.user.model.BlockEvent

/** Tells the chat screens about changes made elsewhere in the app. */
object ChatShareSender {
    /** The user blocked [userId]: chats with them close their input. */
    @JvmStatic
    fun onUserBlocked(userId: String) {
        EventBus.getDefault().post(BlockEvent(userId, true, "chat"))
    }
}
