/*
 * Implements IChatService as the chat module's facade, registered with ARouter under
 * "/chat/provider". Most methods forward directly to the ChatManager, ChatUserRepository,
 * ContactRepository or InboxRepository singletons, or build the matching fragment or activity. The
 * current IM user id is looked up again from ChatManager on every use, so it follows login
 * changes. The few methods with logic of their own are these: sendInvite compares loaded profile
 * data before pushing updates, getGroupList filters out topic groups, and the cached-info getters
 * convert repository beans into Uri-carrying info beans.
 */
package com.lorrenia.chatlib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.c_2
import app.core.ChatContact
import chatservice.InboxCallback
import chatservice.InboxPage
import chatservice.StrangerCallback
import chatservice.StrangerPage
import util.UserIdUtils
import codeevent.CodeEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.quavarex.lego.factory.LegoFactory_chatlib
import com.lorrenia.chatlib.chat.ChatActivity
import com.lorrenia.chatlib.chat.ChatMessageSelectActivity
import com.lorrenia.chatlib.chat.TopicGroupFragment
import com.lorrenia.chatlib.halfchat.HalfChatFragment
import com.lorrenia.chatlib.inbox.ChatOutStrangerFragment
import com.lorrenia.chatlib.inbox.InboxFragment
import com.lorrenia.chatlib.inbox.InboxRepository
import com.lorrenia.chatlib.inbox.recall.InboxRecallSettingActivity
import com.lorrenia.chatlib.inbox.stranger.InboxStrangerSettingActivity
import com.lorrenia.imsdk.entity.UserEntity
import com.lorrenia.quasato.chatinterfacelib.IChatService
import com.lorrenia.quasato.chatinterfacelib.bean.ChatConversationBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatGroupInfoBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserInfoBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.chatinterfacelib.bean.JsChatModel
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ext.execute
import com.lorrenia.quasato.user.model.UserModel
import events.UserInfoEvent
import grouputil.isTopicGroup
import im.MissiveType
import io.rong.imlib.model.Conversation
import popup.ChatPopup
import popupimpl.ChatPopupWindow
import rx.RxBus
import rx.RxSchedulers
import session.ChatSessionManager
import userinfo.ChatUserRepository
import vl0.o_2

@Route(path = "/chat/provider")
class ChatProvider : IChatService {

    override fun init(context: Context) {
        // Dispatches CodeEvent 152 on the default RxBus, then hands the LegoFactory_chatlib class
        // to the lego call below.
        RxBus.getDefault().dispatch(CodeEvent(152))
        com.quavarex.lego.a_2.b(LegoFactory_chatlib::class.java)
    }

    override fun createChatPopup(context: Context, pageName: String, anchorView: View, isFlutterEnable: Boolean): ChatPopup? {
        // The popup constructor takes anchorView before pageName, the reverse of this method's
        // parameter order.
        return ChatPopupWindow(context, anchorView, pageName, isFlutterEnable)
    }

    override fun createChatFragment(targetId: String?, familyId: String?, msgSource: String?, msgSourceId: String?, isSinglePage: Boolean, isSayHi: Boolean): c_2 {
        return HalfChatFragment.newInstance(targetId, familyId, msgSource, msgSourceId, isSinglePage, isSayHi)
    }

    override fun createUserChatFragment(user: UserModel?, msgSource: String?, msgSourceId: String?, isSinglePage: Boolean, isSayHi: Boolean, recentFeed: RecentFeedBean?): c_2 {
        return HalfChatFragment.newInstance(user, msgSource, msgSourceId, isSinglePage, isSayHi, recentFeed)
    }

    override fun createJsChatFragment(jsChatModel: JsChatModel?): c_2 {
        return HalfChatFragment.newInstance(jsChatModel)
    }

    override fun createRoomFragment(group: String, roomNum: Int, topicId: String?, targetId: String?): Fragment {
        return TopicGroupFragment().apply {
            // The group string is parsed before the arguments exist, so the parsing cannot depend
            // on them. A fresh Bundle then replaces any arguments, and topicId is stored under the
            // key "id".
            parseTopicGroups(group)
            arguments = Bundle()
            arguments?.putInt("room_num", roomNum)
            arguments?.putString("id", topicId)
            arguments?.putString("targetId", targetId)
        }
    }

    override fun getConversation(): o_2<ChatConversationBean> {
        return o_2.M()
    }

