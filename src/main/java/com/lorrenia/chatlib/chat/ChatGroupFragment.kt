/*
 * Implements the group chat screen on the shared chat base. It supplies a GroupChatPresenter and
 * answers the GroupChatView callbacks that presenter makes. Banners, notices, tips and
 * notification texts all go to the base's chat tip, and loading maps to the base's load-more
 * indicator. A group detail sets the title. Many callbacks (gifts, buttons, topics, invites,
 * online count, drawer) do nothing here. Tapping the name runs openChatDetail, which does the
 * base's work first and then asks the presenter to open the group's detail.
 */
package com.lorrenia.chatlib.chat

import android.os.Bundle
import android.view.View
import app.chat.GroupChatView
import com.lorrenia.chatlib.chat.component.OnlineUserAdapter
import com.lorrenia.chatlib.chat.model.GetExclusiveGiftResponse
import com.lorrenia.chatlib.chat.presenter.GroupChatPresenter
import com.lorrenia.quasato.chatinterfacelib.bean.ChatJoinTopicGroupBean
import com.lorrenia.quasato.chatinterfacelib.bean.FamilyChatTextBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupButton
import com.lorrenia.quasato.chatinterfacelib.bean.GroupChatButtonBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupTopicExtraBean
import com.lorrenia.quasato.core.toolkit.ToastUtils
import java.util.ArrayList

/**
 * The chat of a group (chat type "2"): the chat page's base with the group's presenter,
 * [GroupChatPresenter]. The title shows the group's name and opens the group's detail; the group's
 * notices and tips show as short messages.
 */
class ChatGroupFragment : ChatBaseFragment<GroupChatPresenter, GroupChatView>(), GroupChatView {

    /**
     * The presenter is built from requireContext, so this must only be called while the fragment
     * is attached.
     */
    override fun createPresenter(): GroupChatPresenter = GroupChatPresenter(requireContext())

    /**
     * "group_chat" is the page name the base reports for this screen.
     */
    override val logPageName: String get() = "group_chat"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is set after super so that the base has its title view ready.
        tvName.setOnClickListener { openChatDetail() }
    }

    override fun openChatDetail() {
        super.openChatDetail()
        // The presenter call comes after the base's own step, so whatever the base does on opening
        // the detail happens first.
        presenter.openGroupDetail(requireContext())
    }

    /**
     * A group chat has no single target user, so this returns 0.
     */
    override fun getTargetUid(): Long = 0L

    override fun showGiftList(onlineUsers: List<OnlineUserAdapter.OnlineUserModel>, giftPicIndex: Int, giftNumber: Int) {}

    override fun showTopicExtra(topicExtraBean: GroupTopicExtraBean?) {}

    /**
     * Leaving the group closes this chat.
     */
    override fun onLeft() = close()

    override fun showButtons(buttons: ArrayList<GroupButton>?) {}

    override fun showBanner(banner: String) = showChatTip(banner)

    override fun showNotice(notice: String) = showChatTip(notice)

    override fun showChatButton(chatButton: GroupChatButtonBean?, show: Boolean) {}

    override fun showLoading() = setLoadingMore(true)

    override fun hideLoading() = setLoadingMore(false)

    override fun showGroupDetail(detail: GroupDetailBean) {
        // A null or empty name keeps the current title.
        detail.groupName?.takeIf { it.isNotEmpty() }?.let { showTitle(it) }
    }

    override fun showJoinTopic(joinTopicBean: ChatJoinTopicGroupBean?) {}

    override fun setOnlineCount(count: Int) {}

    override fun showInvite(joinCode: String, fansGroupName: String, shareText: String) {}

    override fun showFamilyText(bean: FamilyChatTextBean, message: String) {}

    override fun showExclusiveGift(response: GetExclusiveGiftResponse?) {}

    override fun showTip(message: String) = showChatTip(message)

    override fun showNotificationDialog(notification: String) = showChatTip(notification)

    override fun showDrawer(drawer: String) {}

    override fun showTopicButton(icon: String?, name: String?, deeplink: String?) {}

    override fun showSayHelloWords(words: List<String>) {}

    /**
     * newInstance takes the given bundle as it is, without copying it. ChatFragment passes its own
     * arguments, so parent and child share one bundle.
     */
    companion object {
        /** The group's chat with the chat page's extras (see [ChatActivity]). */
        @JvmStatic
        fun newInstance(arguments: Bundle?): ChatGroupFragment = ChatGroupFragment().apply { this.arguments = arguments }
    }
}
