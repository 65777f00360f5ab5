/*
 * Declares the chat service as an ARouter IProvider, so callers get an implementation through
 * ARouter rather than constructing one. The methods cover opening chat screens, starting and
 * ending the chat session, sending messages, cards, shares, recordings and room invites to an IM
 * id, and building chat fragments and popups. Most queries return Observable2 streams, while
 * getGroupInfo and getUserInfo return their beans directly.
 */
package com.lorrenia.quasato.chatinterfacelib

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.c_2
import app.core.ContactBean
import com.alibaba.android.arouter.facade.template.IProvider
import com.lorrenia.quasato.chatinterfacelib.bean.ChatConversationBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatGroupInfoBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserInfoBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.chatinterfacelib.bean.JsChatModel
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.user.model.UserModel
import in0.u_2
import qn0.a_2
import sv.ContactSelector
import sv.MapBuilder
import sv.MatchGameViewModel
import sv.MvpView
import uv.AlbumImageLoadUtil
import vl0.Observable2

/**
 * 聊天服务，作为 ARouter 的 IProvider 提供
 */
interface IChatService : IProvider {

    /**
     * 打开聊天主页
     * @param context 上下文
     */
    fun openChatList(context: Context)

    /**
     * 打开通讯录页
     * @param context 上下文
     */
    fun openFriendList(context: Context)

    /**
     * 判断聊天功能是否可用
     */
    fun isChatEnabled(): Boolean

    /**
     * 初始化并准备聊天服务。
     */
    fun init()

    /**
     * 登出聊天
     */
    fun logout()

    /**
     * 获取当前用户 ID
     */
    fun getLoginUserId(): Long

    /**
     * 获取联系人姓名
     */
    fun getContactName(contactId: String): String

    /**
     * Takes both the UserModel and its separate IM id, plus stranger, topic and community context
     * for the new chat.
     */
    fun startChat(context: Context, user: UserModel, userImId: String, isStranger:Boolean, topicName: String, communityId: String)

    /**
     * Identifies the invitee twice: by numeric user id and by IM id string.
     */
    fun sendInvite(inviteUserId: Long, userImId: String, hint: String)

    fun shareUser(sharedUser: UserModel, chatTargetId: String)

    fun sendMessage(userImId: String, msgText: String)

    /**
     * Unlike getContactName, this returns an Observable2 stream instead of a plain value.
     */
    fun getContacts(): Observable2<List<ContactBean>>

    fun getRecentContacts(): Observable2<List<ContactBean>>

    fun sendUserCard(userModel: UserModel, userImId: String)

    /**
     * userIds is passed together with the group id and the enable flag.
     */
    fun openGroupChat(context: Context, groupId: String, enable: Boolean, userIds: List<String>)

    fun getUserBean(userId: String): Observable2<ChatUserBean>

    fun sendRecording(recordingBean: ChatRecordingBean, userImId: String)

    fun sendShare(shareBean: ChatShareBean, userImId: String)

    /**
     * Has the same signature as sendShare, sendShareCard and sendShareToGroup, so only the method
     * chosen tells them apart.
     */
    fun forwardShare(shareBean: ChatShareBean, userImId: String)

    fun sendShareCard(shareBean: ChatShareBean, userImId: String)

    fun forwardRecording(recordingBean: ChatRecordingBean, userImId: String)

    fun getConversation(): Observable2<ChatConversationBean>

    /**
     * Returns the bean synchronously, while getGroupDetail for the same group id returns an
     * Observable2.
     */
    fun getGroupInfo(groupId: String): ChatGroupInfoBean

    /**
     * All eight values are plain strings, so passing them in the wrong order still compiles.
     */
    fun sendRoomInvite(
        userImId: String,
        roomNum: String,
        groupName: String,
        backgroundUrl: String,
        groupPassword: String,
        inviterName: String,
        inviterAvatar: String,
        extText: String
    )

    fun sendShareToGroup(shareBean: ChatShareBean, userImId: String)

    fun getUserInfo(userImId: String): ChatUserInfoBean

    fun showContactPicker(
        callback: MatchGameViewModel,
        pageSource: String,
        isHalfPage: Boolean
    ): MapBuilder

    /**
     * The fragment factories return c_2, except createRoomFragment, which returns a plain
     * Fragment.
     */
    fun createJsChatFragment(jsChatModel: JsChatModel): c_2

    fun createUserChatFragment(
        user: UserModel,
        msgSource: String,
        msgSourceId: String,
        isSinglePage: Boolean,
        isSayHi: Boolean,
        recentFeed: RecentFeedBean
    ): c_2

    fun getGroupDetail(groupId: String): Observable2<GroupDetailBean>

    fun getGroupList(): Observable2<List<GroupDetailBean>>

    fun createRoomFragment(
        group: String,
        roomNum: Int,
        topicId: String,
        targetId: String
    ): Fragment

    fun createChatFragment(
        targetId: String,
        familyId: String,
        msgSource: String,
        msgSourceId: String,
        isSinglePage: Boolean,
        isSayHi: Boolean
    ): c_2

    fun clearChatHistory(userImId: String)

    /**
     * The isMute flag is passed into the unread-count stream.
     */
    fun observeUnreadCount(isMute: Boolean): Observable2<Int>

    fun openSelector(callback: MvpView, pageSource: String): ContactSelector

    fun showAnimatedPopup(activity: Activity, distance: View, listener: a_2<u_2>)

    fun createChatPopup(
        context: Context,
        pageName: String,
        anchorView: View,
        isFlutterEnable: Boolean
    ): AlbumImageLoadUtil
}
