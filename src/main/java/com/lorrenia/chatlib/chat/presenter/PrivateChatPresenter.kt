package com.lorrenia.chatlib.chat.presenter

import account.UserManager
import app.session.UserPrefs
import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import api.ChatApiClient
import chatevent.GiftProgressEvent
import chatevent.MessageReceiveEvent
import chatevent.OnlineStatusEvent
import chatkit.ChatFamilyPref
import chatkit.ChatUtils
import chatkit.parseMessageExtra
import com.google.gson.reflect.TypeToken
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.ChatTrackHelper
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatAnswerQuestionBean
import com.lorrenia.chatlib.bean.ChatPrivateSayHelloBean
import com.lorrenia.chatlib.bean.ChatPrivateUserCardBean
import com.lorrenia.chatlib.bean.ChatPrivateUserFamilyResponse
import com.lorrenia.chatlib.bean.ChatQuestionBean
import com.lorrenia.chatlib.bean.ChatQuestionResp
import com.lorrenia.chatlib.bean.GiftProgressInfo
import com.lorrenia.chatlib.bean.QuestionMessageBean
import com.lorrenia.chatlib.bean.RelationshipBean
import com.lorrenia.chatlib.bean.RelationshipEarnsResult
import com.lorrenia.chatlib.bean.ReplyTextRobotReq
import com.lorrenia.chatlib.bean.ReplyTextRobotResp
import com.lorrenia.chatlib.bean.SayHiResult
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.chatlib.bean.message.OfficialTipsBean
import com.lorrenia.chatlib.bean.sender.BaseMessageSender
import com.lorrenia.chatlib.chat.component.PrivateTrendsAdapter
import com.lorrenia.chatlib.chat.component.SayHelloGifComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.profile.ChatUserProfileActivity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.chatinterfacelib.bean.ChatGiftBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.view.hashtag.model.AtTag
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.UpdateConversationEvent
import com.lorrenia.quasato.user.model.UserModel
import im.MessageDirection
import im.MissiveStatus
import im.MissiveType
import imevent.ClearMessageHistoryEvent
import imevent.MessageSendEvent
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo
import net.ResponseCallback
import panel.FamilyGuideComponent
import panel.OfficialTipComponent
import response.BaseResult
import robot.RobotReplyComponent
import rxbus.RxBus
import rxbus.RxUtils
import app.chat.ChatQuestionPresenter
import app.chat.ChatSessionView
import stat.ChatStatReporter
import usercard.UserCardComponent
import util.UserIdUtils
import userrepo.ChatUserRepository
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

class PrivateChatPresenter : ChatQuestionPresenter() {

    companion object

    private var showUserCard = false
    private var msgSource: String? = null
    private var robotReply: RobotReplyComponent.Model? = null
    var giftProgress: GiftProgressInfo? = null
    var questionLoading = false

    private var missiveList: List<MissiveEntity>? = null

    private var noMessagesYet = false
    private var sayHelloPanel: SayHelloGifComponent.Model? = null
    private var userCardPanel: UserCardComponent.Model? = null
    private var relationship: RelationshipBean? = null

    private var officialTip: OfficialTipComponent.Model? = null

    private var familyGuide: FamilyGuideComponent.Model? = null

    private var recentSmFeed: PrivateTrendsAdapter.PrivateTrendsModel? = null

    private var sayHelloRequested = false
    private var userCardRequested = false
    private var familyGuideRequested = false

    /**
     * Read lazily on first use, so intent must already be set by then.
     */
    private val msgSourceId: String? by lazy { intent?.getStringExtra("msg_source_id") }
    private val recentSmId: String? by lazy { intent?.getStringExtra("recent_sm_id") }

    private var noSentMessages = false

    /**
     * Each bus subscription lives as long as the presenter. The handlers filter by target
     * themselves.
     */
    init {
        conversationType = Conversation.ConversationType.PRIVATE
        addDisposable2(
            RxBus.getDefault().toObservable(FollowEvent::class.java).p0(yl0.a_2.a())
                .F0 { event -> onFollowEvent(event) }
        )
        addDisposable2(
            RxBus.getDefault().toObservable(ClearMessageHistoryEvent::class.java).p0(yl0.a_2.a())
                .F0 { event -> onClearHistory(event) }
        )
        addDisposable2(
            RxBus.getDefault().toObservable(OnlineStatusEvent::class.java).p0(yl0.a_2.a())
                .F0 { event -> onStatusEvent(event) }
        )
        addDisposable2(
            RxBus.getDefault().toObservable(GiftProgressEvent::class.java).p0(yl0.a_2.a())
                .F0 { event -> onGiftProgressEvent(event) }
        )
        addDisposable2(
            RxBus.getDefault().toObservable(QuestionMessageBean::class.java).p0(yl0.a_2.a())
                .F0 { event -> onQuestionEvent(event) }
        )
    }

    private fun hasSentQuestion(list: List<MissiveEntity>?): Boolean {
        return list?.find { messageEntity ->
            val extra = parseMessageExtra(messageEntity)
            // Counts a message only if it carries a positive questionId, was sent by the current
            // user and has succeeded. A missing extra counts as 0, and a null list gives false.
            extra?.questionId?.toInt() ?: 0 > 0 && messageEntity.getDirection() == MessageDirection.SEND && messageEntity.getStatus() == MissiveStatus.SUCCEED
        } != null
    }