    override fun getContacts(): o_2<List<ChatContact>> {
        // Contacts are keyed by currentUserId, which is looked up again on each call.
        return ContactRepository.instance.getContacts(currentUserId)
    }

    override fun getRecentContacts(): o_2<List<ChatContact>> {
        // Recent contacts come from the inbox chat requests, not from the contact list.
        return InboxRepository.loadChatRequests()
    }


    override fun showAnimatedPopup(activity: Activity, targetView: View, onClickListener: () -> Unit) {
        OfflineIMMessageGuideManager.showGuide(activity, targetView, onClickListener)
    }

    override fun showContactPicker(callback: InboxCallback?, pageSource: String?, isHalfPage: Boolean): InboxPage {
        // The callback is attached after construction; pageSource and isHalfPage go to the
        // fragment factory.
        return InboxFragment.newInstance(pageSource, isHalfPage).also {
            it.setCallback(callback)
        }
    }

    override fun openFriendList(context: Context) {
        // Opens the stranger settings screen, not a friend list.
        context.startActivity(Intent(context, InboxStrangerSettingActivity::class.java))
    }

    override fun openChatList(context: Context) {
        // Opens the recall settings screen, not a conversation list.
        context.startActivity(Intent(context, InboxRecallSettingActivity::class.java))
    }

    override fun openSelector(callback: StrangerCallback?, pageSource: String?): StrangerPage {
        // Only the callback is applied to the fragment.
        return ChatOutStrangerFragment().apply {
            setCallback(callback)
        }
    }

    override fun getUserBean(userId: String?): o_2<ChatUserBean> {
        return ChatUserRepository.instance.loadUser(userId)
    }

    override fun getGroupDetail(groupId: String?): o_2<GroupDetailBean?> {
        return ChatUserRepository.instance.loadGroupDetail(groupId)
    }

    override fun observeUnreadCount(isMute: Boolean): o_2<Int> {
        return ChatManager.instance.observeUnreadCount(isMute)
    }

    override fun getUserInfo(userImId: String): ChatUserInfoBean? {
        // Reads the cache only and returns null on a miss, without triggering a load. The profile
        // image string is parsed as a Uri.
        val userBean = ChatUserRepository.instance.getCachedUser(userImId) ?: return null
        return ChatUserInfoBean(userBean.imId, userBean.stageName, Uri.parse(userBean.profileImage))
    }

    override fun getGroupInfo(groupId: String): ChatGroupInfoBean? {
        // Same cache-only rule as getUserInfo, applied to group details.
        val groupBean = ChatUserRepository.instance.getCachedGroupDetail(groupId) ?: return null
        return ChatGroupInfoBean(groupBean.groupId, groupBean.groupName, Uri.parse(groupBean.image))
    }

    override fun getGroupList(): o_2<List<GroupDetailBean>> {
        // Each group list the repository emits has its topic groups removed by removeHiddenGroups.
        return ChatUserRepository.instance.observeGroupList().l0 { removeHiddenGroups(it) }
    }

    override fun shareUser(userModel: UserModel, targetUserId: String) {
        ChatManager.instance.sendUserCardToUser(userModel, targetUserId)
    }

    override fun startChat(context: Context, user: UserModel, msgSource: String?, isSinglePage: Boolean, familyId: String?, msgSourceId: String?) {
        ChatActivity.start(context, user, msgSource, isSinglePage, familyId = familyId, msgSourceId = msgSourceId)
    }

    override fun getLoginUserId(): Long {
        return ContactRepository.instance.getLoginUserId(currentUserId)
    }

    override fun getContactName(contactId: String?): String {
        // Returns the IM id form of contactId from UserIdUtils.toImId, not a display name.
        return UserIdUtils.toImId(contactId)
    }

    override fun openGroupChat(content: Context, sourceId: String, isGroup: Boolean, list: List<String>?) {
        // isGroup selects the GROUP or PRIVATE conversation type for the selection screen; the
        // Context arrives as the content parameter.
        ChatMessageSelectActivity.start(content, sourceId, if (isGroup) Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE, list)
    }

    override fun sendMessage(targetId: String?, msg: String) {
        ChatManager.instance.sendTextMessage(targetId, msg)
    }

    override fun sendShare(chatShareBean: ChatShareBean, targetGroupId: String) {
        ChatManager.instance.shareToGroup(chatShareBean, targetGroupId)
    }

