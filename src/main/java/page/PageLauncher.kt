package page

import android.content.Context
import com.lorrenia.chatlib.chat.ChatActivity
import io.rong.imlib.model.Conversation

/** Opens a group chat by its id; [from] tells where it was opened from (2: a community's home). */
object PageLauncher {
    @JvmStatic
    fun open(context: Context, from: Int, chatGroupId: Long) {
        ChatActivity.startGroupChat(context, null, chatGroupId.toString(), Conversation.ConversationType.GROUP)
    }
}