    private fun loadChatUserEntity() {
        ChatManager.getInstance().getUserEntity(targetId, MissiveType.SINGLE)
            .p0(yl0.a_2.a())
            .G0({
                setUserInfo(UserInfo(UserIdUtils.toImId(it.contactId.toString()), it.title, Uri.parse(it.avatar)))
            }, {

            })
    }

    private fun appendMessage(list: ArrayList<Any>, info: PrivateTrendsAdapter.PrivateTrendsModel) {
        // Appends the feed card when the list is empty, ends in something other than a
        // MessageModel, or its last message is older than the feed. A null publishTime counts as
        // 0, so any later message wins. When it is not appended, the feed is marked read and the
        // conversation is refreshed without moving its recent time.
        if ((list.lastOrNull() as? MessageModel)?.let { it.messageTime < (info.publishTime ?: 0L) } != false) {
            list.add(info)
        } else {
            UserPrefs.setLastReadRecentSmId(targetId.toString(), info.smId ?: "")

            RxBus.getDefault().post(
                UpdateConversationEvent(
                    ChatUtils.buildConversationId(Conversation.ConversationType.PRIVATE, targetProfile.targetId),
                    targetProfile.targetId,
                    updateRecentTime = false,
                )
            )
        }
    }

    private fun subscribeMessageEvents() {
        // Both variables are declared before assignment so each lambda can dispose both. Whichever
        // stream first sees a message that maps to a model ends both, and records the robot-reply
        // day stamp if a reply is still shown.
        var sendSubscribe: zl0.b_2? = null
        var receiveSubscribe: zl0.b_2? = null
        sendSubscribe = RxBus.getDefault().toObservable(MessageSendEvent::class.java).p0(yl0.a_2.a())
            .F0 {
                if (getModelOrNull(it.getMissive()) != null) {
                    if (robotReply != null) {
                        recordPopupShown()
                    }
                    sendSubscribe?.dispose()
                    receiveSubscribe?.dispose()
                }
            }
        addDisposable2(sendSubscribe)

        receiveSubscribe = RxBus.getDefault().toObservable(MessageReceiveEvent::class.java).p0(yl0.a_2.a())
            .F0 {
                for (i in it.getMissives()) {
                    if (getModelOrNull(i) != null) {
                        if (robotReply != null) {
                            recordPopupShown()
                        }
                        sendSubscribe?.dispose()
                        receiveSubscribe?.dispose()
                    }
                }
            }
        addDisposable2(receiveSubscribe)
    }

    private fun subscribeUserEvent() {
        var subscribe: zl0.b_2? = null
        // Clears the say-hello panel on the first message sent to this target, then stops
        // listening.
        subscribe = RxBus.getDefault().toObservable(MessageSendEvent::class.java).p0(yl0.a_2.a())
            .F0 {
                if (it.getMissive().getTargetId() == targetId) {
                    if (sayHelloPanel != null) {
                        sayHelloPanel = null
                        notifyModelChanged()
                    }
                    subscribe?.dispose()
                }
            }
        addDisposable2(subscribe)
    }

    private fun loadUserCardCache() {
        addDisposable2(
            RxUtils.loadCache("cache_key_user_card" + targetProfile.targetId, ChatPrivateUserCardBean::class.java)
                .p0(yl0.a_2.a())
                .F0 {
                    // In single-page mode the cached card is not shown as a panel, but the header
                    // is still filled from it.
                    if (intent?.getBooleanExtra("key_single_page", false) != true) {
                        userCardPanel = UserCardComponent.Model().setData(it)
                    }
                    view?.updateTargetUser(it.stageName, it.profileImage, it.userId)
                }
        )
    }

    private fun reportMessageRead(messageType: String?, contentId: String?, messageId: String?) {
        AnalyticsTracker.getInstance().logEvent(
            getSelfUserId(),
            "chat_message_read",
            msgSource,
            mapOf(
                "message_type" to messageType,
                "content" to contentId,
                "message_id" to messageId
            )
        )
    }

    private fun onFollowEvent(followEvent: FollowEvent) {
        if (targetId.toString() == followEvent.userID) {
            view?.updateFollowState(followEvent.isFollow, if (followEvent.isFriend) true else null, followEvent.userID)
            view?.updateFriendState(followEvent.isFriend)
            view?.updateFollowIcon()

            // The friend tip appears only for the follow action that made the follow mutual, and
            // not when the relationship is already 1.
            if (followEvent.isFriend && followEvent.isFollow && followEvent.isFollowAction == true) {
                val isOne = relationship?.relationship == 1
                if (!isOne) {
                    view?.showFriendTip()
                }
                onFriendshipEstablished()
            }

            // Refreshed after every follow event for this target, whatever its flags.
            loadUserInfo()
            loadRelationship()
        }
    }

    private fun onRelationshipEarns(it: RelationshipEarnsResult) {
        view?.showRelationshipEarns(it)
    }

