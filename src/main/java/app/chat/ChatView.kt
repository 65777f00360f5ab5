/*
 * Base MvpView contract for chat screens, extended by ChatSessionView and GroupChatView. The
 * presenter drives it: rows go through showModels and updateModel, scrolling and loading state are
 * set separately, and the GIF, group, input and guide calls adjust the rest of the screen.
 */
package app.chat

import com.lorrenia.chatlib.chat.model.GetChatBottomGifResponse
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.FamilyDisband
import com.lorrenia.quasato.core.mvp.MvpView
import java.util.HashMap

interface ChatView : MvpView {
    fun showFamilyDisband(showDisbandTip: Boolean, disband: FamilyDisband?)

    /**
     * Takes a java.util.HashMap keyed by String, so callers need that concrete map type rather
     * than any Map.
     */
    fun updateUsers(onlineUsers: HashMap<String, ChatUserBean>)

    fun showBlockedUsers(blockedUsers: List<String>)

    fun setUnreadCount(unreadCount: Int)

    fun showUserName(message: String)

    fun showGroup(group: Any)

    fun showTitle(title: String?)

    fun showErrorMessage(message: String)

    fun showGifLoading(visibility: Boolean)

    fun showGifs(gifList: List<Any>)

    fun setGifEnabled(gifEnabled: Boolean)

    fun setInputEnabled(enabled: Boolean)


    fun showGifResponse(response: GetChatBottomGifResponse, message: String)

    fun dismissDialog()

    fun setMuted(mute: Boolean)

    fun showCount(messageSize: Int)

    fun refreshList()

    fun close()

    fun hideKeyboard()

    fun updateGroupState(model: Any?, enabled: Boolean)

    fun onLoadFinished()

    /** The rows of the chat (messages, time and divider rows, the status header and the tail), oldest first. */
    fun showModels(models: List<Any>)

    /** A row changed: its cell is bound again. */
    fun updateModel(model: Any?)

    fun scrollToBottom(smooth: Boolean)

    fun scrollToModel(model: Any?, smooth: Boolean)

    /**
     * Visibility is passed as an Int here, unlike the Boolean taken by showGifLoading.
     */
    fun setMessageListVisibility(visibility: Int)

    fun setLoadingMore(loading: Boolean)

    /** A message of this chat arrived or changed. */
    fun onNewMissive()

    fun onMissiveChanged()

    fun showDraft(draft: String?)

    fun showBannedSpeak()

    fun hideBannedSpeak()

    fun showUnplayedGiftCount(count: Int)

    fun showGifSearchResult(response: GetChatBottomGifResponse?, keyWord: String)

    /**
     * members may be null, and its type is MutableMap rather than the HashMap taken by
     * updateUsers.
     */
    fun setGroupMembers(members: MutableMap<String, ChatUserBean>?)

    fun showGroupDisabled(message: String?)

    fun showImGuide(show: Boolean)

    fun showGroupGuide(show: Boolean)
}
