package com.lorrenia.livelib.room.logic.common

import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import bq0.AtUserModel
import bq0.SongHelper
import com.google.gson.Gson
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.livelib.bean.LiveChatMessageWrapBean
import com.lorrenia.livelib.bean.LiveFeedMsgBean
import com.lorrenia.livelib.bean.LiveMultiPositionChange
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.livelib.data.LiveDataUtils
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.filterBlank
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.smgateway.IntimacyLevelTextUtils
import com.lorrenia.quasato.online.smgateway.bean.MessageGifBean
import com.lorrenia.quasato.online.smgateway.bean.UserBanNotify
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.commonmsg.CommonBean
import com.lorrenia.quasato.online.smgateway.bean.commonmsg.CommonMessage
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGift
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomProp
import com.lorrenia.quasato.online.smgateway.bean.notify.EntryEffectNotify
import com.lorrenia.quasato.online.smgateway.bean.notify.PublicScreenNotify
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SendRoomMessageRes
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import e20.RoleChecker
import eq0.ChannelMessage
import eq0.ChatChannel
import eq0.ChatListener
import g81.ChatSendStatus
import h90.ThreadSafeSubject
import iq0.FollowManager
import kq0.CommonResCallback
import m00.ChatSender
import m00.ClickGuard
import m00.FeedSource
import ma0.ThreadUtils
import n71.Observable3
import pq0.CurrentUserIdProvider
import q71.MainSchedulers
import ra0.EventBus
import ra0.RxSchedulers
import t90.ApiSubscriber
import tz.GuideClickEvent
import tz.LiveGiftEvent
import tz.LiveSendEvent
import tz.ProfileClickEvent
import v10.LiveServiceLocator
import wy.GiftBlindEvent
import xq.DebugConfig
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * One instance per anchor; anchorUid goes both to the base logic and to the ChatSender it owns.
 */
class LiveRoomChatLogic(anchorUid: String) : BaseLiveLogic(anchorUid), ChatSender.Listener, ChatListener {

    /**
     * Set only from onChannelMessage, and only with RoomChatMsgBean payloads that came back
     * through messageChannel.
     */
    val chatMsgLiveData: MutableLiveData<RoomChatMsgBean> = MutableLiveData<RoomChatMsgBean>()
    /**
     * Receives each single message published by addChatMessage.
     */
    val chatMsgSubject = ThreadSafeSubject<RoomChatMsgBean>()
    /**
     * Receives batches from addChatMessages, and the cached chatHistory when loadFeedHistory finds
     * it non-empty.
     */
    val feedListSubject = ThreadSafeSubject<List<RoomChatMsgBean>>()
    /**
     * Fed only by loadRoomHistory, and only when chatHistory holds something.
     */
    val roomListSubject = ThreadSafeSubject<List<RoomChatMsgBean>>()
    /**
     * Set from message 68: the first value is true when arg1 == 1, the second value is arg2
     * unchanged.
     */
    val pairLiveData: MutableLiveData<Pair<Boolean, Int>> = MutableLiveData<Pair<Boolean, Int>>()
    /**
     * The first value is a state code: 1 for message 76, 2 for 77, 3 or 4 for 7027, 5 for 110 and
     * 6 for 111; only 7027 supplies a non-zero second value.
     */
    val rangeLiveData: MutableLiveData<ChatSendStatus<Int, Int, Boolean>> = MutableLiveData<ChatSendStatus<Int, Int, Boolean>>()
    /**
     * Posted true at most once per replaceMentions call, when the current user's uid is in a
     * message's mention list.
     */
    val mentionSubject = ThreadSafeSubject<Boolean>()
    /**
     * Posted true from onChatReset.
     */
    val refreshLiveData = MutableLiveData<Boolean>()

    private val chatSender = ChatSender(anchorUid)
    /**
     * A one-shot flag: showGiftGuide clears it whenever it shows a tip, and a 1005 gift message
     * also clears it, so at most one gift guide appears.
     */
    private var guideShown = true
    /**
     * Holds at most ten chatType 100 messages, oldest first; trimming swaps in a new list rather
     * than shrinking the old one.
     */
    private var chatHistory: MutableList<RoomChatMsgBean> = ArrayList()
    /**
     * Stamped just before a gateway send; reportSendStatus measures the elapsed time from it.
     */
    private var mLastSendTime: Long = 0
    /**
     * Nulled in onRelease, so onChatMessageSend's safe call sends nothing after release.
     */
    private var messageChannel: ChatChannel? = null
    /**
     * Construction time; showGiftGuide compares it against a 180000 ms threshold.
     */
    private var enterTime: Long = 0

    init {
        // The channel and the sender registration must exist before subscribeEvents, because event
        // handlers can immediately send through the sender.
        messageChannel = ChatChannel(this, "live")
        chatSender.register(this)
        enterTime = System.currentTimeMillis()
        subscribeEvents()
    }