    private fun onRelationshipEarnsError(it: Throwable) {
    }

    private fun onClearHistory(event: ClearMessageHistoryEvent) {
        if (event.cleared && targetProfile.targetId == event.targetId) {
            robotReply = null
            resetViews()
        }
    }

    private fun onStatusEvent(event: OnlineStatusEvent) {
        event.getUserId()?.let {
            if (targetId == it) {
                view?.updateStatus(event.getStatus())
            }
        }
    }

    private fun reportChatStat() {
        ChatStatReporter.reportChat(targetId, msgSource, msgSourceId)
    }

    private fun onGiftProgressEvent(event: GiftProgressEvent) {
        if (targetId == event.getUserId()) {
            // A non-numeric progress string becomes null. Type 0 marks gift progress, while
            // question events use type 1.
            val info = GiftProgressInfo(event.getProgress()?.toLongOrNull(), 0)
            giftProgress = info
            view?.updateGiftProgress(event.getUserId().toString(), info)
        }
    }

    private fun onQuestionEvent(event: QuestionMessageBean) {
        if (targetId == event.targetId) {
            val info = GiftProgressInfo(event.progress, 1)
            giftProgress = info
            view?.updateGiftProgress(event.targetId.toString(), info)
        }
    }

    private fun checkGiftProgress(entity: MissiveEntity, extra: MessageExtra) {
        // Read events are reported only while started. The first present marker decides the type:
        // sayHiMsgId, then helloMsgId, then silentType 3 or 4, then replyMessage.
        if (isStarted) {
            when (entity.getContent()) {
                is TextContentEntity -> {
                    extra.sayHiMsgId?.let {
                        reportMessageRead("sayhi", it.toString(), entity.getMissiveId().toString())
                    } ?: run {
                        if (!extra.helloMsgId.isNullOrEmpty()) {
                            reportMessageRead("text_guide", extra.helloMsgId, entity.getMissiveId().toString())
                        } else {
                            when (extra.silentType) {
                                3 -> {
                                    reportMessageRead("like", null, entity.getMissiveId().toString())
                                }
                                4 -> {
                                    reportMessageRead("comment", null, entity.getMissiveId().toString())
                                }
                                else -> {
                                    if (extra.replyMessage == true) {
                                        reportMessageRead("robot", null, entity.getMissiveId().toString())
                                    }
                                }
                            }
                        }
                    }
                }
                is ImageContentEntity -> {
                    if (extra.isGif && extra.isGifGuide) {
                        reportMessageRead("gif_guide", null, entity.getMissiveId().toString())
                    }
                }
            }
        }
    }

    private fun recordPopupShown() {
        robotReply = null
        // The per-target timestamp written here is what requestRobotReply compares against to
        // allow only one reply per day. Clearing robotReply first removes the panel on the next
        // model rebuild.
        val map: MutableMap<Long, Long> = Gsons.defaultGson().fromJson(
            UserPrefs.getRobotReplyTimeJson(),
            object : TypeToken<HashMap<Long, Long>>() {}.type
        )
        map[targetId] = System.currentTimeMillis()
        val userEntityStr = Gsons.defaultGson().toJson(map)
        UserPrefs.setRobotReplyTimeJson(userEntityStr)
        notifyModelChanged()
    }

    private fun requestRobotReply(w: MissiveEntity?) {
        w ?: return
        val map: Map<Long, Long> = Gsons.defaultGson().fromJson(
            UserPrefs.getRobotReplyTimeJson(),
            object : TypeToken<HashMap<Long, Long>>() {}.type
        )
        // at most one robot reply per target a day
        if (DateFormatter.isSameDay(map[targetId] ?: 0L, System.currentTimeMillis())) {
            return
        }
        addDisposable2(ChatApiClient.getApi().getReplyMessageForRobot(ReplyTextRobotReq(w.getTargetId(), w.getMissiveId(), w.getTimestamp()))
            .p(RxUtils.applySchedulers())
            .L0(object : ResponseCallback<ReplyTextRobotResp?>() {
                override fun onFinish() {
                    sayHelloRequested = false
                }

                override fun onSuccess(resp: ReplyTextRobotResp?) {
                    if (resp == null || resp.replyItems.isNullOrEmpty()) return
                    val isQuestion = (parseMessageExtra(w)?.questionId?.toInt() ?: 0 > 0)
                    robotReply = RobotReplyComponent.Model(resp, isQuestion, targetProfile.stageName)
                    notifyModelChanged()
                    view?.scrollToBottom(true)
                    // Waits for the next sent or received message so the robot panel can be
                    // dropped and the day stamp saved.
                    subscribeMessageEvents()
                }

                override fun onNetError(tr: Throwable) {
                }
                override fun onApiError(i: Int, str: String?) {
                }
            }).autoDispose())
    }

