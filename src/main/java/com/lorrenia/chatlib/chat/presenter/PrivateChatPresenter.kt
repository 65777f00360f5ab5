/*
 * Drives a one-to-one chat screen on top of the base question presenter. It loads the partner's
 * card, relationship, official tip, family guide and recent post, and decides whether to offer a
 * robot reply suggestion or a say-hello panel. Each result is kept in a nullable panel field;
 * onModelsCopied and beforeNotify splice these into the model list whenever notifyModelChanged
 * redraws. Bus subscriptions made in init react to follow, history-clear, online-status,
 * gift-progress and question events, but only when they concern the current target.
 * onMissivesLoaded is the main trigger: it computes the noMessagesYet and noSentMessages flags,
 * requests the user card (whose callback picks robot reply or say hello) and then the family
 * guide.
 */
package com.lorrenia.chatlib.chat.presenter

import account.UserManager
import app.session.LoginAccount
import app.session.UserPrefs
import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import chatapi.ChatApiClient
import chatevent.GiftProgressEvent
import imevent.MissiveListEvent as MessageReceiveEvent
import chatevent.OnlineStatusEvent
import chatkit.ChatFamilyPref
import chatkit.ChatUtils
import chatkit.parseMessageExtra
import com.google.gson.reflect.TypeToken
import com.lorrenia.chatlib.ChatManager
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
import com.lorrenia.chatlib.chat.component.SayHiAdapter
import com.lorrenia.chatlib.chat.component.profile.UserProfileComponent
import com.lorrenia.chatlib.chat.component.robot.ChatReplyRobotComponent
import com.lorrenia.chatlib.chat.component.system.ChatFamilyJoinGuideComponent
import com.lorrenia.chatlib.chat.component.system.ChatNotificationMessageComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.utils.ChatUtils as ChatPages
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
import chatevent.MissiveActionEvent as MessageSendEvent
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo
import net.ResponseCallback
import panel.OfficialTipComponent
import response.BaseResult
import rxbus.RxBus
import rxbus.RxUtils
import app.chat.ChatQuestionPresenter
import app.chat.ChatSessionView
import stat.ChatStatReporter
import util.UserIdUtils
import userrepo.ChatUserRepository
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Sets conversationType to PRIVATE at construction, so the base presenter treats the session as a
 * single-partner chat identified by targetId and targetProfile.
 */
class PrivateChatPresenter : ChatQuestionPresenter() {

    companion object

    /**
     * Recomputed on every onMissivesLoaded from ChatUtils.shouldShowUserCard. It is passed to
     * loadUserCard as isSingle and decides whether onModelsCopied puts the card at the top of the
     * list.
     */
    private var showUserCard = false
    /**
     * Taken from the intent in attachView and later filled from the user card's msgSource only
     * while still empty. It is sent with read analytics and chat stats.
     */
    private var msgSource: String? = null
    /**
     * Non-null only while a robot reply suggestion is displayed. recordPopupShown and a history
     * clear for this target set it back to null.
     */
    private var robotReply: ChatReplyRobotComponent.ReplyBindModel? = null
    /**
     * Latest progress shown to the view: type 0 when it comes from GiftProgressEvent, type 1 from
     * QuestionMessageBean, or whatever the user card returned.
     */
    var giftProgress: GiftProgressInfo? = null
    /**
     * Set while fetchQuestions has a request in flight, so repeated calls return early until
     * onFinish clears it.
     */
    var questionLoading = false

    /**
     * Message list from the most recent onMissivesLoaded. The user card callback reads it to count
     * visible messages and locate question messages.
     */
    private var missiveList: List<MissiveEntity>? = null

    /**
     * True when no visible message has been sent successfully or received, as computed in
     * onMissivesLoaded.
     */
    private var noMessagesYet = false
    /**
     * Say-hello panel appended after the messages. It is dropped on the first sent message to this
     * target, see subscribeUserEvent.
     */
    private var sayHelloPanel: SayHiAdapter.SayHiModel? = null
    /**
     * Profile card built from the user card bean. It is also updated in place by updateUserInfo
     * with the latest name and avatar.
     */
    private var userCardPanel: UserProfileComponent.ProfileCardModel? = null
    /**
     * Relationship result from loadQuestions. A relationship value of 1 hides the official tip
     * and, in isQuestionEnabled, allows questions.
     */
    private var relationship: RelationshipBean? = null

    private var officialTip: ChatNotificationMessageComponent.NotificationMessageModel? = null

    private var familyGuide: ChatFamilyJoinGuideComponent.ChatFamilyJoinGuideModel? = null

    /**
     * Recent post panel that beforeNotify appends, or marks as read, each time the models are
     * rebuilt.
     */
    private var recentSmFeed: PrivateTrendsAdapter.PrivateTrendsModel? = null

    /**
     * Set when requestSayHello starts and cleared in onFinish, so only one say-hello request runs
     * at a time.
     */
    private var sayHelloRequested = false
    /**
     * Same in-flight guard for loadUserCard.
     */
    private var userCardRequested = false
    /**
     * Same in-flight guard for loadFamilyGuide.
     */
    private var familyGuideRequested = false

    /**
     * Read from the intent on first access and then cached by lazy, so later intents do not change
     * it.
     */
    private val msgSourceId: String? by lazy { intent?.getStringExtra("msg_source_id") }
    /**
     * Recent post id from the intent. loadUserCard compares it with the stored last-read id before
     * sending it.
     */
    private val recentSmId: String? by lazy { intent?.getStringExtra("recent_sm_id") }