    /**
     * Shows the user's own text in the list at once, then sends it to the gateway unless sendType
     * is 2.
     */
    private fun sendLocalMessage(event: LiveSendEvent) {
        val msgText = event.text
        val userInfo = CurrentUserIdProvider.currentUserInfo()
        // Copies the gift level and, if missing, the avatar from the current user model, so the
        // local echo renders like a server message.
        UserManager.currentUserModel()?.let {
            userInfo.sendGiftLevel = it.sendGiftLevel
        }
        val userBean = UserManager.currentUserModel()
        if (TextUtils.isEmpty(userInfo.profile_image) && userBean != null) {
            userInfo.profile_image = userBean.avatar
        }
        val ids = ArrayList<UserInfo>()
        // Keeps only mention keys still present in the text; for example, with keys "@Ann" and
        // "@Bob" and text "hi @Ann", only the "@Ann" entry becomes a UserInfo.
        event.mentionMap.filter { (key) -> msgText.contains(key) }.forEach { (key, value) ->
            ids.add(UserInfo(value, key))
        }
        // Clearing the shared map stops mentions from this send carrying over to the next event.
        event.mentionMap.clear()
        val roomMsg = RoomChatMsgBean()
        // Type 100 marks viewer chat, which is the only type addChatMessage caches in chatHistory.
        roomMsg.chatType = 100
        roomMsg.roomId = roomId
        roomMsg.fromNickName = UserManager.currentNickName()
        roomMsg.fromUid = CurrentUserIdProvider.currentUserId()
        roomMsg.chatContent = msgText
        roomMsg.timeStamp = System.currentTimeMillis()
        roomMsg.uuid = UUID.randomUUID().toString()
        roomMsg.userInfo = userInfo
        roomMsg.mentionedUidList = ids
        roomMsg.roles = userInfo.getRolesFromCache()
        // The profile's bubble id wins over the active effect. If the profile has none (null
        // extraBean gives ""), the effect's privilegeId is used. If they differ, the effect is
        // rewritten: profile "b2" with effect "b1" sets the effect to "b2".
        var bubbleId: String? = userInfo.extraBean.let { if (it != null) it.bubbleInfoId else "" }
        EffectManager.currentBubbleEffect()?.let {
            if (TextUtils.isEmpty(bubbleId)) {
                bubbleId = it.privilegeId
            } else if (!TextUtils.equals(it.privilegeId, bubbleId)) {
                it.privilegeId = bubbleId!!
            }
        }
        roomMsg.bubbleInfoId = bubbleId
        // Barrage ids follow the same rule as bubble ids: the profile value wins, and the active
        // effect only fills in when the profile has none.
        var barrageInfoId: String? = userInfo.extraBean.let { if (it != null) it.barrageInfoId else "" }
        EffectManager.currentBarrageEffect()?.let {
            if (TextUtils.isEmpty(barrageInfoId)) {
                barrageInfoId = it.privilegeId
            } else if (!TextUtils.equals(it.privilegeId, barrageInfoId)) {
                it.privilegeId = barrageInfoId!!
            }
        }
        roomMsg.barrageInfoId = barrageInfoId
        // The echo is added before the network call, and it stays even if the send fails.
        addChatMessage(roomMsg)
        // With sendType 2 only the local echo happens: no gateway call, and mLastSendTime is left
        // unchanged.
        if (event.sendType == 2) {
            return
        }
        mLastSendTime = System.currentTimeMillis()
        // Both callbacks only feed reportSendStatus; the list is not touched on either result.
        LiveServiceLocator.getGatewayService()?.sendRoomMessage(0L, msgText, ids, object : CommonResCallback<SendRoomMessageRes>() {
            override fun onFailure(retCode: Int, msg: String) {
                reportSendStatus(false)
            }

            override fun onSuccess(result: SendRoomMessageRes) {
                reportSendStatus(true)
            }

        })
    }