    private fun requestSayHello() {
        // Blocks overlapping requests; onFinish clears the flag whatever the outcome.
        if (sayHelloRequested) {
            return
        }
        sayHelloRequested = true
        addDisposable2(
            ChatApiClient.getApi().getPrivateSayHelloWords().p(RxUtils.applySchedulers())
                .L0(object : ResponseCallback<ChatPrivateSayHelloBean?>() {
                    override fun onFinish() {
                        sayHelloRequested = false
                    }

                    override fun onSuccess(bean: ChatPrivateSayHelloBean?) {
                        // Re-checked with the state current when the response arrives, since
                        // messages may have loaded or been sent in the meantime.
                        if (!shouldShowSayHello())
                            return

                        if (bean != null) {
                            val gifs = bean.gifs ?: return
                            // The greeting differs depending on whether any visible message exists
                            // at all.
                            val greeting = if (noMessagesYet) {
                                ResourceUtils.getString(R.string.I3)
                            } else {
                                ResourceUtils.getString(R.string.H3)
                            }
                            sayHelloPanel = SayHelloGifComponent.Model(gifs, greeting, bean.watermarkUrl)
                            notifyModelChanged()
                            view?.scrollToBottom(true)
                            // The panel is removed by the first message sent to this target.
                            subscribeUserEvent()
                        }
                    }

                    override fun onNetError(tr: Throwable) {
                    }
                    override fun onApiError(i: Int, str: String?) {
                    }
                }).autoDispose())
    }

    private fun loadUserCard(isSingle: Boolean) {
        val targetId = targetId.toString()
        if (userCardRequested) {
            return
        }
        userCardRequested = true
        // Passes no id when the recent feed was already marked read, so it is not offered again. A
        // non-numeric id also becomes null.
        val lastSmId = if (recentSmId == UserPrefs.getLastReadRecentSmId(targetId)) {
            null
        } else {
            recentSmId?.toLongOrNull()
        }
        val objectable = ChatApiClient.getApi().getChatPrivateUserCardInfo(targetId, lastSmId)
            .p(RxUtils.applySchedulers())
        // Saves the response under the same key that loadUserCardCache reads on the next open.
        RxUtils.saveCache("cache_key_user_card" + targetProfile.targetId, objectable)
        addDisposable2(
            objectable.L0(object : ResponseCallback<ChatPrivateUserCardBean?>() {
                override fun onFinish() {
                    userCardRequested = false
                }

                override fun onSuccess(bean: ChatPrivateUserCardBean?) {
                    bean ?: return
                    if (isSingle) {
                        if (this@PrivateChatPresenter.intent?.getBooleanExtra("key_single_page", false) != true) {
                            var haveChange = false
                            val cardPanel = UserCardComponent.Model().setData(bean)
                            // Compares by equality so an unchanged card or feed causes no reload
                            // or scroll.
                            if (cardPanel != this@PrivateChatPresenter.userCardPanel) {
                                this@PrivateChatPresenter.userCardPanel = cardPanel
                                haveChange = true
                            }
                            bean.recentSm?.let {
                                if (it.smId != UserPrefs.getLastReadRecentSmId(targetId)) {
                                    val panel = PrivateTrendsAdapter.PrivateTrendsModel().setData(it, this@PrivateChatPresenter.targetId.toString())
                                    if (panel != this@PrivateChatPresenter.recentSmFeed) {
                                        this@PrivateChatPresenter.recentSmFeed = panel
                                        haveChange = true
                                    }
                                }
                            }
                            if (haveChange) {
                                // When the list is not ready yet, the stored panels are picked up
                                // later by buildModelList and appendTailModels.
                                if (isModelListReady()) {
                                    reloadModels(true)
                                }
                                view?.scrollToBottom(false)
                            }
                        }
                        view?.updateTargetUser(bean.stageName, bean.profileImage, bean.userId)
                        view?.updateOnlineStatus(bean.stageName, bean.onlineStatus, bean.onlineStatusDeeplink, bean.lastActiveTime, bean.imPlaneEndTime ?: 0L)
                        this@PrivateChatPresenter.giftProgress = bean.giftProgressInfo
                        view?.updateGiftProgress(targetId, bean.giftProgressInfo)
                        // The guide is shown at progress 0, or at 50 while no question answer has
                        // been sent successfully.
                        if (bean.giftProgressInfo?.getProgress() == 0L || (bean.giftProgressInfo?.getProgress() == 50L && !hasSentQuestion(missiveList))) {
                            view?.showGiftProgressGuide()
                        }
                        val visibleCount = missiveList?.count {
                            (it.getDirection() == MessageDirection.SEND && it.getStatus() == MissiveStatus.SUCCEED || it.getDirection() == MessageDirection.RECV) && !isHiddenContent(it.getContent())
                        } ?: 0
                        // received question message if any, else the first visible received message
                        val questionMessage = missiveList?.firstOrNull {
                            it.getDirection() == MessageDirection.RECV && !isHiddenContent(it.getContent()) &&
                                (parseMessageExtra(it)?.questionId?.toInt() ?: 0) > 0
                        }
                        val receivedMessage = missiveList?.firstOrNull {
                            it.getDirection() == MessageDirection.RECV && !isHiddenContent(it.getContent())
                        }
                        val lastMessage = questionMessage ?: receivedMessage
                        // A question counts as answered when it sits later in the list than the
                        // first sent message. For example, a question at index 4 with the first
                        // send at index 2 gives true. With no sent message at all, firstSendIndex
                        // is -1, so any found question counts as answered.
                        val isLastQuestionAnswered = if ((lastMessage?.let { parseMessageExtra(it) }?.questionId?.toInt() ?: 0) > 0) {
                            val questionIndex = missiveList?.indexOf(lastMessage) ?: -1
                            val firstSendIndex = missiveList?.indexOfFirst { it.getDirection() == MessageDirection.SEND } ?: -1
                            questionIndex > firstSendIndex
                        } else {
                            false
                        }
                        // The robot reply takes precedence. The say-hello request runs only when
                        // the robot reply is skipped and there are at most 3 visible messages or
                        // shouldShowSayHello allows it.
                        if (shouldRequestRobotReply(bean.giftProgressInfo, lastMessage, isLastQuestionAnswered)) {
                            requestRobotReply(lastMessage)
                        } else if (visibleCount <= 3 || shouldShowSayHello()) {
                            requestSayHello()
                        }
                        // The intent's source wins, and the server value only fills a missing one.
                        if (msgSource.isNullOrEmpty() && !bean.msgSource.isNullOrEmpty()) {
                            msgSource = bean.msgSource
                        }
                    }
                    // This runs for every non-null card, single or not. A status of 1 to 3 counts
                    // as online.
                    RxBus.getDefault().post(
                        UpdateConversationEvent(
                            ChatUtils.buildConversationId(Conversation.ConversationType.PRIVATE, targetProfile.targetId),
                            targetProfile.targetId,
                            null,
                            bean.onlineStatus in 1..3,
                            bean.msgSource,
                            imPlaneEndTime = bean.imPlaneEndTime,
                        )
                    )
                }

                override fun onNetError(tr: Throwable) {
                }
                override fun onApiError(i: Int, str: String?) {
                }
            }).autoDispose())
    }