    /**
     * True when no visible message has been sent successfully. Unlike noMessagesYet, received
     * messages do not affect it.
     */
    private var noSentMessages = false

    /**
     * All five bus subscriptions are registered through addDisposable2, so they live as long as
     * the presenter's disposables. Each handler filters on the current target itself.
     */
    init {
        conversationType = Conversation.ConversationType.PRIVATE
        addDisposable2(
            RxBus.getDefault().toObservable(FollowEvent::class.java).observeOn(yl0.a_2.a())
                .subscribe { event -> onFollowEvent(event) }
        )
        addDisposable2(
            RxBus.getDefault().toObservable(ClearMessageHistoryEvent::class.java).observeOn(yl0.a_2.a())
                .subscribe { event -> onClearHistory(event) }
        )
        addDisposable2(
            RxBus.getDefault().toObservable(OnlineStatusEvent::class.java).observeOn(yl0.a_2.a())
                .subscribe { event -> onStatusEvent(event) }
        )
        addDisposable2(
            RxBus.getDefault().toObservable(GiftProgressEvent::class.java).observeOn(yl0.a_2.a())
                .subscribe { event -> onGiftProgressEvent(event) }
        )
        addDisposable2(
            RxBus.getDefault().toObservable(QuestionMessageBean::class.java).observeOn(yl0.a_2.a())
                .subscribe { event -> onQuestionEvent(event) }
        )
    }

    /**
     * True when the list holds at least one successfully sent message whose extra carries a
     * positive questionId. A null list yields false.
     */
    private fun hasSentQuestion(list: List<MissiveEntity>?): Boolean {
        return list?.find { messageEntity ->
            val extra = parseMessageExtra(messageEntity)
            extra?.questionId?.toInt() ?: 0 > 0 && messageEntity.getDirection() == MessageDirection.SEND && messageEntity.getStatus() == MissiveStatus.SUCCEED
        } != null
    }

    /**
     * Fetches the partner entity and turns it into a UserInfo keyed by the IM form of its id, so
     * updateUserInfo's targetId comparison can match it.
     */
    private fun loadChatUserEntity() {
        ChatManager.getInstance().getUserEntity(targetId, MissiveType.SINGLE)
            .observeOn(yl0.a_2.a())
            .subscribe({
                updateUserInfo(UserInfo(UserIdUtils.toImId(it.id.toString()), it.title, Uri.parse(it.avatar)))
            }, {

            })
    }