    /**
     * Skips null users and anonymous sessions, then dispatches type 2 with a one-element user
     * list; any exception is printed and swallowed.
     */
    private fun sendEnterRoomMessage(userInfo: UserInfo?) {
        if (userInfo != null && !UserManager.isAnonymous()) {
            try {
                val ids = ArrayList<UserInfo>()
                ids.add(userInfo)
                chatSender.dispatch(2, ids, roomId, anchorUid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every blind-box item yields a chatType 300/310 message. A reward message (300/311) follows
     * only when the reward at the same index exists, has a positive lucky number and belongs to
     * the current user.
     */
    private fun appendGiftBlindBoxMessages(event: GiftBlindEvent) {
        val chatList = event.items
        if (chatList.isNotEmpty()) {
            chatList.mapIndexed { index, giftBlindBoxChatData ->
                val chatMsgBean = RoomChatMsgBean()
                chatMsgBean.chatType = 300
                chatMsgBean.chatActionType = 310
                chatMsgBean.timeStamp = System.currentTimeMillis()
                chatMsgBean.uuid = UUID.randomUUID().toString()
                chatMsgBean.priority = 5
                chatMsgBean.giftBlindBoxRewardModel = giftBlindBoxChatData.rewardModel
                chatMsgBean.rewardIcon = giftBlindBoxChatData.rewardIcon
                giftBlindBoxChatData.fromUid?.let { chatMsgBean.fromUid = it.toLong() }
                chatMsgBean.fromNickName = giftBlindBoxChatData.fromNickName
                giftBlindBoxChatData.toUid?.let { chatMsgBean.toUid = it.toLong() }
                chatMsgBean.toUserName = giftBlindBoxChatData.toUserName
                addChatMessage(chatMsgBean)
                //添加盲盒奖励
                val rewards = event.rewards
                // The index check pairs rewards with items by position; with 3 items and 2
                // rewards, the third item never gets a reward line.
                if (!rewards.isNullOrEmpty() && index < rewards.size) {
                    rewards[index]?.takeIf { it.rewardLuckyNum > 0L && it.fromUserId == CurrentUserIdProvider.currentUserId() }
                        ?.let {
                            val rewardMsg = RoomChatMsgBean()
                            rewardMsg.chatType = 300
                            rewardMsg.chatActionType = 311
                            rewardMsg.rewardAmount = it.rewardLuckyNum
                            rewardMsg.rewardIcon = giftBlindBoxChatData.rewardIcon
                            rewardMsg.timeStamp = System.currentTimeMillis()
                            rewardMsg.uuid = UUID.randomUUID().toString()
                            rewardMsg.priority = 5
                            addChatMessage(rewardMsg)
                        }
                }

            }
        }
    }

    /**
     * Adds a chatType 200 tip. Type 1 is used by startGuideTimers and refreshChatHistory; types 2
     * and 3 are used by the delayed timers.
     */
    private fun addSystemTip(type: Int) {
        val chatMsgBean = RoomChatMsgBean()
        chatMsgBean.chatType = 200
        when (type) {
            1 -> chatMsgBean.chatContent = ResourceUtils.getString(R.string.Zy)
            2 -> chatMsgBean.chatContent = ResourceUtils.getString(R.string.az)
            3 -> chatMsgBean.chatContent = ResourceUtils.getString(R.string.bz)
        }
        addChatMessage(chatMsgBean)
    }

    /**
     * Entry notices are chatType 200 with the system prefix turned off; the text comes from
     * buildEntryEffectText.
     */
    private fun addEntryEffectMessage(item: EntryEffectNotify) {
        val chatMsgBean = RoomChatMsgBean()
        chatMsgBean.chatType = 200
        val content = buildEntryEffectText(item)
        chatMsgBean.chatContent = content
        chatMsgBean.showSystemPrefix = false
        addChatMessage(chatMsgBean)
    }

    /**
     * Prefers the server intimacy template. Otherwise it maps intimacyType 1 to 4 onto local
     * strings, and any other or missing type gives an empty string.
     */
    private fun buildEntryEffectText(item: EntryEffectNotify): String {
        // Use the server-provided intimacy template when it is complete
        val intimacyText = buildIntimacyText(item)
        if (!intimacyText.isNullOrEmpty()) {
            return intimacyText
        }
        val entryEffectIntimacyInfo = item.intimacyInfo
        val type = when (entryEffectIntimacyInfo?.intimacyType) {
            1 -> R.string.VN
            2 -> R.string.SN
            3 -> R.string.TN
            4 -> R.string.UN
            else -> -1
        }
        if (type < 0) {
            return ""
        }
        // Names are padded so they don't stick to the template text: "Ann" becomes "Ann " and
        // "Bob" becomes " Bob ". The placeholders are replaced ignoring case.
        val entryUser = (item.entryUser?.nickName ?: "") + " "
        val targetUser = " " + (item.targetUser?.nickName ?: "") + " "

        return ResourceUtils.getString(type)
            .replace("{entry-user}", entryUser, true)
            .replace("{target-user}", targetUser, true)
    }

    private fun fillUserInfo(chatMsg: RoomChatMsgBean?) {
        chatMsg?.let {
            val userInfo = chatMsg.userInfo
            if (userInfo != null && TextUtils.isEmpty(userInfo.profile_image)) {
                // Messages from the anchor take the room creator's image; anyone else gets a
                // per-uid profile lookup, which is applied only when non-empty.
                if (anchorUid == chatMsg.fromUid.toString()) {
                    userInfo.profile_image = liveModel?.creator?.getProfileImage()
                } else {
                    val path = UserInfo.getUserProfileByUID(chatMsg.fromUid)
                    if (!TextUtils.isEmpty(path))
                        chatMsg.userInfo.profile_image = path
                }
            }

            // @列表
            val ids = chatMsg.mentionedUidList

            // 把@xx转换成chatContent
            if (ids != null) {
                chatMsg.chatContent = replaceMentions(ids, chatMsg.chatContent)
            }

            // This fallback runs after the avatar step, so a message that arrives without userInfo
            // keeps whatever image the FollowManager result carries.
            if (chatMsg.userInfo == null) {
                chatMsg.userInfo = FollowManager.instance().getUserInfo(chatMsg.fromUid, chatMsg.fromNickName)
            }
            // The flag combines the current user's follow state with the anchor types held by
            // LiveAnchorTypeLogic, fetched through getLogic.
            chatMsg.isCanShowCustomRoomFlag = CurrentUserIdProvider.canShowCustomRoomFlag(
                true,
                AtUserModel.isFollowing(CurrentUserIdProvider.currentUserId()),
                getLogic(LiveAnchorTypeLogic::class.java).anchorTypes,
                chatMsg.userInfo
            )
        }
    }

    /**
     * True only when the message carries a gift flagged notShowChatMsg; a missing model or gift
     * counts as visible.
     */
    private fun isGiftHidden(chatMsg: RoomChatMsgBean): Boolean {
        val gift: GiftInfoModel? = chatMsg.effectPlayModel?.gift
        return gift?.notShowChatMsg ?: false
    }

    /**
     * Returns null unless the intimacy info, both users and a template containing all three
     * placeholders are present. The custom relationship nickname, when non-empty, beats the coded
     * default.
     */
    private fun buildIntimacyText(item: EntryEffectNotify): String? {
        val intimacy = item.intimacyInfo ?: return null
        val entryUser = item.entryUser ?: return null
        val targetUser = item.targetUser ?: return null

        val template = IntimacyLevelTextUtils.getTextByCode(intimacy.enterRoomTextCode)
        val defaultRelation = IntimacyLevelTextUtils.getTextByCode(intimacy.relationshipNameCode)
        val customRelation = intimacy.customRelationshipNick
        if (template.isNullOrEmpty() || !template.contains("{username1}") || !template.contains("{username2}") || !template.contains("{relationname}")) {
            return null
        }
        val relationName = when {
            !TextUtils.isEmpty(customRelation) -> customRelation
            else -> defaultRelation
        }.orEmpty()

        return template
            .replace("{username1}", entryUser.nickName, true)
            .replace("{username2}", targetUser.nickName, true)
            .replace("{relationname}", relationName, true)
    }

    private fun replaceMentions(mentionedIdList: List<UserInfo>, chatContent: String): String {
        var content = chatContent
        var hasMentioned = false
        mentionedIdList.forEach {
            if (!hasMentioned && it.uid == CurrentUserIdProvider.currentUserId()) {
                mentionSubject.postValue(true)
                hasMentioned = true
            }
            if (it.nickName != null && content.contains(it.nickName)) {
                content = content.replace("@" + it.nickName, HashtagUtils.buildAtUser(it.uid.toString(), it.nickName), false)
            }
        }
        return content
    }

    /**
     * Shown only to moderators or the owner; a missing current user or target ends it silently,
     * and any exception is printed.
     */
    private fun showBanNotice(notify: UserBanNotify) {
        val user = UserManager.currentUserModel()
        val targetUser = notify.targetUser
        if (user == null || targetUser == null) {
            return
        }
        try {
            // 只有owner和moder需要显示提示
            if (!RoleChecker.isModerator(FollowManager.instance().getUserInfo(user.userID.toLong(), user.stageName)) && !RoleChecker.isOwner()) {
                return
            }
            // banDuration is in seconds and formatDuration gets milliseconds, so 60 becomes 60000.
            val duration = notify.banDuration.toLong() * 1000
            // For notifyType 0, banMode 1 uses a text without a duration. Types 1 to 3 pick their
            // own strings. Any other type yields "" and returns before anything is added.
            val noticeText = when (notify.notifyType) {
                0 -> {
                    if (notify.banMode == 1) {
                        ResourceUtils.getString(R.string.XN, targetUser.nickName)
                    } else {
                        ResourceUtils.getString(R.string.aO, targetUser.nickName, CurrentUserIdProvider.formatDuration(duration))
                    }
                }
                1 -> {
                    ResourceUtils.getString(R.string.yO, targetUser.nickName)
                }
                2 -> {
                    ResourceUtils.getString(R.string.hO, targetUser.nickName, CurrentUserIdProvider.formatDuration(duration))
                }
                3 -> {
                    ResourceUtils.getString(R.string.AO, targetUser.nickName)
                }
                else -> ""
            }
            if (TextUtils.isEmpty(noticeText)) {
                return
            }
            val chatMsg = RoomChatMsgBean()
            chatMsg.chatType = 200
            chatMsg.chatContent = noticeText
            addChatMessage(chatMsg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replays the cached history when it exists. Otherwise it parses the session's cached feed
     * JSON lines into viewer messages.
     */
    private fun loadFeedHistory() {
        if (chatHistory.isNotEmpty()) {
            feedListSubject.value = chatHistory
            return
        }
        val imContent = session.cachedFeedMessages
        imContent ?: return
        if (imContent.isEmpty()) {
            return
        }
        val result = ArrayList<RoomChatMsgBean>()
        // Blank lines are dropped, and a line that fails to parse is skipped without stopping the
        // rest.
        imContent.filterBlank().forEach {
            try {
                val liveFeedMsgBean = Gsons.get().fromJson(it, LiveFeedMsgBean::class.java)
                val rs = RoomChatMsgBean()
                liveFeedMsgBean?.fromUserInfo?.convertCommonData()
                rs.chatType = 100
                rs.chatContent = liveFeedMsgBean.text
                rs.fromNickName = liveFeedMsgBean.fromUserInfo?.nickName
                rs.fromUid = liveFeedMsgBean.fromUserInfo?.uid ?: 0L
                rs.timeStamp = System.currentTimeMillis()
                rs.uuid = UUID.randomUUID().toString()
                rs.roles = liveFeedMsgBean.fromUserInfo?.roles
                rs.userInfo = liveFeedMsgBean.fromUserInfo
                rs.roomId = roomId
                rs.mentionedUidList = liveFeedMsgBean.mentionedUserList
                liveFeedMsgBean.msgStyle?.let { chatMsgStyle ->
                    rs.msgNotifyData = JsonUtils.parseJson(chatMsgStyle.getContent(), BaseChatStyleMsg::class.java)
                }
                // decoType 0 carries a bubble id and 1 a barrage id; other types leave both unset.
                liveFeedMsgBean.decoInfo?.let { decoInfo ->
                    if (decoInfo.decoType == 0) {
                        rs.bubbleInfoId = decoInfo.decoId.toString()
                    }
                    if (decoInfo.decoType == 1) {
                        rs.barrageInfoId = decoInfo.decoId.toString()
                    }
                }

                // The parsed messages go through addChatMessages, so they are published as one
                // batch and also seed chatHistory.
                rs.priority = 1
                result.add(rs)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (result.isNotEmpty()) {
            addChatMessages(result)
        }
    }

    /**
     * Replays cached viewer messages to the room list; an empty cache publishes nothing.
     */
    private fun loadRoomHistory() {
        if (chatHistory.isNotEmpty()) {
            roomListSubject.value = chatHistory
        }
    }

    /**
     * The enter-room message is sent only on the first join, and only when the response carries
     * userInfo.
     */
    override fun onJoinRoom(joinRoomData: JoinRoomRes, isFirst: Boolean) {
        super.onJoinRoom(joinRoomData, isFirst)
        if (isFirst) {
            joinRoomData.userInfo?.let {
                sendEnterRoomMessage(it)
            }
        }
    }

    /**
     * Moving from the feed into the full room counts as entering, so the enter message is sent
     * with the current user's info.
     */
    override fun onSceneChanged(oldValue: FeedSource, newValue: FeedSource) {
        super.onSceneChanged(oldValue, newValue)
        if (oldValue == FeedSource.LIVE_FEED && newValue == FeedSource.LIVE_ROOM) {
            sendEnterRoomMessage(CurrentUserIdProvider.currentUserInfo())
        }
    }

    /**
     * Payloads that are not RoomChatMsgBean are ignored.
     */
    override fun onChannelMessage(messageChannel: ChannelMessage) {
        val payload = messageChannel.payload
        if (payload is RoomChatMsgBean) {
            chatMsgLiveData.postValue(payload)
        }
    }

    /**
     * Sends the message through messageChannel, tagged with its sender uid; it returns in
     * onChannelMessage.
     */
    override fun onChatMessageSend(msg: RoomChatMsgBean) {
        messageChannel?.send(ChannelMessage.Factory.create(msg, msg.fromUid))
    }

    /**
     * Only in debug configuration builds a parameter map holding the elapsed time since
     * mLastSendTime, the success flag, the room and the anchor.
     */
    private fun reportSendStatus(success: Boolean) {
        if (DebugConfig.isDebug()) {
            val params = HashMap<String, Any?>()
            params["consume_time"] = System.currentTimeMillis() - mLastSendTime
            params["status"] = success
            params["type"] = "live"
            params["live_id"] = roomId
            params["anchorUid"] = anchorUid
        }
    }

    /**
     * This is the single-message path, and most sources end here. Hidden gifts are dropped before
     * any enrichment or caching.
     */
    private fun addChatMessage(chat: RoomChatMsgBean) {
        if (isGiftHidden(chat)) {
            return
        }
        fillUserInfo(chat)
        // Setting value on the main thread delivers at once, while postValue defers delivery from
        // worker threads such as timer callbacks.
        if (ThreadUtils.isMainThread()) {
            chatMsgSubject.value = chat
        } else {
            chatMsgSubject.postValue(chat)
        }
        // 对看客消息加缓存（不要每一条都缓存）
        if (chat.chatType == 100) {
            chatHistory.add(chat)
        }
        // 清除缓存
        if (chatHistory.size > 10) {
            chatHistory = ArrayList(chatHistory.subList(chatHistory.size - 10, chatHistory.size))
        }
    }

    /**
     * Batch counterpart of addChatMessage: it filters, enriches and publishes the whole list as
     * one feedListSubject value, then caches only its chatType 100 entries.
     */
    private fun addChatMessages(chatList: List<RoomChatMsgBean>) {
        val validChatList = chatList.filter { !isGiftHidden(it) }
        validChatList.forEach {
            fillUserInfo(it)
        }
        if (ThreadUtils.isMainThread()) {
            feedListSubject.value = validChatList
        } else {
            feedListSubject.postValue(validChatList)
        }
        // 对看客消息加缓存
        validChatList.filter { it.chatType == 100 }.forEach {
            chatHistory.add(it)
        }
        // 清除缓存
        if (chatHistory.size > 10) {
            chatHistory = ArrayList(chatHistory.subList(chatHistory.size - 10, chatHistory.size))
        }
    }

    private fun notifyChatUserClick(userId: UserInfo?) {
        // Forwards the clicked user to the base logic as event 4.
        sendEvent(4, userId)
    }

    /**
     * The content is parsed twice, once for the outer message and once for its subObject JSON.
     * Only source types 64, 65 and 66 produce a chatType 500 line naming the user.
     */
    private fun showCommonMessage(content: String, sourceType: Int) {
        val body = JsonUtils.parseJson(content, CommonMessage::class.java)
        body?.subObject?.let {
            val subbody = JsonUtils.parseJson(body.subObject, CommonBean::class.java)
            if (subbody != null) {
                val rs = RoomChatMsgBean()
                rs.chatType = 500
                when (sourceType) {
                    64 -> {
                        rs.chatContent = ResourceUtils.getString(R.string.Ty, subbody.nickName)
                        addChatMessage(rs)
                    }
                    65 -> {
                        rs.chatContent = ResourceUtils.getString(R.string.Sy, subbody.nickName)
                        addChatMessage(rs)
                    }
                    66 -> {
                        rs.chatContent = ResourceUtils.getString(R.string.Ry, subbody.nickName)
                        addChatMessage(rs)
                    }
                }
            }
        }
    }

    /**
     * Reacts only when the followed user is this room's anchor. Anonymous users are still tracked
     * but dispatch nothing.
     */
    private fun handleFollowEvent(event: FollowEvent) {
        val isMyAnchor = TextUtils.equals(event.userID, session.anchorUserId)
        if (isMyAnchor) {
            if (!UserManager.isAnonymous()) {
                chatSender.dispatch(1007, session.roomMeta)
                // isFollowNotified keeps sendFollow to once per session, even after repeated
                // follow events.
                if (!session.isFollowNotified) {
                    session.isFollowNotified = true
                    val giftRecordService = LiveServiceLocator.getGatewayService()
                    giftRecordService?.sendFollow(FollowSendSubscriber())
                }
            }
            val params = HashMap<String, Any>()
            params["follow_type"] = event.tag
            // Tracking runs for every follow of this anchor, whatever the user's login state.
            session.logBypass?.putParams(params)
            ClickGuard.track("live_room", "follow_broadcaster", params, session.enterInfo.enterSource)
        }

    }

    /**
     * The in-room branch shows a plain tip only while tabIndex < 5, but it clears guideShown
     * either way. Outside the room, the gift guide (type 400/403) appears once enough time has
     * passed since enterTime.
     */
    private fun showGiftGuide(data: EffectPlayModel) {
        if (guideShown && isInRoom) {
            guideShown = false
            if (UserStore.tabIndex < 5) {
                val chatMsg = RoomChatMsgBean()
                chatMsg.chatType = 200
                chatMsg.chatContent = ResourceUtils.getString(R.string.dz)
                addChatMessage(chatMsg)
            }
        } else if (guideShown && System.currentTimeMillis() - enterTime > 180000L) {
            // Shown once the viewer has stayed longer than three minutes
            guideShown = false
            val chatMsg = RoomChatMsgBean()
            chatMsg.chatType = 400
            chatMsg.chatGuideType = 403
            chatMsg.chatContent = ResourceUtils.getString(R.string.hH)
            addChatMessage(chatMsg)
        }
    }

    /**
     * Maps guide types to base events: 403 to 2001, 402 to 5001, 404 to 5002 and 405 to 7016. Type
     * 401 instead follows the room creator, and only when canFollowAnchor is true.
     */
    private fun handleGuideClick(type: Int) {
        when (type) {
            403 -> {
                sendEvent(2001)
                trackGuideClick("click", "gift_guide")
            }
            402 -> {
                sendEvent(5001)
                trackGuideClick("click", "comment_guide")
            }
            404 -> {
                sendEvent(5002)
                trackGuideClick("click", "share_guide")
            }
            405 -> {
                sendEvent(7016)
                trackGuideClick("click", "report_dialog")
            }
            401 -> {
                if (canFollowAnchor) {
                    UserManager.followUser(TAG, session.liveModel?.creatorUid ?: "", "live_liveroom_chatmessagefollow_click", null)
                        .subscribe(FollowClickCallback())
                    trackGuideClick("click", "follow_guide")
                }
            }
        }
    }

    /**
     * Used by handleFollowEvent's sendFollow call; success needs no follow-up here.
     */
    private class FollowSendSubscriber : CommonResCallback<SMGatewayResponse<*>>() {
        override fun onSuccess(result: SMGatewayResponse<*>) {
        }
    }


    /**
     * Handles only type 1 notices. The text is resolved from the notice code, and each key in the
     * extra JSON map is replaced by its value.
     */
    private fun showPublicScreenNotify(notify: PublicScreenNotify) {
        try {
            if (notify.type == 1) {
                var content = CurrentUserIdProvider.resolveText(notify.code, "")
                val params = Gson().fromJson(notify.extra, HashMap::class.java)
                for (entry in params.entries) {
                    val key = entry.key as String
                    val value = entry.value as String?
                    if ("{function_name}" == key) {
                        val name = LiveDataUtils.resolveFunction(value)
                        if (!name.isNullOrEmpty()) {
                            content = content.replace(key, name, false)
                        }
                    }
                    // A null value or a non-String entry throws here, and the catch below abandons
                    // the whole notice.
                    content = content.replace(key, value!!, false)
                }
                if (content.isNotEmpty()) {
                    val chatMsg = RoomChatMsgBean()
                    chatMsg.chatType = 500
                    chatMsg.chatActionType = 502
                    chatMsg.chatContent = content
                    addChatMessage(chatMsg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关注时，接口返回结果回调
     */
    class FollowClickCallback : ApiSubscriber<FollowResponseBean>() {
        /**
         * Tracks the follow click only after the API reports success.
         */
        override fun onSuccess(model: FollowResponseBean) {
            AnalyticsTracker2.trackEvent("live_liveroom_chatmessagefollow_click")
        }

        override fun onFinish() {}

        /**
         * A blank server message falls back to the generic R.string.gl text.
         */
        override fun onApiError(code: Int, message: String) {
            ToastUtils.show(if (NumberFormatUtils.isBlankText(message)) ResourceUtils.getString(R.string.gl) else message)
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.show(ResourceUtils.getString(R.string.ML))
        }
    }

    companion object

    /**
     * Sends the GIF first and ignores both its result and its errors. If no gateway service is
     * available, nothing is echoed either.
     */
    private fun sendGifMessage(event: LiveGiftEvent) {
        val sender = LiveServiceLocator.getGatewayService() ?: return
        val msg = MessageGifBean()
        msg.roomId = roomId
        msg.chatGifBean = event.chatGifBean
        msg.watermarkUrl = event.watermarkUrl
        msg.userBean = CurrentUserIdProvider.currentUserInfo()
        addDisposable(sender.sendGift(msg).subscribe({ }, { }))
        val userInfo = CurrentUserIdProvider.currentUserInfo()
        UserManager.currentUserModel()?.let {
            userInfo.sendGiftLevel = it.sendGiftLevel
        }
        val userBean = UserManager.currentUserModel()
        if (TextUtils.isEmpty(userInfo.profile_image) && userBean != null) {
            userInfo.profile_image = userBean.avatar
        }
        val roomMsg = RoomChatMsgBean()
        // Type 101 carries the GIF bean instead of text; it is not cached, because only type 100
        // is.
        roomMsg.chatType = 101
        roomMsg.roomId = roomId
        roomMsg.fromNickName = UserManager.currentNickName()
        roomMsg.fromUid = CurrentUserIdProvider.currentUserId()
        roomMsg.gifInfo = msg
        roomMsg.timeStamp = System.currentTimeMillis()
        roomMsg.uuid = UUID.randomUUID().toString()
        roomMsg.userInfo = userInfo
        roomMsg.roles = userInfo.getRolesFromCache()
        // Bubble and barrage ids follow the same profile-wins rule as sendLocalMessage.
        var bubbleId: String? = userInfo.extraBean.let { if (it != null) it.bubbleInfoId else "" }
        EffectManager.currentBubbleEffect()?.let {
            if (TextUtils.isEmpty(bubbleId)) {
                bubbleId = it.privilegeId
            } else if (!TextUtils.equals(it.privilegeId, bubbleId)) {
                it.privilegeId = bubbleId!!
            }
        }
        roomMsg.bubbleInfoId = bubbleId
        var barrageInfoId: String? = userInfo.extraBean.let { if (it != null) it.barrageInfoId else "" }
        EffectManager.currentBarrageEffect()?.let {
            if (TextUtils.isEmpty(barrageInfoId)) {
                barrageInfoId = it.privilegeId
            } else if (!TextUtils.equals(it.privilegeId, barrageInfoId)) {
                it.privilegeId = barrageInfoId!!
            }
        }
        roomMsg.barrageInfoId = barrageInfoId
        addChatMessage(roomMsg)
    }

    override fun onChatReset() {
        // Asks observers to rebuild the list; nothing in chatHistory is cleared here.
        refreshLiveData.postValue(true)
    }

    fun startGuideTimers() {
        // Tip 1 always appears. The three delayed messages are scheduled only while the shared
        // UserStore.tabIndex is below 5, and it grows by one per call, so from the sixth call
        // onward only tip 1 shows.
        addSystemTip(1)
        val store = UserStore
        if (store.tabIndex < 5) {
            // The timers fire at 10, 20 and 30 seconds. They are registered with addDisposable, so
            // they are tied to this logic's lifetime.
            addDisposable(Observable3.timer(10000L, TimeUnit.MILLISECONDS).subscribe({
                addSystemTip(2)
            }, {}))

            addDisposable(Observable3.timer(20000L, TimeUnit.MILLISECONDS).subscribe({
                addSystemTip(3)
            }, {}))

            addDisposable(Observable3.timer(30000L, TimeUnit.MILLISECONDS).subscribe({
                val chatMsg = RoomChatMsgBean()
                chatMsg.chatType = 400
                chatMsg.chatGuideType = 404
                chatMsg.chatContent = ResourceUtils.getString(R.string.cz)
                addChatMessage(chatMsg)
            }, {}))
        }
        store.tabIndex++
        subscribeChatListUpdates()
    }

    /**
     * 刷新历史记录
     */
    fun refreshChatHistory() {
        // In the feed the history is parsed or replayed as a batch. In the room, tip 1 is added
        // before the cache is replayed.
        if (scene == FeedSource.LIVE_FEED) {
            loadFeedHistory()
        } else if (scene == FeedSource.LIVE_ROOM) {
            addSystemTip(1)
            loadRoomHistory()
        }
        subscribeChatListUpdates()
    }

    /**
     * Each call sets the sender's listener again; empty batches are ignored.
     */
    private fun subscribeChatListUpdates() {
        chatSender.setChatListListener {
            if (it.isNotEmpty()) {
                addChatMessages(it)
            }
        }
    }

    private fun trackGuideClick(type: String, obj: String) {
        val params = HashMap<String, Any?>()
        // song_id falls back to 0 when no song is current. Every caller in this class passes
        // "click", so trackClick is the branch that runs.
        params["song_id"] = SongHelper.currentSong()?.id ?: 0
        if ("show" == type) {
            ClickGuard.trackShow("live_room", obj, params)
        } else {
            ClickGuard.trackClick("live_room", obj, params)
        }
    }

    /**
     * Every handler runs on the main thread and is kept through addDisposable. FollowEvent is
     * acted on only when isFollow is true, and null blind-box events are skipped.
     */
    private fun subscribeEvents() {
        addDisposable(EventBus.get().observe(LiveSendEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe { it ->
                it?.let { sendLocalMessage(it) }
            })

        addDisposable(EventBus.get().observe(LiveGiftEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe { it ->
                it?.let { sendGifMessage(it) }
            })

        addDisposable(EventBus.get().observe(GuideClickEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe { it ->
                handleGuideClick(it.guideType)
            })
        addDisposable(EventBus.get().observe(ProfileClickEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe { event ->
                notifyChatUserClick(event.userInfo)
            })
        addDisposable(EventBus.get().observe(FollowEvent::class.java)
            .observeOn(MainSchedulers.mainThread())
            .subscribe {
                if (it.isFollow) {
                    handleFollowEvent(it)
                }
            })
        addDisposable(EventBus.get().observe(GiftBlindEvent::class.java)
            .observeOn(MainSchedulers.mainThread())
            .subscribe {
                if (it == null) return@subscribe
                appendGiftBlindBoxMessages(it)
            })
    }

    /**
     * The sender is stopped before it is unregistered, and the channel is closed and nulled last.
     */
    override fun onRelease() {
        super.onRelease()
        chatSender.stop()
        chatSender.unregister()
        messageChannel?.close()
        messageChannel = null
    }

    /**
     * Only what 7040 is handled here; its payload must be a LiveChatMessageWrapBean, and anything
     * else is dropped.
     */
    override fun handleMessageAsync(msg: Message?) {
        super.handleMessageAsync(msg)
        when (msg?.what) {
            7040 -> {
                (msg?.obj as? LiveChatMessageWrapBean)?.let {
                    dispatchWrapMessage(it)
                }
            }
        }
    }

    /**
     * Each wrap type is forwarded to ChatSender with its own argument shape; types not listed are
     * ignored.
     */
    private fun dispatchWrapMessage(wrap: LiveChatMessageWrapBean) {
        when (wrap.getType()) {
            1002 -> chatSender.dispatch(wrap.getType(), wrap.getData(), CurrentUserIdProvider.currentUserId(), wrap.getMsgStyle())
            1005 -> {
                // Gifts and props both dispatch as 1005. A prop without fromUserInfo is dropped.
                if (wrap.getData() is IncrSyncRoomGift) {
                    val gift = wrap.getData() as IncrSyncRoomGift
                    chatSender.dispatch(wrap.getType(), gift.playGift, gift.toUser.nickName, gift.fromUser, gift.msgStyleData)
                } else if (wrap.getData() is IncrSyncRoomProp) {
                    val prop = wrap.getData() as IncrSyncRoomProp
                    val userInfo = prop.fromUserInfo
                    userInfo?.let {
                        chatSender.dispatch(wrap.getType(), prop.getPlayGift(), userInfo.nickName, userInfo, prop.getMsgStyleData())
                    }
                }
            }
            1004 -> chatSender.dispatch(wrap.getType(), wrap.getData(), session.roomMeta)
            1003, 1006, 1011, 1012 -> chatSender.dispatch(wrap.getType(), wrap.getData())
            2 -> chatSender.dispatch(wrap.getType(), wrap.getData(), roomId, anchorUid, true)
        }
    }

    /**
     * Main-thread dispatcher from message codes to chat lines, sender dispatches or layout state.
     */
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        msg ?: return
        when (msg.what) {
            // A gift line: arg1 is the gift count, and the message is tagged 304. guideShown is
            // cleared so a later 2004 cannot show a gift guide.
            1005 -> {
                val chatMsg = msg.obj
                val effectPlayModel = chatMsg as? EffectPlayModel
                effectPlayModel ?: return
                val giftCount = msg.arg1
                val chatMsgBean = RoomChatMsgBean()
                chatMsgBean.let {
                    it.chatType = 300
                    it.chatContent = ResourceUtils.getString(R.string.FT)
                    it.fromUid = effectPlayModel.fromUser.userID?.toLong() ?: 0L
                    it.giftCount = giftCount
                    it.giftIcon = effectPlayModel.gift.getIconUrl()
                    it.fromNickName = effectPlayModel.fromUser.stageName
                    it.toUserName = liveModel?.creator?.getNickName()
                    it.giftInfo = effectPlayModel.gift
                    it.effectPlayModel = effectPlayModel
                    guideShown = false
                    ChatSender.tag(it, 304)
                }
                addChatMessage(chatMsgBean)
            }
            1003 -> {
                val effectPlayModel = msg.obj as? RoomMessageCommand
                effectPlayModel?.let {
                    val chatMsgBean = RoomChatMsgBean()
                    chatMsgBean.chatType = 400
                    chatMsgBean.chatGuideType = 404
                    chatMsgBean.chatContent = ResourceUtils.getString(R.string.iH, effectPlayModel.fromNickName)
                    addChatMessage(chatMsgBean)
                }
            }
            // The user's own messages are skipped because sendLocalMessage already echoed them.
            1002 -> {
                val chatMsg = msg.obj as? RoomChatMsgBean
                chatMsg ?: return
                if (chatMsg.fromUid != CurrentUserIdProvider.currentUserId()) {
                    addChatMessage(chatMsg)
                }

            }
            1006 -> {
                // A plain string becomes a 300/305 gift-area line.
                val data = msg.obj as? String?
                data?.let {
                    val rs = RoomChatMsgBean()
                    rs.chatType = 300
                    rs.chatActionType = 305
                    rs.chatContent = data
                    addChatMessage(rs)
                }
            }
            2004 -> {
                (msg.obj as? EffectPlayModel)?.let {
                    showGiftGuide(it)
                }
            }
            101 -> {
                (msg.obj as? Int?)?.let {
                    val rs = RoomChatMsgBean()
                    rs.chatType = 500
                    rs.chatActionType = 502
                    rs.chatContent = ResourceUtils.getString(R.string.zy, it, ResourceUtils.getString(R.string.yG))
                    addChatMessage(rs)
                }
            }
            117 -> {
                val notify = msg.obj as? UserBanNotify?
                notify?.let {
                    showBanNotice(it)
                }
            }
            // These codes are forwarded under sender codes: 7017 becomes 1009, 7051 becomes 1010,
            // and 2013 and 136 keep their own.
            7017 -> {
                chatSender.dispatch(1009, msg.obj)
            }
            7051 -> {
                chatSender.dispatch(1010, msg.obj)
            }
            2013 -> {
                chatSender.dispatch(2013, msg.obj)
            }
            7023 -> {
                val notify = msg.obj as? PublicScreenNotify?
                notify?.let {
                    showPublicScreenNotify(it)
                }
            }
            136 -> {
                chatSender.dispatch(136, msg.obj)
            }
            68 -> {
                // arg1 == 1 gives true; arg2 passes through unchanged.
                pairLiveData.value = Pair(msg.arg1 == 1, msg.arg2)
            }
            7027 -> {
                (msg.obj as? LiveMultiPositionChange)?.let { positionChange ->
                    val (position, newPosition) = positionChange
                    // The bottom edge is top plus height: top 200 and height 300 give 500.
                    // Position -1 selects state 4, and any other position selects 3.
                    val bottom = newPosition.getTop() + newPosition.getHeight()
                    rangeLiveData.postValue(ChatSendStatus(if (position != -1) 3 else 4, bottom, true))
                }
            }
            110 -> {
                rangeLiveData.postValue(ChatSendStatus(5, 0, false))
            }
            76 -> {
                rangeLiveData.postValue(ChatSendStatus(1, 0, true))
            }
            111 -> {
                rangeLiveData.postValue(ChatSendStatus(6, 0, false))
            }
            77 -> {
                rangeLiveData.postValue(ChatSendStatus(2, 0, false))
            }
            // A UserInfo becomes a 700/700 line with priority 1, named through getUserNameSafe.
            1013 -> {
                val data = msg.obj as? UserInfo?
                data?.let {
                    val chatMsg = RoomChatMsgBean()
                    chatMsg.chatType = 700
                    chatMsg.chatActionType = 700
                    chatMsg.priority = 1
                    chatMsg.fromUid = it.uid
                    chatMsg.fromNickName = it.getUserNameSafe()
                    chatMsg.userInfo = it
                    addChatMessage(chatMsg)
                }
            }
            64, 65, 66 -> {
                val msgBean = msg.obj as? RoomMessageCommand?
                val tinyContent = msgBean?.tinyContent
                // Only non-empty tinyContent is parsed, and msg.what is passed along as the source
                // type.
                if (tinyContent != null && !TextUtils.isEmpty(tinyContent)) {
                    showCommonMessage(tinyContent, msg.what)
                }
            }
            // 显示入场消息
            149 -> {
                (msg.obj as? EntryEffectNotify)?.let { addEntryEffectMessage(it) }
            }
        }
    }
}
