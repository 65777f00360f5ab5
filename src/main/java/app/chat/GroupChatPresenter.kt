/*
 * Abstract chat presenter on a GroupChatView covering group detail, members, admins, muting and
 * member removal.
 */
package app.chat

import com.lorrenia.chatlib.chat.presenter.ChatPresenter
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.user.model.UserModel

abstract class GroupChatPresenter : ChatPresenter<GroupChatView>() {
    abstract fun getUserModel(userId: String): UserModel

    abstract fun getGroupDetail(): GroupDetailBean?

    abstract fun loadGroupDetail(groupId: Long)

    abstract fun removeMember(userId: String)

    abstract fun isGroupOwner(): Boolean

    abstract fun setMuteState(userId: String, muteState: Boolean)

    abstract fun refreshGroup()

    abstract fun showMembers(allMember: MutableList<Any>, membersCount: Int)

    abstract fun showAdmins(adminMember: MutableList<Any>, adminCount: Int)

    /**
     * GIFs stay disabled unless a subclass overrides this.
     */
    open fun isGifEnabled() = false

    /**
     * Does nothing by default, so successCallBack runs only if a subclass overrides this method.
     */
    open fun sendTextMessage(text: String, successCallBack: Runnable) {

    }
}