    /**
     * Decides whether the recent post panel is shown below the messages. It is added only when it
     * is newer than the last message, or when the list does not end in a MessageModel.
     */
    private fun appendMessage(list: ArrayList<Any>, info: PrivateTrendsAdapter.PrivateTrendsModel) {
        // A null last item or a non-MessageModel makes the let yield null, and null != false, so
        // the panel is appended. Example: last messageTime 1000 with info.time 900 gives false, so
        // the else branch runs.
        if ((list.lastOrNull() as? MessageModel)?.let { it.messageTime < (info.time ?: 0L) } != false) {
            list.add(info)
        } else {
            // A post older than the last message is not shown; instead its id is stored as last
            // read and the conversation entry is refreshed without bumping its recent time.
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

    /**
     * Watches both sent and received messages until the first one that produces a model. At that
     * point the robot popup is recorded as used if it is showing, and both subscriptions dispose
     * themselves.
     */
    private fun subscribeMessageEvents() {
        var sendSubscribe: zl0.b_2? = null
        var receiveSubscribe: zl0.b_2? = null
        // The vars are declared first so each lambda can dispose both subscriptions, including one
        // assigned after it.
        sendSubscribe = RxBus.getDefault().toObservable(MessageSendEvent::class.java).observeOn(yl0.a_2.a())
            .subscribe {
                // createModelFrom also runs checkGiftProgress, so this check can send read
                // analytics as a side effect.
                if (createModelFrom(it.missive) != null) {
                    if (robotReply != null) {
                        recordPopupShown()
                    }
                    sendSubscribe?.dispose()
                    receiveSubscribe?.dispose()
                }
            }
        addDisposable2(sendSubscribe)

        receiveSubscribe = RxBus.getDefault().toObservable(MessageReceiveEvent::class.java).observeOn(yl0.a_2.a())
            .subscribe {
                // After the first match disposes, later items in the same batch may still match,
                // but robotReply is already null, so recordPopupShown is not called again.
                for (i in it.missives) {
                    if (createModelFrom(i) != null) {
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

    /**
     * Removes the say-hello panel once any message to this target is sent, then stops listening.
     * Sends to other targets leave the subscription active.
     */
    private fun subscribeUserEvent() {
        var subscribe: zl0.b_2? = null
        subscribe = RxBus.getDefault().toObservable(MessageSendEvent::class.java).observeOn(yl0.a_2.a())
            .subscribe {
                if (it.missive?.targetId == targetId) {
                    if (sayHelloPanel != null) {
                        sayHelloPanel = null
                        notifyModelChanged()
                    }
                    subscribe?.dispose()
                }
            }
        addDisposable2(subscribe)
    }

    /**
     * Shows the cached user card, if any, before the network result arrives. The card panel is
     * skipped when the intent marks a single page, but the relationship dialog data is always
     * pushed.
     */
    private fun loadUserCardCache() {
        addDisposable2(
            RxUtils.loadCache("cache_key_user_card" + targetProfile.targetId, ChatPrivateUserCardBean::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    if (intent?.getBooleanExtra("key_single_page", false) != true) {
                        userCardPanel = UserProfileComponent.ProfileCardModel().bindCard(it)
                    }
                    view?.showRelationshipDialog(it.stageName, it.profileImage, it.userId)
                }
        )
    }

    /**
     * Logs a chat_message_read event for the current user, tagged with msgSource. contentId and
     * messageId may be null.
     */
    private fun reportMessageRead(messageType: String?, contentId: String?, messageId: String?) {
        AnalyticsTracker.getInstance().logEvent(
            selfUserId,
            "chat_message_read",
            msgSource,
            mapOf(
                "message_type" to messageType,
                "content" to contentId,
                "message_id" to messageId
            )
        )
    }

    /**
     * Handles follow changes for this target only: it updates the follow button, intimacy
     * visibility and follow callbacks, then reloads user info and the relationship.
     */
    private fun onFollowEvent(followEvent: FollowEvent) {
        if (targetId.toString() == followEvent.userID) {
            // A false isFriend is passed as null rather than false.
            view?.showFollowBtn(followEvent.isFollow, if (followEvent.isFriend) true else null, followEvent.userID)
            view?.setIntimacyVisible(followEvent.isFriend)
            view?.onFollowChanged()

            // Only an explicit follow action that results in mutual friendship counts. A stale
            // relationship display is cleared unless the relationship is already 1.
            if (followEvent.isFriend && followEvent.isFollow && followEvent.isFollowAction == true) {
                val isOne = relationship?.relationship == 1
                if (!isOne) {
                    view?.clearRelationship()
                }
                // Sets the local relationship to 1 before loadQuestions refetches it.
                onFriendshipEstablished()
            }

            loadUserInfo()
            loadQuestions()
        }
    }

    private fun onRelationshipEarns(it: RelationshipEarnsResult) {
        view?.showRelationshipEarns(it)
    }

    private fun onRelationshipEarnsError(it: Throwable) {
    }

    /**
     * Only a completed clear for this target resets the robot suggestion and reloads the messages.
     */
    private fun onClearHistory(event: ClearMessageHistoryEvent) {
        if (event.cleared && targetProfile.targetId == event.targetId) {
            robotReply = null
            reloadMessages()
        }
    }

    /**
     * Forwards the online status to the private notice, and only when the event's user id matches
     * targetId.
     */
    private fun onStatusEvent(event: OnlineStatusEvent) {
        event.getUserId()?.let {
            if (targetId == it) {
                view?.showPrivateNotice(event.getStatus())
            }
        }
    }

    private fun reportChatStat() {
        ChatStatReporter.reportChat(targetId, msgSource, msgSourceId)
    }

    /**
     * A progress string that is not numeric becomes null through toLongOrNull. Type 0 marks this
     * as gift progress, as opposed to the type 1 used by the question event.
     */
    private fun onGiftProgressEvent(event: GiftProgressEvent) {
        if (targetId == event.getUserId()) {
            val info = GiftProgressInfo(event.getProgress()?.toLongOrNull(), 0)
            giftProgress = info
            view?.showGiftProgress(event.getUserId().toString(), info)
        }
    }

    /**
     * Type 1 progress is what shouldRequestRobotReply requires before offering a robot reply.
     */
    private fun onQuestionEvent(event: QuestionMessageBean) {
        if (targetId == event.targetId) {
            val info = GiftProgressInfo(event.progress, 1)
            giftProgress = info
            view?.showGiftProgress(event.targetId.toString(), info)
        }
    }

    /**
     * Sends read analytics for one message, and only while the presenter is started. Text messages
     * are checked in priority order sayHiMsgId, helloMsgId, silentType 3 or 4, then replyMessage;
     * images are reported only when they are both a GIF and a GIF guide.
     */
    private fun checkGiftProgress(entity: MissiveEntity, extra: MessageExtra) {
        if (isStarted) {
            when (entity.getContent()) {
                is TextContentEntity -> {
                    // A present sayHiMsgId wins, so the later checks run only when it is null.
                    extra.sayHiMsgId?.let {
                        reportMessageRead("sayhi", it.toString(), entity.getMissiveId().toString())
                    } ?: run {
                        if (!extra.helloMsgId.isNullOrEmpty()) {
                            reportMessageRead("text_guide", extra.helloMsgId, entity.getMissiveId().toString())
                        } else {
                            // silentType 3 reports as like and 4 as comment. Any other value falls
                            // through to the robot check.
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

    /**
     * Marks today's robot reply as used for this target. It clears the panel, stores the current
     * time in the per-target JSON map in UserPrefs and redraws.
     */
    private fun recordPopupShown() {
        robotReply = null
        val map: MutableMap<Long, Long> = Gsons.defaultGson().fromJson(
            UserPrefs.getRobotReplyTimeJson(),
            object : TypeToken<HashMap<Long, Long>>() {}.type
        )
        map[targetId] = System.currentTimeMillis()
        val userEntityStr = Gsons.defaultGson().toJson(map)
        UserPrefs.setRobotReplyTimeJson(userEntityStr)
        notifyModelChanged()
    }

    /**
     * Asks the server for robot reply options tied to the given message. A null message or a robot
     * reply already recorded today for this target stops it before any request.
     */
    private fun requestRobotReply(w: MissiveEntity?) {
        w ?: return
        // The stored JSON maps targetId to the epoch millis of the last robot popup. A missing
        // entry becomes 0L below, which never falls on today.
        val map: Map<Long, Long> = Gsons.defaultGson().fromJson(
            UserPrefs.getRobotReplyTimeJson(),
            object : TypeToken<HashMap<Long, Long>>() {}.type
        )
        // at most one robot reply per target a day
        if (DateFormatter.isSameDay(map[targetId] ?: 0L, System.currentTimeMillis())) {
            return
        }
        // The request carries the message's target id, message id and timestamp.
        addDisposable2(ChatApiClient.getApi().getReplyMessageForRobot(ReplyTextRobotReq(w.getTargetId(), w.getMissiveId(), w.getTimestamp()))
            .compose(RxUtils.applySchedulers())
            .subscribeWith(object : ResponseCallback<ReplyTextRobotResp?>() {
                override fun onFinish() {
                    sayHelloRequested = false
                }

                override fun onSuccess(resp: ReplyTextRobotResp?) {
                    // An empty or missing reply list leaves the panel hidden.
                    if (resp == null || resp.replyItems.isNullOrEmpty()) return
                    // The panel is flagged as a question reply when the anchor message carries a
                    // positive questionId.
                    val isQuestion = (parseMessageExtra(w)?.questionId?.toInt() ?: 0 > 0)
                    robotReply = ChatReplyRobotComponent.ReplyBindModel(resp, isQuestion, targetProfile.stageName)
                    notifyModelChanged()
                    view?.scrollToBottom(true)
                    // Starts watching messages so the first message sent or received afterwards
                    // counts the popup as used.
                    subscribeMessageEvents()
                }

                override fun onNetError(tr: Throwable) {
                }
                override fun onApiError(i: Int, str: String?) {
                }
            }).autoDispose())
    }

    /**
     * Fetches GIF greetings for the say-hello panel. Overlapping calls are dropped while
     * sayHelloRequested is set.
     */
    private fun requestSayHello() {
        if (sayHelloRequested) {
            return
        }
        sayHelloRequested = true
        addDisposable2(
            ChatApiClient.getApi().getPrivateSayHelloWords().compose(RxUtils.applySchedulers())
                .subscribeWith(object : ResponseCallback<ChatPrivateSayHelloBean?>() {
                    override fun onFinish() {
                        sayHelloRequested = false
                    }

                    override fun onSuccess(bean: ChatPrivateSayHelloBean?) {
                        // Checked again on success because the message flags may have changed
                        // while the request was in flight.
                        if (!shouldShowSayHello())
                            return

                        if (bean != null) {
                            // Without GIFs the panel is not built at all.
                            val gifs = bean.gifs ?: return
                            // The greeting text differs depending on whether the chat has any
                            // visible message yet.
                            val greeting = if (noMessagesYet) {
                                ResourceUtils.getString(R.string.I3)
                            } else {
                                ResourceUtils.getString(R.string.H3)
                            }
                            sayHelloPanel = SayHiAdapter.SayHiModel(gifs, greeting, bean.watermarkUrl)
                            notifyModelChanged()
                            view?.scrollToBottom(true)
                            subscribeUserEvent()
                        }
                    }

                    override fun onNetError(tr: Throwable) {
                    }
                    override fun onApiError(i: Int, str: String?) {
                    }
                }).autoDispose())
    }

    /**
     * Fetches the partner card, with the recent post id when it has not been read yet. When
     * isSingle is true the result also drives the title, gift progress and the choice between
     * robot reply and say hello; the conversation update at the end is posted in every successful
     * case.
     */
    private fun loadUserCard(isSingle: Boolean) {
        val targetId = targetId.toString()
        if (userCardRequested) {
            return
        }
        userCardRequested = true
        // Example: if recentSmId equals the stored last-read id, lastSmId is null and the server
        // is not asked about that post again; a non-numeric id also becomes null.
        val lastSmId = if (recentSmId == UserPrefs.getLastReadRecentSmId(targetId)) {
            null
        } else {
            recentSmId?.toLongOrNull()
        }
        val objectable = ChatApiClient.getApi().getChatPrivateUserCardInfo(targetId, lastSmId)
            .compose(RxUtils.applySchedulers())
        // The same observable is handed to the cache helper, so loadUserCardCache can show this
        // card on a later open.
        RxUtils.saveCache("cache_key_user_card" + targetProfile.targetId, objectable)
        addDisposable2(
            objectable.subscribeWith(object : ResponseCallback<ChatPrivateUserCardBean?>() {
                override fun onFinish() {
                    userCardRequested = false
                }

                override fun onSuccess(bean: ChatPrivateUserCardBean?) {
                    bean ?: return
                    if (isSingle) {
                        if (this@PrivateChatPresenter.intent?.getBooleanExtra("key_single_page", false) != true) {
                            var haveChange = false
                            val cardPanel = UserProfileComponent.ProfileCardModel().bindCard(bean)
                            // Comparing with the current models avoids a redraw when the data is
                            // unchanged.
                            if (cardPanel != this@PrivateChatPresenter.userCardPanel) {
                                this@PrivateChatPresenter.userCardPanel = cardPanel
                                haveChange = true
                            }
                            bean.recentSm?.let {
                                if (it.smId != UserPrefs.getLastReadRecentSmId(targetId)) {
                                    val panel = PrivateTrendsAdapter.PrivateTrendsModel().bind(it, this@PrivateChatPresenter.targetId.toString())
                                    if (panel != this@PrivateChatPresenter.recentSmFeed) {
                                        this@PrivateChatPresenter.recentSmFeed = panel
                                        haveChange = true
                                    }
                                }
                            }
                            if (haveChange) {
                                // Before the first load the models are not yet built, so only the
                                // field is set here and the next build picks it up.
                                if (loaded) {
                                    notifyModelChanged(true)
                                }
                                view?.scrollToBottom(false)
                            }
                        }
                        view?.showRelationshipDialog(bean.stageName, bean.profileImage, bean.userId)
                        view?.setPrivateTitle(bean.stageName, bean.onlineStatus, bean.onlineStatusDeeplink, bean.lastActiveTime, bean.imPlaneEndTime ?: 0L)
                        this@PrivateChatPresenter.giftProgress = bean.giftProgressInfo
                        view?.showGiftProgress(targetId, bean.giftProgressInfo)
                        // A refresh is requested when progress is 0, or when it is 50 and no
                        // question has been sent successfully yet.
                        if (bean.giftProgressInfo?.progress == 0L || (bean.giftProgressInfo?.progress == 50L && !hasSentQuestion(missiveList))) {
                            view?.refreshGiftProgress()
                        }
                        // Visible means sent successfully or received, and not system content.
                        // With no message list the count is 0.
                        val visibleCount = missiveList?.count {
                            (it.getDirection() == MessageDirection.SEND && it.getStatus() == MissiveStatus.SUCCEED || it.getDirection() == MessageDirection.RECV) && !isSystemContent(it.getContent())
                        } ?: 0
                        // received question message if any, else the first visible received message
                        val questionMessage = missiveList?.firstOrNull {
                            it.getDirection() == MessageDirection.RECV && !isSystemContent(it.getContent()) &&
                                (parseMessageExtra(it)?.questionId?.toInt() ?: 0) > 0
                        }
                        val receivedMessage = missiveList?.firstOrNull {
                            it.getDirection() == MessageDirection.RECV && !isSystemContent(it.getContent())
                        }
                        // The question message is preferred as the anchor for the robot reply.
                        val lastMessage = questionMessage ?: receivedMessage
                        // A question counts as answered when it sits after the first SEND in the
                        // list. Example: question at index 4 and first send at 2 gives true; with
                        // no SEND at all firstSendIndex is -1, so any found question gives true.
                        val isLastQuestionAnswered = if ((lastMessage?.let { parseMessageExtra(it) }?.questionId?.toInt() ?: 0) > 0) {
                            val questionIndex = missiveList?.indexOf(lastMessage) ?: -1
                            val firstSendIndex = missiveList?.indexOfFirst { it.getDirection() == MessageDirection.SEND } ?: -1
                            questionIndex > firstSendIndex
                        } else {
                            false
                        }
                        // Robot reply takes priority; say hello is requested only otherwise, when
                        // three or fewer visible messages exist or shouldShowSayHello holds.
                        if (shouldRequestRobotReply(bean.giftProgressInfo, lastMessage, isLastQuestionAnswered)) {
                            requestRobotReply(lastMessage)
                        } else if (visibleCount <= 3 || shouldShowSayHello()) {
                            requestSayHello()
                        }
                        if (msgSource.isNullOrEmpty() && !bean.msgSource.isNullOrEmpty()) {
                            msgSource = bean.msgSource
                        }
                    }
                    // Online status values 1 to 3 are passed to the conversation list as online.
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

    /**
     * Decides whether to offer a robot reply. When the chat has received messages but nothing was
     * sent successfully, it returns true without further checks.
     */
    private fun shouldRequestRobotReply(
        giftProgressInfo: GiftProgressInfo?,
        lastReceivedMessage: MissiveEntity?,
        isLastQuestionAnswered: Boolean
    ): Boolean {
        // Otherwise, that is an empty chat or one where the user has sent, a reply needs an
        // answered question anchor plus type 1 progress below 100. Example: type 1 with progress
        // 60 and an answered question gives true; progress null is read as 0.
        if (noMessagesYet || !noSentMessages) {
            return lastReceivedMessage != null &&
                (parseMessageExtra(lastReceivedMessage)?.questionId?.toInt() ?: 0) > 0 &&
                isLastQuestionAnswered &&
                giftProgressInfo != null && giftProgressInfo.type == 1 &&
                (giftProgressInfo.progress ?: 0L) < 100L
        }
        return true
    }

    /**
     * True for an empty chat, or one with nothing sent successfully, unless the screen was opened
     * from the say-hi flow.
     */
    private fun shouldShowSayHello(): Boolean {
        if (noMessagesYet || noSentMessages) {
            if (intent?.getBooleanExtra("chat_is_from_say_hi", false) != true) {
                return true
            }
        }
        return false
    }

    /**
     * Shows the family join guide within the daily limits from the server: a total per day across
     * all users and a count per user per day, both stored in ChatFamilyPref under today's
     * formatted date.
     */
    private fun loadFamilyGuide() {
        val targetId = targetId.toString()
        if (familyGuideRequested) {
            return
        }
        familyGuideRequested = true
        addDisposable2(
            ChatApiClient.getApi().getChatPrivateUserFamilyGuide(targetId)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(object : ResponseCallback<ChatPrivateUserFamilyResponse?>() {
                    override fun onFinish() {
                        familyGuideRequested = false
                    }

                    override fun onSuccess(response: ChatPrivateUserFamilyResponse?) {
                        val guide = response?.data ?: return
                        // A standardState of 0 means no guide is shown.
                        if (guide.standardState == 0) return
                        val time = DateFormatter.formatDay(Date(System.currentTimeMillis())) // 今天
                        var showDailyCount = ChatFamilyPref.getDailyShowCount(time) // 今天显示总数
                        if (showDailyCount >= guide.showDailyLimit) return
                        var showUserDailyCount = ChatFamilyPref.getUserShowCount(targetId, time) // 今天给该用户显示数
                        if (showUserDailyCount >= guide.showMsgLimit) return
                        val bean = ChatFamilyJoinGuideComponent.ChatFamilyJoinGuideModel().bindFamily(guide)
                        // An equal guide already held is not added twice.
                        if (bean == familyGuide) return
                        familyGuide = bean

                        // The guide is stored either way, but it is inserted and counted against
                        // the limits only once the models are loaded.
                        if (loaded) {
                            addDataToModels(listOf(bean), false)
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

    /**
     * Reloads everything tied to the target when a new intent arrives. The partner entity fetch is
     * delayed by 300 ms on the scheduler, while the other loads start right away.
     */
    private fun loadData() {
        addDisposable2(
            yl0.a_2.a().scheduleDirect({
                loadChatUserEntity()
            }, 300L, TimeUnit.MILLISECONDS)
        )
        loadUserCardCache()
        loadQuestions()
        checkRelationshipEarns()
        loadUserInfo()
    }

    /**
     * Fetches the partner from ChatUserRepository. On success it updates the relationship dialog
     * and calls refreshUserState, which reads the same repository's cache.
     */
    private fun loadUserInfo() {
    val requestRef =
        object : ResponseCallback<ChatUserBean?>() {
            override fun onSuccess(bean: ChatUserBean?) {
                bean?.let {
                    view?.showRelationshipDialog(it.stageName, it.profileImage, targetId.toString())
                    refreshUserState()
                }
            }

                override fun onApiError(i: Int, str: String) {}

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        // A targetId of 0 skips the request entirely.
        if (targetId != 0L) {
            ChatUserRepository.getInstance().fetchUser(targetId.toString()).compose(RxUtils.applySchedulers()).subscribe(requestRef)
            addDisposable2(requestRef.autoDispose())
        }
    }

    /**
     * Applies a fresh name and avatar for the partner everywhere it is shown. Info for any other
     * user id is ignored.
     */
    override fun updateUserInfo(info: UserInfo) { // 更新userinfo
        info ?: return
        if (targetProfile.targetId == info.userId) {
            targetProfile.stageName = info.name
            targetProfile.portrait = info.portraitUri.toString()
            // Online status 0 and an empty deeplink are passed because a UserInfo carries no
            // status.
            view?.setPrivateTitle(info.name, 0, "")
            if (info.name?.isNotEmpty() == true) {
                view?.showRelationshipDialog(info.name, info.portraitUri.toString(), UserIdUtils.toUserId(info.userId))
            }
            refreshUserState()
            // pendingCallback, when set, gets the new name and is redrawn.
            pendingCallback?.let {
                it.updateName(info.name)
                view?.updateModel(pendingCallback)
            }
            userCardPanel?.let {
                it.stageName = info.name
                it.avatarUrl = info.portraitUri.toString()
                view?.updateModel(userCardPanel)
            }
            // Copies the message models first, so updating the view cannot change the list being
            // iterated. Only the partner's messages whose avatar differs are redrawn.
            val messageList = ArrayList(mModels.filterIsInstance<MessageModel>())
            for (m in messageList) {
                if (targetProfile.targetId == m.senderIMId && targetProfile.portrait != m.userAvatar) {
                    m.userAvatar = targetProfile.portrait
                    view?.updateModel(m)
                }
            }
        }
    }

    /**
     * Official accounts on either side, or friends, always allow questions. Otherwise relationship
     * 1 is required, and an unloaded relationship defaults to 1, which allows them.
     */
    override fun isQuestionEnabled(): Boolean {
        val bean = ChatUserRepository.getInstance().getCachedUser(targetProfile.targetId)
        if (bean?.isImOfficial != true && !LoginAccount.isImOfficial && bean?.isFriend != true) {
            return (relationship?.relationship ?: 1) == 1
        }
        return true
    }

    /**
     * Follows the given user. Success shows a toast and marks the follow button as followed; an
     * API error shows the server message or a fallback text.
     */
    override fun submitAnswer(userId: String) { // follow
    val requestRef:ResponseCallback<FollowResponseBean?> = object : ResponseCallback<FollowResponseBean?>() {
        override fun onSuccess(bean: FollowResponseBean?) {
            ToastUtils.show(ResourceUtils.getString(com.lorrenia.common.R.string.F))
            view?.showFollowBtn(true, null, userId)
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
        UserManager.follow("chat_private_presenter", userId).subscribe(requestRef)
        addDisposable2(requestRef.autoDispose())
    }

    /**
     * Reads msgSource after the base attach and shows the recent feed passed in the intent, if
     * any.
     */
    override fun attachView(view: ChatSessionView) {
        super.attachView(view)
        msgSource = intent?.getStringExtra("msg_source")
        intent?.getParcelableExtra<RecentFeedBean?>("key_recent_feed")?.let {
            this.view?.showRecentFeed(it)
        }
    }

    /**
     * Loads the relationship, going through a cache keyed by target. On success it logs the value
     * (0 when missing), updates the official tip and refreshes the intimacy entrance.
     */
    override fun loadQuestions() {
        val responseCallback = object : ResponseCallback<RelationshipBean?>() {
            override fun onFinish() {
            }

            override fun onSuccess(bean: RelationshipBean?) {
                relationship = bean
                val map = HashMap<String, Any>()
                map["relationship"] = bean?.relationship ?: 0
                AnalyticsTracker.getInstance().logEvent("chat_conversation", null, null, map)
                updateOfficialTip() // 更新官方消息
                view?.showIntimacyEntrance(bean?.intimacyInfo)
                view?.onIntimacyRefresh()
            }

                override fun onApiError(i: Int, str: String?) {}

            override fun onNetError(tr: Throwable) {
            }
        }
        addDisposable2(ChatApiClient.getApi().getRelationship(targetId.toString())
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.cache("cache_key_relationship" + targetProfile.targetId, RelationshipBean::class.java))
                .subscribeWith(responseCallback)
                .autoDispose())
    }

    /**
     * Fetches say-hi text content for the target and shows it only when the list is not empty.
     */
    override fun clearQuestions() {
        val api = ChatApiClient.getApi().getSayHiListContent(targetId).compose(RxUtils.applySchedulers())
        val requestRef = object : ResponseCallback<SayHiResult>() {
            override fun onSuccess(result: SayHiResult?) {
                val list = result?.items ?: return
                if (list.isNotEmpty()) view?.showSayHiTexts(list)
            }

            override fun onApiError(i: Int, str: String?) {
            }

            override fun onNetError(tr: Throwable) {
            }
            override fun onFinish() {
            }
        }
        addDisposable2(requestRef.autoDispose())
        api.subscribe(requestRef)
    }

    /**
     * Builds the user model from targetProfile.
     */
    override fun getUserInfo(): UserModel = targetProfile.formatSMUserModel()

    /**
     * Loads the question list and passes it to the callback only when it is not empty. Errors show
     * a toast instead, and the callback is not invoked.
     */
    override fun fetchQuestions(callback: ValueCallback<List<ChatQuestionBean>>) {
        if (questionLoading)
            return
        questionLoading = true
        ChatApiClient.getApi().getChatQuestionList()
            .compose(RxUtils.applySchedulers())
            .subscribe(object : ResponseCallback<ChatQuestionResp?>() {
                override fun onFinish() {
                    questionLoading = false
                }

                override fun onSuccess(resp: ChatQuestionResp?) {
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

    /**
     * Runs each time the models are rebuilt, so the recent post placement is re-decided against
     * the current last message.
     */
    override fun beforeNotify(modelList: ArrayList<Any>) {
        recentSmFeed?.let { appendMessage(modelList, it) }
    }

    /**
     * Submits an answer. Success is silent; failures show a toast with the server message or a
     * fallback text.
     */
    override fun submitAnswerBean(answer: ChatAnswerQuestionBean) {
        ChatApiClient.getApi().answerChatQuestion(answer)
            .compose(RxUtils.applySchedulers())
            .subscribe(object : ResponseCallback<BaseResult?>() {
                override fun onFinish() {}

                override fun onSuccess(result: BaseResult?) {}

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

    /**
     * Returns the relationship value, or null before loadQuestions succeeds.
     */
    override fun getAnswerCount() = relationship?.relationship

    /**
     * Derives the two message flags, records the list and requests the user card. The family guide
     * is loaded only when the current user has no family id.
     */
    override fun onMissivesLoaded(list: List<MissiveEntity>) {
        super.onMissivesLoaded(list)
        // no visible message sent successfully or received
        noMessagesYet = list.count {
            (it.getDirection() == MessageDirection.SEND && it.getStatus() == MissiveStatus.SUCCEED || it.getDirection() == MessageDirection.RECV) && !isSystemContent(it.getContent())
        } == 0
        // no visible message sent successfully
        noSentMessages = list.count {
            it.getDirection() == MessageDirection.SEND && it.getStatus() == MissiveStatus.SUCCEED && !isSystemContent(it.getContent())
        } == 0
        // Reset before the check, so a later false result from shouldShowUserCard hides the card.
        showUserCard = false
        if (ChatUtils.shouldShowUserCard(conversationType)) {
            showUserCard = true
        }
        // The card callback reads missiveList; that field is assigned on the next line, after the
        // request has started.
        loadUserCard(showUserCard)
        missiveList = list
        // An existing non-empty family id returns early here, so loadFamilyGuide is skipped.
        UserManager.getCurrentUser()?.family?.familyId.takeUnless { it.isNullOrEmpty() }?.let { return }
        loadFamilyGuide()
    }

    /**
     * Reports reads for every message turned into a model, then builds the model as the base
     * presenter does.
     */
    override fun createModelFrom(message: MissiveEntity?, isNewMessage: Boolean): MessageModel? {
        if (message != null) {
            parseMessageExtra(message)?.let {
                checkGiftProgress(message, it)
            }
        }
        return super.createModelFrom(message, isNewMessage)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadData()
    }

    override fun getLogParams(): MutableMap<String, Any> {
        val hashMap = hashMapOf<String, Any>()
        hashMap["chat_message_group"] = "private"
        return hashMap
    }

    /**
     * Pushes follow and intimacy state from the cached partner. When nothing is cached, it fetches
     * the user instead, and that fetch's success calls back here.
     */
    private fun refreshUserState() {
        val bean = ChatUserRepository.getInstance().getCachedUser(targetProfile.targetId) ?: run {
            loadUserInfo()
            return
        }
        view?.let {
            it.showFollowBtn(
                    bean.isFollow,
                    bean.isFollowed,
                    bean.id ?: "",
                    false,
                )
        }
        view?.onFollowChanged()
        relationship?.intimacyInfo?.let {
            view?.showIntimacyEntrance(it)
        }
        view?.onIntimacyRefresh()
    }

    /**
     * Opens the partner's profile page.
     */
    override fun showGifPanel(context: Context) {
        ChatPages.openUserProfile(context, UserIdUtils.toUserId(targetProfile.targetId))
    }

    /**
     * A received message with followStatus 2 is treated as mutual friendship: the relationship
     * display is reset unless it is already 1, user info is reloaded and the relationship is set
     * to 1 locally.
     */
    override fun onReceiveMissive(missive: MissiveEntity) {
        super.onReceiveMissive(missive)
        parseMessageExtra(missive)?.let {
            if (it.followStatus == 2) {
                val isOne = relationship?.relationship == 1
                if (!isOne) {
                    this.view?.clearRelationship()
                    this.view?.setIntimacyVisible(true)
                }
                loadUserInfo()
                onFriendshipEstablished()
            }
            checkGiftProgress(missive, it)
        }
    }

    /**
     * Builds a receiver model from the cached user looked up by IM id. The name and avatar stay
     * null when nothing is cached.
     */
    override fun getReceiverUser(receiverId: String): UserModel {
        val bean = ChatUserRepository.getInstance().getCachedUser(UserIdUtils.toImId(receiverId))
        return UserModel().apply {
            userID = receiverId
            stageName = bean?.stageName
            avatar = bean?.profileImage
        }
    }

    /**
     * Official tip and user card are both inserted at index 0, so the card ends up first and the
     * tip second. The robot reply and then the say-hello panel go at the end.
     */
    override fun onModelsCopied(modelList: ArrayList<Any>) {
        super.onModelsCopied(modelList)
        officialTip?.let { modelList.add(0, it) }

        if (showUserCard) {
            userCardPanel?.let { modelList.add(0, it) }
        }
        robotReply?.let { modelList.add(it) }
        sayHelloPanel?.let { modelList.add(it) }
    }

    /**
     * Targets are queued in ChatManager for a one-time earnings popup. The id is removed before
     * the request, so a second call does not request the popup again.
     */
    fun checkRelationshipEarns() {
        val targetId = targetId.toString()
        if (ChatManager.getInstance().getEarnsPopupTargets().contains(targetId)) {
            ChatManager.getInstance().getEarnsPopupTargets().remove(targetId)

            addDisposable2(
                ChatApiClient.getApi().popupResultRelationshipEarns(targetId)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(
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

    /**
     * Records a chat stat after every gift send.
     */
    override fun sendGift(chatGiftBean: ChatGiftBean, sendStatus: MissiveStatus, messageId: Long?) {
        super.sendGift(chatGiftBean, sendStatus, messageId)
        reportChatStat()
    }

    /**
     * When the album is shown, the recent feed from the intent is attached to the extra and
     * onRelationshipBroken is called. When the relationship is active, the album feed is attached
     * and say hi is hidden. Otherwise the text is sent unchanged.
     */
    override fun sendText(message: String, list: ArrayList<AtTag>?, s: String?, extra: MessageExtra?) {
        when {
            view?.isAlbumShown() == true -> {
                // A supplied extra is modified in place; a new one is created only when none was
                // passed.
                var ext = extra ?: MessageExtra()
                ext.recentFeeds = intent?.getParcelableExtra("key_recent_feed")
                view?.onRelationshipBroken()
                super.sendText(message, list, s, ext)
                return
            }
            view?.isRelationshipActive() == true -> {
                var ext = extra ?: MessageExtra()
                ext.albumShareBeans = view?.getAlbumFeed()
                view?.hideSayHi()
                super.sendText(message, list, s, ext)
                return
            }
            else -> super.sendText(message, list, s, extra)
        }
    }

    /**
     * Records a chat stat after every message sent through a sender.
     */
    override fun sendMessage(sender: BaseMessageSender) {
        super.sendMessage(sender)
        reportChatStat()
    }

    /**
     * Updates the relationship locally without a request. It has no effect while relationship is
     * still null.
     */
    private fun onFriendshipEstablished() {
        relationship?.relationship = 1
        view?.onIntimacyRefresh()
    }

    /**
     * Shows the official tip only while the relationship is not 1. The tip content is fetched once
     * and kept in OfficialTipComponent.Model.cachedTip for later reuse.
     */
    fun updateOfficialTip() {
        val isOne = relationship?.relationship == 1
        if (!isOne) {
            val oldValue = officialTip
            if (oldValue == null && OfficialTipComponent.Model.cachedTip == null) {
                val requestRef = object : ResponseCallback<PagedResponse<OfficialTipsBean?>?>() {
                    override fun onSuccess(data: PagedResponse<OfficialTipsBean?>?) {
                        val value = data?.items?.firstOrNull()
                        OfficialTipComponent.Model.cachedTip = value
                    }

                    override fun onFinish() {
                        // Set in onFinish, so the tip model is created after success and after
                        // failure alike.
                        officialTip = officialTip ?: OfficialTipComponent.Model.create()
                        if (loaded) {
                            notifyModelChanged()
                        }
                    }

                    override fun onApiError(i: Int, str: String) {}
                    override fun onNetError(tr: Throwable) {}
                }
                ChatApiClient.getApi().imOfficialTip()
                        .compose(RxUtils.applySchedulers())
                        .subscribe(requestRef)
                addDisposable2(requestRef.autoDispose())
            } else {
                // Keeps the existing model if there is one; otherwise it builds one from the
                // already cached tip.
                this.officialTip = oldValue ?: OfficialTipComponent.Model.create()
                if (this.loaded) {
                    notifyModelChanged()
                }
            }
        }
    }

    override fun onReset() {
    }

    override fun getViewClass() = ChatSessionView::class.java
}
