package chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import androidx.fragment.app.Fragment
import bus.EventBus
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.chat.ChatMessageSelectActivity
import com.lorrenia.chatlib.inbox.InboxFragment
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.user.model.BlockEvent
import com.lorrenia.quasato.user.model.UserModel
import io.reactivex.Observable
import io.rong.imlib.model.Conversation
import util.UserIdUtils

/**
 * Tells the chat screens about changes made elsewhere in the app, and sends what the share screens
 * share into chats. A share goes into the conversation as a message with its text and its link.
 */
object ChatShareSender {
    /**
     * Opens the private chat with [user], as a feed card's follow button does for a user already
     * followed (to say hi). No user id opens nothing.
     */
    @JvmStatic
    @JvmOverloads
    fun sendChatShareSender(context: Context, user: UserModel?, needRefresh: Boolean = false) {
        val userId = user?.userID ?: return
        DeeplinkRouter.open(context, DeepLinks.getChatUrl(1, UserIdUtils.toImId(userId)))
    }

    /**
     * Opens the chat message selection page (`ChatMessageSelectActivity`) on the conversation with
     * [targetId] (a group when [isGroup]), with [selectedIds] already picked, as the report page asks
     * for the messages to report.
     */
    @JvmStatic
    fun share(context: Context, targetId: String?, isGroup: Boolean, selectedIds: List<String>?) =
        ChatMessageSelectActivity.start(context, targetId,
            if (isGroup) Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE, selectedIds)

    /**
     * Opens the private chat with [user] with [recentFeed] (a post of theirs) attached, which the chat
     * page reads as its "key_recent_feed" extra. No user id opens nothing.
     */
    @JvmStatic
    fun openChat(context: Context, user: UserModel?, msgSource: String?, recentFeed: RecentFeedBean?) {
        val userId = user?.userID ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinks.getChatUrl(1, UserIdUtils.toImId(userId))))
            .setPackage(context.packageName)
            .putExtra("msg_source", msgSource)
            .putExtra("key_recent_feed", recentFeed)
        DeeplinkRouter.openIntent(context, intent)
    }

    /** A user's id as the chat pages key their chats with them. */
    @JvmStatic
    fun toChatUserId(userId: String?): String = UserIdUtils.toImId(userId)

    /** The user blocked [userId]: chats with them close their input. */
    @JvmStatic
    fun onUserBlocked(userId: String) {
        EventBus.getDefault().post(BlockEvent(userId, true, "chat"))
    }

    /** Connects the chat again (the message tab's retry after a lost connection). */
    @JvmStatic
    fun reconnect() = ChatManager.get().reconnect()

    /** The inbox list the message tab holds ([host]): the chat module's inbox, opened from [source]. */
    @JvmStatic
    fun createInboxFragment(host: Fragment, source: String?, isHalfPage: Boolean): MessageListView =
        InboxFragment.newInstance(source, isHalfPage)

    /** The strangers' chat list the message tab can hold beside its inbox: none is built (the chat module's provider names
     *  `inbox.ChatOutStrangerFragment`, which no file holds), so the tab shows its inbox alone. */
    @JvmStatic
    fun createStrangerChatFragment(host: Fragment, source: String?): StrangerChatView? = null

    /** After a login the chat connects again, as the new user. */
    @JvmStatic
    fun onLogin() = reconnect()

    /** Chat is on unless its login was ended. */
    @JvmStatic
    fun isEnabled(): Boolean = ChatManager.get().isEnabled()

    /** The user's unread chat messages, all conversations together. */
    @JvmStatic
    fun getUnreadCount(): Observable<Int> = ChatManager.get().loadUnreadCount()

    @JvmStatic
    fun isChatShareEnabled(): Boolean = isEnabled()

    @JvmStatic
    fun isFamilyChatEnabled(): Boolean = isEnabled()

    /** The group chats a share can go to: the groups among the conversations. */
    @JvmStatic
    fun getChatShareList(): Observable<List<GroupDetailBean>> =
        ChatManager.get().loadConversations(0, Int.MAX_VALUE).map { sessions ->
            sessions.keys.filter { it.category == ChatTargetType.GROUP }
                .map { GroupDetailBean(groupId = it.targetId.toString(), groupName = it.title, image = it.avatar) }
        }

    @JvmStatic
    fun sendShareToFriend(bean: ChatShareBean, userId: String?) = send(userId, ChatTargetType.SINGLE, text(bean))

    @JvmStatic
    fun sendShareToContact(bean: ChatShareBean, userId: String?) = sendShareToFriend(bean, userId)

    @JvmStatic
    fun sendShareToGroup(bean: ChatShareBean, groupId: String?) = send(groupId, ChatTargetType.GROUP, text(bean))

    @JvmStatic
    fun sendShareToGroupChat(bean: ChatShareBean, groupId: String?) = sendShareToGroup(bean, groupId)

    @JvmStatic
    fun sendRecordingToFriend(bean: ChatRecordingBean, userId: String?) = send(userId, ChatTargetType.SINGLE, text(bean))

    @JvmStatic
    fun sendRecordingToGroup(bean: ChatRecordingBean, groupId: String?) = send(groupId, ChatTargetType.GROUP, text(bean))

    @JvmStatic
    fun sendUserToFriend(user: UserModel, userId: String?) = send(userId, ChatTargetType.SINGLE, text(user))

    @JvmStatic
    fun sendUserToGroup(user: UserModel, groupId: String?) = send(groupId, ChatTargetType.GROUP, text(user))

    /**
     * The half chat a room opens (with [user], or the inbox for none), from [source]
     * (chatlib.halfchat.HalfChatFragment). [triggerText], what the room's card said, goes nowhere: the half chat takes none.
     */
    fun createHalfChatFragment(user: UserModel?, source: String?, triggerText: String?): androidx.fragment.app.DialogFragment? =
        com.lorrenia.chatlib.halfchat.HalfChatFragment.newInstanceFromUser(user, source, null, false, false, null)

    private fun send(targetId: String?, type: ChatTargetType, text: String) {
        val id = targetId?.toLongOrNull() ?: return
        ChatManager.get().sendContent(id, type, TextContentEntity(text))
    }

    private fun text(bean: ChatShareBean) =
        listOfNotNull(bean.shareTitle, bean.shareDesc, bean.shareActionLink).filter { it.isNotEmpty() }.joinToString("\n")

    private fun text(bean: ChatRecordingBean) =
        listOfNotNull(bean.stageName, bean.recordingUrl).filter { it.isNotEmpty() }.joinToString("\n")

    private fun text(user: UserModel) = listOfNotNull(user.stageName, user.userID).joinToString("\n")
}

/** A followed user's card: opens the private chat with [user] to say hi (ChatShareSender.sendChatShareSender). */
fun share(context: Context, user: UserModel, sayHi: Boolean = false) =
    ChatShareSender.sendChatShareSender(context, user, sayHi)