    private fun shouldRequestRobotReply(
        giftProgressInfo: GiftProgressInfo?,
        lastReceivedMessage: MissiveEntity?,
        isLastQuestionAnswered: Boolean
    ): Boolean {
        // Returns true outright when something has been received but nothing visible has been
        // sent. Otherwise the last received message must be an answered question and type-1
        // progress must be below 100. For example, progress 80 qualifies while 100 does not, and a
        // null progress counts as 0.
        if (noMessagesYet || !noSentMessages) {
            return lastReceivedMessage != null &&
                (parseMessageExtra(lastReceivedMessage)?.questionId?.toInt() ?: 0) > 0 &&
                isLastQuestionAnswered &&
                giftProgressInfo != null && giftProgressInfo.type == 1 &&
                (giftProgressInfo.progress ?: 0L) < 100L
        }
        return true
    }

    private fun shouldShowSayHello(): Boolean {
        // Shown when nothing visible has been sent, unless the chat was opened from a say-hi
        // entry.
        if (noMessagesYet || noSentMessages) {
            if (intent?.getBooleanExtra("chat_is_from_say_hi", false) != true) {
                return true
            }
        }
        return false
    }

    private fun loadFamilyGuide() {
        val targetId = targetId.toString()
        if (familyGuideRequested) {
            return
        }
        familyGuideRequested = true
        addDisposable2(
            ChatApiClient.getApi().getChatPrivateUserFamilyGuide(targetId)
                .p(RxUtils.applySchedulers())
                .L0(object : ResponseCallback<ChatPrivateUserFamilyResponse?>() {
                    override fun onFinish() {
                        familyGuideRequested = false
                    }

                    override fun onSuccess(response: ChatPrivateUserFamilyResponse?) {
                        val guide = response?.data ?: return
                        // A standardState of 0 disables the guide. It is also suppressed once
                        // today's total or today's count for this target reaches its limit. For
                        // example, with showDailyLimit 3 and 3 already shown, nothing is added.
                        if (guide.standardState == 0) return
                        val time = DateFormatter.formatDay(Date(System.currentTimeMillis())) // 今天
                        var showDailyCount = ChatFamilyPref.getDailyShowCount(time) // 今天显示总数
                        if (showDailyCount >= guide.showDailyLimit) return
                        var showUserDailyCount = ChatFamilyPref.getUserShowCount(targetId, time) // 今天给该用户显示数
                        if (showUserDailyCount >= guide.showMsgLimit) return
                        val bean = FamilyGuideComponent.Model().setData(guide)
                        // An equal model was already added, so it is not added twice.
                        if (bean == familyGuide) return
                        familyGuide = bean

                        // Counters are raised only when the guide is actually inserted, so a
                        // response that arrives before the list is ready uses no quota.
                        if (isModelListReady()) {
                            val modelList = arrayListOf<Any>()
                            modelList.add(bean)
                            addModels(modelList, false)
                            view?.scrollToBottom(false)
                            showDailyCount += 1
                            ChatFamilyPref.setDailyShowCount(time, showDailyCount) // 今天显示总数
                            showUserDailyCount += 1
                            ChatFamilyPref.setUserShowCount(targetId, time, showUserDailyCount) // 今天给该用户显示数
                        }
                    }

                    override fun onNetError(tr: Throwable) {
                    }
                    override fun onApiError(i: Int, str: String?) {
                    }
                }).autoDispose()
        )
    }

