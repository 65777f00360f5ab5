package app.chat

import com.lorrenia.chatlib.chat.model.GetChatBottomGifResponse
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.FamilyDisband
import com.lorrenia.quasato.core.mvp.MvpView
import java.util.HashMap

/**
 * View calls a chat presenter drives. Group and session chat screens extend it with their own
 * calls.
 */
interface ChatView : MvpView {
    fun showDisband(showDisbandTip: Boolean, disband: FamilyDisband?)

    /**
     * Receives the whole user map at once, keyed by String.
     */
    fun updateUsers(onlineUsers: HashMap<String, ChatUserBean>)

    fun showBlockedUsers(blockedUsers: List<String>)

    fun setUnreadCount(unreadCount: Int)

    fun showUserName(message: String)

    fun showGroup(group: Any)

    fun showTitle(title: String)

    fun showErrorMessage(message: String)

    fun showGifLoading(visibility: Boolean)

    /**
     * Items are untyped, so the implementation decides how to render each entry.
     */
    fun showGifs(gifList: List<Any>)

    fun setGifEnabled(gifEnabled: Boolean)

    fun setInputEnabled(enabled: Boolean)


    /**
     * Gets the raw response together with a separate message string.
     */
    fun showGifResponse(response: GetChatBottomGifResponse, message: String)

    fun dismissDialog()

    fun setMuted(mute: Boolean)

    fun showCount(messageSize: Int)

    fun refreshList()

    fun close()

    fun hideKeyboard()

    fun updateGroupState(model: Any?, enabled: Boolean)

    fun onLoadFinished()
}
