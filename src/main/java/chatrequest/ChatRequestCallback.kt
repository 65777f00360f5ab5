package chatrequest

import com.lorrenia.chatlib.ChatDatabaseHelper
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRequestMessage
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import repository.ChatUserRepository

/**
 * Keeps a chat request that came from the server on the device: a stranger's message under the
 * other user (whose name and picture the user cache keeps), a group invite under the group.
 */
class ChatRequestCallback : (ChatRequestMessage) -> Unit {

    override fun invoke(request: ChatRequestMessage) {
        val selfId = ChatManager.instance().getCurrentImId() ?: return
        val isSender = request.sender?.id == selfId
        val type = request.type ?: "chat"
        val targetId = if (type == "group_invite") {
            ChatUserRepository.instance().saveGroup(GroupDetailBean().apply {
                groupId = request.groupId
                groupName = request.groupName
                image = request.image
            })
            request.groupId
        } else {
            val other = if (isSender) request.receiver else request.sender
            other?.let { ChatUserRepository.instance().saveUser(it) }
            other?.id
        }
        if (targetId.isNullOrEmpty()) return
        ChatDatabaseHelper.instance().addRequest(selfId, targetId, request.message, type, request.time ?: 0L, isSender,
            request.content, request.key)
    }
}
