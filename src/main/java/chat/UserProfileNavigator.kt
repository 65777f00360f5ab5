package chat

import com.lorrenia.chatlib.ChatManager
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.quasato.chatinterfacelib.bean.ShareConversationInfo
import io.reactivex.Observable

/** The chat's conversations as share targets. */
object UserProfileNavigator {

    /** The conversations from offset on (most recent first, at most count), as the inbox orders them. */
    @JvmStatic
    fun getConversations(offset: Int, count: Int): Observable<List<ShareConversationInfo>> =
        ChatManager.get().loadConversations(offset, count).map { sessions ->
            sessions.keys.map {
                ShareConversationInfo(it.targetId, it.title ?: "", it.avatar ?: "", it.category == ChatTargetType.GROUP)
            }
        }
}