    private fun loadData() {
        addDisposable2(
            yl0.a_2.a().c({
                loadChatUserEntity()
            }, 300L, TimeUnit.MILLISECONDS)
        )
        loadUserCardCache()
        loadRelationship()
        checkRelationshipEarns()
        loadUserInfo()
    }

    private fun loadUserInfo() {
    val requestRef =
        object : ResponseCallback<ChatUserBean?>() {
            override fun onSuccess(bean: ChatUserBean?) {
                bean?.let {
                    view?.updateTargetUser(it.stageName, it.profileImage, targetId.toString())
                    refreshUserState()
                }
            }

                override fun onApiError(i: Int, str: String) {}

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        // A targetId of 0 makes no request.
        if (targetId != 0L) {
            ChatUserRepository.getInstance().fetchUser(targetId.toString()).p(RxUtils.applySchedulers()).d(requestRef)
            addDisposable2(requestRef.autoDispose())
        }
    }

    override fun setUserInfo(info: UserInfo?) { // 更新userinfo
        info ?: return
        // Only info for the current target is applied. Online status is reset to 0 with an empty
        // link, and the header is updated only when a name is present.
        if (targetProfile.targetId == info.userId) {
            targetProfile.stageName = info.name
            targetProfile.setPortrait(info.portraitUri.toString())
            view?.updateOnlineStatus(info.name, 0, "")
            if (info.name?.isNotEmpty() == true) {
                view?.updateTargetUser(info.name, info.portraitUri.toString(), UserIdUtils.toUserId(info.userId))
            }
            refreshUserState()
            pendingCallback?.let {
                it.updateName(info.name)
                view?.updateItem(pendingCallback)
            }
            userCardPanel?.let {
                it.stageName = info.name
                it.avatar = info.portraitUri.toString()
                view?.updateItem(userCardPanel)
            }
            // Copies the filtered models before iterating, then pushes the new portrait into every
            // message from this sender whose avatar differs.
            val messageList = ArrayList(models.filterIsInstance<MessageModel>())
            for (m in messageList) {
                if (targetProfile.targetId == m.senderIMId && targetProfile.portrait != m.userAvatar) {
                    m.userAvatar = targetProfile.portrait
                    view?.updateItem(m)
                }
            }
        }
    }

    override fun canChatFreely(): Boolean {
        val bean = ChatUserRepository.getInstance().getCachedUser(targetProfile.targetId)
        // An official target, an official current user or a friend may always chat. For anyone
        // else the relationship must be 1, and a relationship that has not loaded yet also counts
        // as 1.
        if (bean?.isImOfficial != true && !UserManager.isOfficialAccount() && bean?.isFriend != true) {
            return (relationship?.relationship ?: 1) == 1
        }
        return true
    }

    override fun followUser(userId: String) { // follow
    val requestRef:ResponseCallback<FollowResponseBean?> = object : ResponseCallback<FollowResponseBean?>() {
        override fun onSuccess(bean: FollowResponseBean?) {
            ToastUtils.show(ResourceUtils.getString(com.lorrenia.common.R.string.F))
            view?.updateFollowState(true, null, userId)
        }

        override fun onApiError(i: Int, str: String?) {
            ToastUtils.show(
                str
                        ?: ResourceUtils.getString(
                            com.lorrenia.common.R.string.E
                        )
            )
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.show(
                ResourceUtils.getString(
                    com.lorrenia.common.R.string.E
                )
            )
        }
        override fun onFinish() {
        }
    }
        UserManager.follow("chat_private_presenter", userId).d(requestRef)
        addDisposable2(requestRef.autoDispose())
    }

    override fun attachView(view: ChatSessionView) {
        super.attachView(view)
        // Taken from the intent on attach. A card response may fill it later if it is empty here.
        msgSource = intent?.getStringExtra("msg_source")
        intent?.getParcelableExtra<RecentFeedBean?>("key_recent_feed")?.let {
            this.view?.showRecentFeed(it)
        }
    }

    override fun loadRelationship() {
        val responseCallback = object : ResponseCallback<RelationshipBean?>() {
            override fun onFinish() {
            }

            override fun onSuccess(bean: RelationshipBean?) {
                relationship = bean
                val map = HashMap<String, Any>()
                // A missing relationship is tracked as 0.
                map["relationship"] = bean?.relationship ?: 0
                AnalyticsTracker.getInstance().logEvent("chat_conversation", null, null, map)
                updateOfficialTip() // 更新官方消息
                view?.updateIntimacyEntrance(bean?.intimacyInfo)
                view?.updateRelationshipViews()
            }

                override fun onApiError(i: Int, str: String?) {}

            override fun onNetError(tr: Throwable) {
            }
        }
        // The result is cached under a per-target key.
        addDisposable2(ChatApiClient.getApi().getRelationship(targetId.toString())
                .p(RxUtils.applySchedulers())
                .p(RxUtils.cacheResult("cache_key_relationship" + targetProfile.targetId, RelationshipBean::class.java))
                .L0(responseCallback)
                .autoDispose())
    }

    override fun loadSayHiList() {
        val api = ChatApiClient.getApi().getSayHiListContent(targetId).p(RxUtils.applySchedulers())
        val requestRef = object : ResponseCallback<SayHiResult>() {
            override fun onSuccess(result: SayHiResult?) {
                val list = result?.items ?: return
                if (list.isNotEmpty()) view?.showSayHiList(list)
            }

            override fun onApiError(i: Int, str: String?) {
            }

            override fun onNetError(tr: Throwable) {
            }
            override fun onFinish() {
            }
        }
        // The callback is registered for disposal before the request subscribes to it.
        addDisposable2(requestRef.autoDispose())
        api.d(requestRef)
    }

    override fun getTargetUserModel(): UserModel = targetProfile.formatSMUserModel()

    override fun loadQuestionList(callback: ValueCallback<List<ChatQuestionBean>>) {
        // Ignores calls while a load is in flight. An empty or missing list never reaches the
        // callback.
        if (questionLoading)
            return
        questionLoading = true
        ChatApiClient.getApi().getChatQuestionList()
            .p(RxUtils.applySchedulers())
            .d(object : ResponseCallback<ChatQuestionResp?>() {
                override fun onFinish() {
                    questionLoading = false
                }

                override fun onSuccess(resp: ChatQuestionResp?) {
                    // Empty items end here without a toast.
                    val items = resp?.items ?: return
                    if (items.isEmpty())
                    return
                    callback.onReceiveValue(items)
                }

                override fun onApiError(i: Int, str: String?) {
                    str?.let {
                        ToastUtils.show(str)
                    } ?: run {
                        ToastUtils.show(
                            ResourceUtils.getString(
                                R.string.B4
                            )
                        )
                    }
                }

                override fun onNetError(tr: Throwable) {
                    ToastUtils.show(ResourceUtils.getString(R.string.z4))
                }

            })
    }

    override fun appendTailModels(modelList: ArrayList<Any>) {
        recentSmFeed?.let { appendMessage(modelList, it) }
    }

    override fun answerQuestion(answer: ChatAnswerQuestionBean) {
        ChatApiClient.getApi().answerChatQuestion(answer)
            .p(RxUtils.applySchedulers())
            .d(object : ResponseCallback<BaseResult?>() {
                override fun onFinish() {}

                override fun onSuccess(result: BaseResult?) {}

                // Falls back to a generic message when the server gives no text.
                override fun onApiError(i: Int, str: String?) {
                    str?.let {
                        ToastUtils.show(it)
                    } ?: run {
                        ToastUtils.show(ResourceUtils.getString(R.string.B4))
                    }
                }

                override fun onNetError(tr: Throwable) {
                    ToastUtils.show(ResourceUtils.getString(R.string.z4))
                }

            })
    }

    override fun getRelationshipType() = relationship?.relationship

    override fun onMessagesLoaded(list: List<MissiveEntity>) {
        super.onMessagesLoaded(list)
        // no visible message sent successfully or received
        noMessagesYet = list.count {
            (it.getDirection() == MessageDirection.SEND && it.getStatus() == MissiveStatus.SUCCEED || it.getDirection() == MessageDirection.RECV) && !isHiddenContent(it.getContent())
        } == 0
        // no visible message sent successfully
        noSentMessages = list.count {
            it.getDirection() == MessageDirection.SEND && it.getStatus() == MissiveStatus.SUCCEED && !isHiddenContent(it.getContent())
        } == 0
        // Recomputed on every load so the card follows the current conversation state.
        showUserCard = false
        if (ChatUtils.shouldShowUserCard(getConversation())) {
            showUserCard = true
        }
        loadUserCard(showUserCard)
        missiveList = list
        // The family guide is skipped when the current user already has a non-empty family id.
        UserManager.getCurrentUser()?.family?.familyId.takeUnless { it.isNullOrEmpty() }?.let { return }
        loadFamilyGuide()
    }

    override fun toMessageModel(message: MissiveEntity?, isNewMessage: Boolean): MessageModel? {
        // Heart-category messages are skipped for read reporting.
        if (message != null && !message.getCategory().isHeart()) {
            parseMessageExtra(message)?.let {
                checkGiftProgress(message, it)
            }
        }
        return super.toMessageModel(message, isNewMessage)
    }

    override fun start(intent: Intent?) {
        super.start(intent)
        loadData()
    }

    override fun getTrackParams(): Map<String, Any> {
        val hashMap = ChatTrackHelper.getBaseParams()
        hashMap["chat_message_group"] = "private"
        return hashMap
    }

    override fun refreshUserState() {
        // A cache miss triggers a fetch, and loadUserInfo calls back here once a user arrives.
        val bean = ChatUserRepository.getInstance().getCachedUser(targetProfile.targetId) ?: run {
            loadUserInfo()
            return
        }
        view?.let {
            it.updateFollowState(
                    bean.isFollow,
                    bean.isFollowed,
                    bean.id ?: "",
                    false,
                )
        }
        view?.updateFollowIcon()
        relationship?.intimacyInfo?.let {
            view?.updateIntimacyEntrance(it)
        }
        view?.updateRelationshipViews()
    }

    override fun openProfile(context: Context) {
        ChatUserProfileActivity.launch(context, targetProfile)
    }

    override fun onMessageUpdated(missive: MissiveEntity) {
        super.onMessageUpdated(missive)
        parseMessageExtra(missive)?.let {
            // followStatus 2 is handled as a newly established friendship.
            if (it.followStatus == 2) {
                val isOne = relationship?.relationship == 1
                if (!isOne) {
                    this.view?.showFriendTip()
                    this.view?.updateFriendState(true)
                }
                loadUserInfo()
                onFriendshipEstablished()
            }
            checkGiftProgress(missive, it)
        }
    }

    override fun getReceiverUserModel(receiverId: String): UserModel {
        val bean = ChatUserRepository.getInstance().getCachedUser(UserIdUtils.toImId(receiverId))
        return UserModel().apply {
            userID = receiverId
            stageName = bean?.stageName
            avatar = bean?.profileImage
        }
    }

    override fun buildModelList(modelList: ArrayList<Any>) {
        super.buildModelList(modelList)
        // Inserts go in at index 0 one after another, so the user card ends up above the official
        // tip. The robot reply and then the say-hello panel follow all messages at the end.
        officialTip?.let { modelList.add(0, it) }

        if (showUserCard) {
            userCardPanel?.let { modelList.add(0, it) }
        }
        robotReply?.let { modelList.add(it) }
        sayHelloPanel?.let { modelList.add(it) }
    }

    fun checkRelationshipEarns() {
        val targetId = targetId.toString()
        // The target is removed before the request, so each queued entry produces at most one
        // popup request. Failures are ignored.
        if (ChatManager.getInstance().getEarnsPopupTargets().contains(targetId)) {
            ChatManager.getInstance().getEarnsPopupTargets().remove(targetId)

            addDisposable2(
                ChatApiClient.getApi().popupResultRelationshipEarns(targetId)
                    .p(RxUtils.applySchedulers())
                    .G0(
                        {
                            onRelationshipEarns(it)
                        },
                        {
                            onRelationshipEarnsError(it)
                        }
                    )
            )
        }
    }

    override fun onGiftSent(chatGiftBean: ChatGiftBean, sendStatus: MissiveStatus, messageId: Long?) {
        super.onGiftSent(chatGiftBean, sendStatus, messageId)
        reportChatStat()
    }

    override fun sendTextMessage(message: String, list: ArrayList<AtTag>?, s: String?, extra: MessageExtra?) {
        when {
            view?.isSharingFeed() == true -> {
                // Uses a fresh extra when none is given, and clears the shared feed before
                // sending.
                var ext = extra ?: MessageExtra()
                ext.referredFeed = intent?.getParcelableExtra("key_recent_feed")
                view?.clearSharedFeed()
                super.sendTextMessage(message, list, s, ext)
                return
            }
            view?.isSharingAlbum() == true -> {
                // Same as the feed branch, for a shared album.
                var ext = extra ?: MessageExtra()
                ext.albumFeed = view?.getSharedAlbum()
                view?.clearSharedAlbum()
                super.sendTextMessage(message, list, s, ext)
                return
            }
            else -> super.sendTextMessage(message, list, s, extra)
        }
    }

    override fun sendMessage(sender: BaseMessageSender) {
        super.sendMessage(sender)
        reportChatStat()
    }

    override fun onFriendshipEstablished() {
        super.onFriendshipEstablished()
        // Sets the relationship locally so views and the chat check update without waiting for a
        // reload.
        relationship?.relationship = 1
        view?.updateRelationshipViews()
    }

    fun updateOfficialTip() {
        val isOne = relationship?.relationship == 1
        // No tip is shown once the relationship value is 1.
        if (!isOne) {
            val oldValue = officialTip
            // The network is hit only when neither this presenter nor the shared Model.cachedTip
            // has a tip. onFinish builds the model whether or not the request succeeded.
            if (oldValue == null && OfficialTipComponent.Model.cachedTip == null) {
                val requestRef = object : ResponseCallback<PagedResponse<OfficialTipsBean?>?>() {
                    override fun onSuccess(data: PagedResponse<OfficialTipsBean?>?) {
                        val value = data?.items?.firstOrNull()
                        OfficialTipComponent.Model.cachedTip = value
                    }

                    override fun onFinish() {
                        officialTip = officialTip ?: OfficialTipComponent.Model.create()
                        if (isModelListReady()) {
                            notifyModelChanged()
                        }
                    }

                    override fun onApiError(i: Int, str: String) {}
                    override fun onNetError(tr: Throwable) {}
                }
                ChatApiClient.getApi().imOfficialTip()
                        .p(RxUtils.applySchedulers())
                        .d(requestRef)
                addDisposable2(requestRef.autoDispose())
            } else {
                this.officialTip = oldValue ?: OfficialTipComponent.Model.create()
                if (this.isModelListReady()) {
                    notifyModelChanged()
                }
            }
        }
    }

    override fun initModels() {
    }

    override fun getViewClass() = ChatSessionView::class.java
}