    override fun sendShareCard(chatShareBean: ChatShareBean, targetUserId: String) {
        ChatManager.instance.shareToUser(chatShareBean, targetUserId)
    }

    override fun sendUserCard(userModel: UserModel, targetGroupId: String) {
        ChatManager.instance.sendUserCardToGroup(userModel, targetGroupId)
    }

    override fun sendRecording(chatRecordingBean: ChatRecordingBean, targetGroupId: String) {
        ChatManager.instance.sendRecordingToGroup(chatRecordingBean, targetGroupId)
    }

    override fun sendShareToGroup(chatShareBean: ChatShareBean, targetUserId: String) {
        // Despite its name, this forwards the share to a single user through forwardShareToUser.
        ChatManager.instance.forwardShareToUser(chatShareBean, targetUserId)
    }

    override fun forwardShare(chatShareBean: ChatShareBean, targetGroupId: String) {
        ChatManager.instance.forwardShareToGroup(chatShareBean, targetGroupId)
    }

    override fun forwardRecording(chatRecordingBean: ChatRecordingBean, targetUserId: String) {
        // Sends the recording to a user, not to a group.
        ChatManager.instance.sendRecordingToUser(chatRecordingBean, targetUserId)
    }

    override fun sendRoomInvite(value1: String?, value2: String?, value3: String?, value4: String?, value5: String?, value6: String?, value7: String?, value8: String?) {
        // The eight values are passed through positionally and unchanged.
        ChatManager.instance.sendRoomInvite(value1, value2, value3, value4, value5, value6, value7, value8)
    }

    override fun sendInvite(userId: Long, nickName: String?, avatarUrl: String?) {
        // Loads the user as a SINGLE missive type on the RxSchedulers.ioMain schedulers. The
        // loaded entity goes to updateUserInfo, and failures go to onLoadError.
        ChatManager.instance.loadUserEntity(userId, MissiveType.SINGLE)
                .p(RxSchedulers.ioMain())
                .G0({
                    updateUserInfo(nickName, avatarUrl, userId, it)
                }, {
                    onLoadError(it)
                })
    }

    override fun clearChatHistory(targetId: String) {
        // The key and the missive type are both derived from PRIVATE, so they refer to the same
        // one-to-one conversation.
        val conversationKey = ConversationKeyBuilder.buildKey(Conversation.ConversationType.PRIVATE, targetId)
        val missiveType = ConversationKeyBuilder.toMissiveType(Conversation.ConversationType.PRIVATE)
        // execute() is called here so that the clear actually runs; nothing is returned to the
        // caller.
        ChatManager.instance.clearMessages(conversationKey, missiveType).execute()
    }

    override fun isChatEnabled(): Boolean {
        return ChatManager.instance.isEnabled()
    }

    override fun refreshConversations() {
        ChatManager.instance.refreshConversations()
    }

    override fun logout() {
        // Order on logout: ChatManager is told first, then AlertDialogHelper is touched, then the
        // session manager is reset.
        ChatManager.instance.onLogout(App.INSTANCE)
        // referenced only so that the object gets initialized
        AlertDialogHelper
        ChatSessionManager.reset()
    }

    companion object {

        /**
         * This is a getter rather than a stored value, so every read converts ChatManager's
         * current user id to IM form.
         */
        private val currentUserId
            get() = UserIdUtils.toImId(ChatManager.instance.getCurrentUserId())

        /**
         * The body is empty, so load errors from sendInvite are dropped.
         */
        private fun onLoadError(it: Throwable) {}

        private fun updateUserInfo(nickName: String?, avatarUrl: String?, userId: Long, user: UserEntity) {
            // Updates fire only when the title or the avatar differs; if both match, nothing is
            // posted. A null nickName becomes the string "null" in the event, while
            // updateSessionInfo still receives the real null.
            if (user.title != nickName || user.avatar != avatarUrl) {
                RxBus.getDefault().post(UserInfoEvent(userId.toString(), nickName.toString(), avatarUrl.toString()))
                ChatManager.instance.updateSessionInfo(userId, MissiveType.SINGLE, nickName, avatarUrl)
            }
        }

        /**
         * The parameter named it is shadowed by the lambda's own it, which refers to each group.
         */
        private fun removeHiddenGroups(it: List<GroupDetailBean>) = it.filterNot { it.isTopicGroup() }
    }

}
