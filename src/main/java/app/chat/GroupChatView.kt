/*
 * Extends ChatView with the group screen's calls for the gift list, topic, buttons, banner,
 * notice, loading, group detail, online count, invites, family text, exclusive gifts and tips. The
 * presenter pushes each of these through its own call.
 */
package app.chat

import com.lorrenia.chatlib.chat.component.OnlineUserAdapter
import com.lorrenia.chatlib.chat.model.GetExclusiveGiftResponse
import com.lorrenia.quasato.chatinterfacelib.bean.ChatJoinTopicGroupBean
import com.lorrenia.quasato.chatinterfacelib.bean.FamilyChatTextBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupButton
import com.lorrenia.quasato.chatinterfacelib.bean.GroupChatButtonBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupTopicExtraBean
import java.util.ArrayList

interface GroupChatView : ChatView {
    /**
     * The online users arrive as OnlineUserAdapter models, together with two plain Int values.
     */
    fun showGiftList(onlineUsers: List<OnlineUserAdapter.OnlineUserModel>, giftPicIndex: Int, giftNumber: Int)

    fun showTopicExtra(topicExtraBean: GroupTopicExtraBean?)

    fun onLeft()

    /**
     * Takes a java.util.ArrayList, which may be null.
     */
    fun showButtons(buttons: ArrayList<GroupButton>?)

    fun showBanner(banner: String)

    fun showNotice(notice: String)

    fun showChatButton(chatButton: GroupChatButtonBean?, show: Boolean)

    fun hideLoading()

    fun showLoading()

    /** A family group's notification, shown to a member who hasn't read it. */
    fun showNotificationDialog(notification: String)

    /** The group's drawer entry. */
    fun showDrawer(drawer: String)

    /** A topic group's button to its topic. */
    fun showTopicButton(icon: String?, name: String?, deeplink: String?)

    /** The say-hello words offered in a family group. */
    fun showSayHelloWords(words: List<String>)

    fun showGroupDetail(detail: GroupDetailBean)

    fun showJoinTopic(joinTopicBean: ChatJoinTopicGroupBean?)

    fun setOnlineCount(count: Int)

    fun showInvite(joinCode: String, fansGroupName: String, shareText: String)

    fun showFamilyText(bean: FamilyChatTextBean, message: String)

    fun showExclusiveGift(response: GetExclusiveGiftResponse?)

    fun showTip(message: String)
}
