/*
 * Drives a one-to-one chat screen. It reads launch extras and fetches the target user's card,
 * relationship, official tips, say-hi content, quick replies and robot reply suggestions, then
 * pushes the results to ChatPrivateView or into the model list that onBuildModels and
 * appendExtraModels extend. The init block subscribes to RxBus events for follows, chat clears,
 * room system messages, gift progress and questions, and each handler filters on the target user
 * id. handleIntent starts loadInitialData, and onMessagesLoaded starts the user-card request,
 * whose success branch chooses between a robot fast reply and say-hi GIFs. Several requests use a
 * boolean flag that is set before subscribing and cleared in onFinish, so only one call of that
 * kind runs at a time.
 */
package com.lorrenia.chatlib.chat.presenter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.ValueCallback
import bj0.ChatEventReporter
import ca0.CommonStore
import com.google.gson.reflect.TypeToken
import com.lorrenia.chatlib.bean.ChatAnswerQuestionBean
import com.lorrenia.chatlib.bean.ChatPrivateSayHelloBean
import com.lorrenia.chatlib.bean.ChatPrivateUserCardBean
import com.lorrenia.chatlib.bean.ChatQuestionBean
import com.lorrenia.chatlib.bean.ChatQuickReplyResponse
import com.lorrenia.chatlib.bean.GiftProgressInfo
import com.lorrenia.chatlib.bean.LiveGameInviteSender
import com.lorrenia.chatlib.bean.QuestionMessageBean
import com.lorrenia.chatlib.bean.RelationshipBean
import com.lorrenia.chatlib.bean.RelationshipEarnsResult
import com.lorrenia.chatlib.bean.ReplyTextRobotReq
import com.lorrenia.chatlib.bean.ReplyTextRobotResp
import com.lorrenia.chatlib.bean.SayHiResult
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.chatlib.bean.message.OfficialTipsBean
import com.lorrenia.chatlib.bean.sender.BaseMessageSender
import com.lorrenia.chatlib.chat.component.ChatTrendsUserComponent
import com.lorrenia.chatlib.chat.component.RoomManageInviteComponent
import com.lorrenia.chatlib.chat.component.SayHiGifComponent
import com.lorrenia.chatlib.chat.component.profile.UserProfileComponent
import com.lorrenia.chatlib.chat.component.robot.ChatReplyRobotComponent
import com.lorrenia.chatlib.chat.component.system.ChatFamilyJoinGuideComponent
import com.lorrenia.chatlib.chat.component.system.ChatNotificationMessageComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.chathelper.SMSelfChatHelper
import com.lorrenia.chatlib.entity.LiveGameInviteEntity
import com.lorrenia.chatlib.profile.ChatUserProfileActivity
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.chatlib.utils.MessageExtraUtils
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.SendStatus
import com.lorrenia.imsdk.entity.UserEntity
import com.lorrenia.quasato.chatinterfacelib.bean.ChatGiftBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.base.PaginationModel
import com.lorrenia.quasato.general.view.hashtag.model.AtTag
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.ReplyGiftMsgReq
import com.lorrenia.quasato.user.model.ReplyGiftMsgResp
import com.lorrenia.quasato.user.model.TaskGuidesBean
import com.lorrenia.quasato.user.model.UpdateConversationEvent
import com.lorrenia.quasato.user.model.UserModel
import dl0.RoomInviteHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import ka0.DateFormatUtil
import kp.ChatBasePresenter
import kp.ChatPrivateView
import li0.GiftServiceHolder
import mq.ApiClient
import ra0.RxBus
import ra0.RxSchedulers
import s60.ChatUpdateEvent
import s60.GiftEvent
import s60.RoomMessageEvent
import t90.ApiSubscriber
import zo.ChatService
import zp.ChatStateEvent
import zp.UserBlockEvent

class ChatPrivatePresenter : ChatBasePresenter() {

    /**
     * Messages handed to onMessagesLoaded. The user-card success branch reads them to count
     * messages, find the latest question and run hasSentAnswer. Until the first load it is null,
     * so those counts fall back to 0 and the lookups to null.
     */
    private var missiveList: List<MissiveEntity>? = null
    /**
     * Lazy, so the intent is read the first time reportMsgSourceEvent runs, not when the presenter
     * is built.
     */
    private val msgSourceId by lazy { getMsgSourceIdFromIntent() }
    /**
     * Lazy, and compared in requestUserCard with the recent id that UserStore already records as
     * read for this target.
     */
    private val recentSmId by lazy { getRecentSmIdFromIntent() }
    /**
     * True when the loaded list has no visible received message and no visible sent message with
     * send status code 2. It picks the say-hi string and takes part in shouldShowGiftProgress and
     * isNotFromSayHi.
     */
    private var isNoUnread: Boolean = false
    /**
     * True when the loaded list has no visible sent message with send status code 2. It is
     * computed with the same sent-message test as isNoUnread.
     */
    private var noFailedSend: Boolean = false
    /**
     * Set only when the say-hi words request returns GIFs. onBuildModels appends it last, and
     * bindSayHiClearEvents clears it.
     */
    private var sayHiGifModel: SayHiGifComponent.SayHiGifModel? = null
    /**
     * Filled from the cached card by applyCachedUserCard and from the network card in
     * requestUserCard. updateUserInfo keeps its name and avatar current.
     */
    private var userProfileModel: UserProfileComponent.ProfileCardModel? = null
    /**
     * Last relationship from requestRelationship. While it is null, isChatUnlocked treats the
     * relationship value as 1.
     */
    private var relationship: RelationshipBean? = null
    /**
     * Created once by requestOfficialTips. After that it is never replaced, so no further tip
     * request is made.
     */
    private var notificationModel: ChatNotificationMessageComponent.NotificationMessageModel? = null
    private var familyJoinGuideModel: ChatFamilyJoinGuideComponent.ChatFamilyJoinGuideModel? = null
    /**
     * Added after the last message by appendTrendsModel, and only when its time is later than that
     * message.
     */
    private var trendsUserModel: ChatTrendsUserComponent.TrendModel? = null

    /**
     * Guard flags. Each one is set when its request starts and reset in that request's onFinish,
     * so a second call made while the first is pending returns without requesting.
     */
    private var isUserCardRequested = false
    /**
     * Decided in onMessagesLoaded from the chat source. It gates both the profile card in
     * onBuildModels and the say-hi branch of the user-card response.
     */
    private var showUserProfile = false
    private var isFamilyGuideRequested = false
    private var isSayHelloRequested = false
    private var isQuickReplyRequested = false
    /**
     * Taken from the intent in attachView. If it is still empty, it is filled from the user card's
     * msgSource.
     */
    private var msgSource: String? = null
    private var coinSellerId: String? = null
    /**
     * Set from the intent, and cleared by onGiftSent and sendMessage. While it is true, every
     * onResume schedules the return-gift guide.
     */
    private var isReturnGift: Boolean = false

    /**
     * Present only while a robot reply suggestion is shown. markRobotMessageRemoved and
     * handleRobotReset clear it.
     */
    private var robotReplyModel: ChatReplyRobotComponent.ReplyBindModel? = null
    private var giftProgress: GiftProgressInfo? = null

    /**
     * Also cleared through setQuestionListRequested from the request's onFinish, so a new list can
     * be fetched after each request completes.
     */
    private var isQuestionListRequested = false

    /**
     * These subscriptions are made when the presenter is constructed, before any view is attached.
     * They are observed on the main thread and kept through addDisposable, and every handler
     * ignores events for other targets.
     */
    init {
        RxBus.getDefault().toObservable(FollowEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { followEvent -> this.handleFollowEvent(followEvent) }.also { addDisposable(it) }

        RxBus.getDefault().toObservable(ChatStateEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { handleRobotReset(it) }.also { addDisposable(it) }

        RxBus.getDefault().toObservable(RoomMessageEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { setupSystemEvent(it) }.also { addDisposable(it) }

        RxBus.getDefault().toObservable(GiftEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { handleGiftEvent(it) }.also { addDisposable(it) }

        RxBus.getDefault().toObservable(QuestionMessageBean::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { handleQuestionMessage(it) }.also { addDisposable(it) }
    }

    /**
     * Initial loading runs only after the base class has handled the intent.
     */
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        loadInitialData()
    }

    /**
     * The extras have to be read before sendCoinSellerBroker, because that method returns early
     * unless msgSource matches its value.
     */
    override fun attachView(view: ChatPrivateView) {
        super.attachView(view)
        msgSource = getIntent()?.getStringExtra("msg_source")
        coinSellerId = getIntent()?.getStringExtra("coin_seller_id")
        isReturnGift = getIntent()?.getBooleanExtra("is_return_gift", false) ?: false
        sendCoinSellerBroker()
        // The recent feed shown here is attached to the next text message by sendTextMessage,
        // which then clears it.
        getIntent()?.getParcelableExtra<RecentFeedBean>("key_recent_feed")?.let {
            getMvpView()?.showRecentFeed(it)
        }
    }

    fun setQuestionListRequested(flag: Boolean) {
        isQuestionListRequested = flag
    }

    /**
     * Called after gifts and after every message that goes through sendMessage. It passes the
     * current msgSource, which the user card may have filled in.
     */
    private fun reportMsgSourceEvent() {
        ChatEventReporter.reportMessageSource(getTargetUserId(), msgSource, msgSourceId)
    }

    /**
     * A 500 ms timer shows the return-gift guide. The flag is cleared only by sending a gift or a
     * message, so each resume before that shows the guide again.
     */
    override fun onResume() {
        super.onResume()
        if (isReturnGift) {
            addDisposable(
                Observable.timer(500L, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers())
                    .subscribe {
                        handleTick(it)
                    }
            )
        }

    }

    /**
     * The guides are saved before the view is told whether a non-empty IM guide text exists.
     * Network and API errors are ignored, so nothing is shown on failure.
     */
    override fun requestTaskGuides() {
        val subscriber = object : ApiSubscriber<TaskGuidesBean>() {
            override fun onSuccess(bean: TaskGuidesBean) {
                UserManager.saveTaskGuides(bean)
                if (!TextUtils.isEmpty(bean.imGuide?.guideText)) {
                    getMvpView()?.showImGuide(true)
                } else {
                    getMvpView()?.showImGuide(false)
                }
            }

            override fun onNetError(msg: Throwable) {}

            override fun onFinish() {}

            override fun onApiError(error: Int, msg: String) {}
        }
        UserManager.getTaskGuides().subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    /**
     * Nothing is refreshed when the target is not in the user cache. In that case the intimacy
     * entrance and the menu are left unchanged too, even if a relationship is loaded.
     */
    override fun refreshFollowStatus() {
        val userBean = ChatService.getInstance().getCachedUser(getChatUser().targetId) ?: return
        getMvpView()?.updateFollowState(userBean.isFollow, userBean.isFollowed, userBean.id ?: "", false)
        getMvpView()?.refreshFollowButton()
        relationship?.intimacyInfo?.let {
            getMvpView()?.updateIntimacyEntrance(it)
        }
        getMvpView()?.refreshMenu()
    }

    override fun openUserProfile(context: Context) {
        ChatUserProfileActivity.launch(context, getChatUser(), UserStore.isShowIntimateChat(getChatCategory(), getTargetUserId()))
    }

    /**
     * Runs the base handling first, then sends the invite as a single-target message to the
     * current chat user.
     */
    override fun shareLiveGameInvite(shareInfo: LiveGameInviteEntity) {
        super.shareLiveGameInvite(shareInfo)
        SMSelfChatHelper.getInstance().sendLiveGameInvite(LiveGameInviteSender(getTargetUserId(), ChatTargetType.SINGLE, shareInfo))
    }

    /**
     * For a return gift, the server is asked for a reply text, and a non-blank reply is sent as an
     * ordinary text message. The flag is cleared right away, not when the reply arrives, so later
     * gifts do not request another reply.
     */
    override fun onGiftSent(chatGiftBean: ChatGiftBean, sendStatus: SendStatus, messageId: Long?) {
        super.onGiftSent(chatGiftBean, sendStatus, messageId)
        reportMsgSourceEvent()
        if (isReturnGift) {
            val giftItem = GiftServiceHolder.getApi().replyGiftMsg(ReplyGiftMsgReq("${getTargetUserId()}"))
            giftItem.compose(RxSchedulers.applySchedulers()).subscribe(object : ApiSubscriber<ReplyGiftMsgResp>() {
                override fun onNetError(msg: Throwable) {

                }

                override fun onSuccess(resp: ReplyGiftMsgResp) {
                    resp.replyMsg?.let {
                        if (it.isNotBlank()) {
                            sendTextMessage(it, null, null, null)
                        }
                    }
                }

                override fun onApiError(error: Int, msg: String) {
                }

                override fun onFinish() {
                }

            })
        }
        isReturnGift = false
    }

    /**
     * At most one feed goes with a message, and the recent feed wins. If both are present, only
     * referredFeed is set and the album feed stays for the next send. A MessageExtra is created
     * only when the caller passed none.
     */
    override fun sendTextMessage(message: String, mentionedInfo: ArrayList<AtTag>?, richText: String?, extra: MessageExtra?) {
        var extraInfo = extra
        if (getMvpView()?.hasRecentFeed() == true) {
            extraInfo = extra ?: MessageExtra()
            // The feed is read again from the intent extra rather than from the view, then cleared
            // so that later messages carry no feed.
            extraInfo.referredFeed = getIntent()?.getParcelableExtra("key_recent_feed")
            getMvpView()?.clearRecentFeed()
        } else if (getMvpView()?.hasAlbumFeed() == true) {
            extraInfo = extra ?: MessageExtra()
            extraInfo.albumFeed = getMvpView()?.getAlbumFeed()
            getMvpView()?.clearAlbumFeed()
        }
        super.sendTextMessage(message, mentionedInfo, richText, extraInfo)
    }

    /**
     * Any message sent, not just a gift, ends return-gift mode and stops the resume guide.
     */
    override fun sendMessage(sender: BaseMessageSender) {
        super.sendMessage(sender)
        reportMsgSourceEvent()
        isReturnGift = false
    }

    /**
     * Ignores updates for users other than the chat target. The chat user's portrait is updated
     * first, so the loop below compares each message avatar with the new value and notifies only
     * the models that changed.
     */
    override fun updateUserInfo(user: UserEntity?) {
        user ?: return
        if (getChatUser().targetId == user.senderId) {
            getChatUser().stageName = user.title
            getChatUser().portrait = user.avatar
            // Passes online status 0 and an empty link. Only the title is refreshed here; the user
            // card supplies the real status.
            getMvpView()?.updateOnlineStatus(user.title, 0, "")
            if (!user.title.isNullOrEmpty()) {
                getMvpView()?.updateTitleBar(user.title, user.avatar, user.senderId.toString())
            }
            refreshFollowStatus()
            userProfileModel?.apply {
                this.name = user.title
                this.avatar = user.avatar
                getMvpView()?.notifyModelChanged(this)
            }
            val list = getModelList().filterIsInstance<MessageModel>()
            list.forEach {
                if (getChatUser().targetId == it.senderId && getChatUser().portrait != it.senderAvatar) {
                    it.senderAvatar = getChatUser().portrait
                    getMvpView()?.notifyModelChanged(it)
                }
            }
        }
    }

    /**
     * Returns true when the target is an official IM account, when the current user is an official
     * account, when the target is a friend, or when the relationship value is 1. A missing
     * relationship counts as 1, so the chat stays unlocked until requestRelationship returns. For
     * example, relationship 2 and not a friend gives false.
     */
    override fun isChatUnlocked(): Boolean {
        val user = ChatService.getInstance().getCachedUser(getChatUser().targetId)
        if (user?.isImOfficial == true || UserManager.isOfficialAccount() || user?.isFriend == true || (relationship?.relationship
                ?: 1) == 1
        ) {
            return true
        } else {
            return false
        }
    }

    /**
     * Reduces the result to a boolean for the caller: true on success, false on an API or network
     * error. onFinish does nothing.
     */
    override fun followUser(userId: String, event: String, resultCall: Function1<Boolean, Unit>) {
        val stash = object : ApiSubscriber<Any>() {
            override fun onSuccess(model: Any) {
                resultCall.invoke(true)
            }

            override fun onApiError(code: Int, message: String) {
                resultCall.invoke(false)
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
                resultCall.invoke(false)
            }
        }
        UserManager.follow("chat_private_presenter", userId, event).subscribe(stash)
        addDisposable(stash.disposable)
    }

    /**
     * The response passes through a cache transformer keyed by target id. The relationship is
     * stored before requestOfficialTips runs because that method reads it. The official account
     * itself never gets tips, and API errors are shown as a toast.
     */
    override fun requestRelationship() {
        addDisposable(
            ApiClient.chatApi().getRelationship(getTargetUserId().toString()).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.cacheTransformer("cache_key_relationship${getChatUser().targetId}", RelationshipBean::class.java)).subscribeWith(object : ApiSubscriber<RelationshipBean>() {
                    override fun onNetError(tr: Throwable) {
                    }

                    override fun onSuccess(model: RelationshipBean) {
                        relationship = model
                        if (getTargetUserId() != CommonStore.getOfficialUid()) {
                            requestOfficialTips()
                        }
                        getMvpView()?.updateIntimacyEntrance(model.intimacyInfo)
                        getMvpView()?.refreshMenu()
                    }

                    override fun onApiError(code: Int, msg: String) {
                        ToastUtils.show(msg)
                    }

                    override fun onFinish() {
                    }
                }).disposable
        )
    }

    /**
     * An empty or null item list leaves the view unchanged, and errors are ignored.
     */
    override fun requestSayHiList() {
        val rxObservable = ApiClient.chatApi().getSayHiListContent(getTargetUserId()).compose(RxSchedulers.applySchedulers())
        val chatQuickList = object : ApiSubscriber<SayHiResult>() {
            override fun onSuccess(result: SayHiResult) {
                val list = result.items
                if (!list.isNullOrEmpty()) {
                    getMvpView()?.showSayHiList(list)
                }
            }

            override fun onNetError(tr: Throwable) {
            }

            override fun onApiError(code: Int, msg: String) {
            }

            override fun onFinish() {
            }
        }
        addDisposable(chatQuickList.disposable)
        rxObservable.subscribe(chatQuickList)
    }

    override fun getTargetUserModel(): UserModel {
        return getChatUser().formatSMUserModel()
    }

    /**
     * Logs the reply with source "im", then sends the helper's reply text as a normal message. A
     * null role is passed as an empty string.
     */
    override fun replyRoomInvite(model: RoomManageInviteComponent.RoomInviteModel, reject: Boolean) {
        val map = mapOf(Pair("roomId", model.roomId), Pair("opUid", model.inviterId), Pair("role", model.role), Pair("reply", reject), Pair("source", "im"))
        RoomInviteHelper.logInviteReply(map)
        val inviteRole = model.role ?: ""
        val text = RoomInviteHelper.getReplyText(reject, inviteRole)
        sendTextMessage(text, null, null, null)
    }

    /**
     * Only the trends model is added here. The other extra models are inserted in onBuildModels.
     */
    override fun appendExtraModels(modelList: ArrayList<Any>) {
        trendsUserModel?.also { appendTrendsModel(modelList, it) }
    }

    /**
     * Each emitted user entity goes through updateUserInfo on the main thread, and errors are
     * swallowed by the empty handler.
     */
    override fun observeTargetUser() {
        addDisposable(
            SMSelfChatHelper.getInstance().observeUser(getTargetUserId(), ChatTargetType.SINGLE).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleUserEntity) {

            }
        )
    }

    /**
     * Returns without requesting while a request is pending. The callback is called only on
     * success, so on failure the caller gets nothing, though the flag is still reset in onFinish.
     */
    override fun requestQuestionList(callback: ValueCallback<List<ChatQuestionBean>>) {
        if (isQuestionListRequested) return
        isQuestionListRequested = true
        ApiClient.chatApi().getChatQuestionList()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ApiSubscriber<List<ChatQuestionBean>>() {
                override fun onSuccess(model: List<ChatQuestionBean>) {
                    callback.onReceiveValue(model)
                }

                override fun onNetError(tr: Throwable) {
                }

                override fun onApiError(code: Int, msg: String) {
                }

                override fun onFinish() {
                    setQuestionListRequested(false)
                }
            })
    }

    /**
     * Fire-and-forget: every result is ignored, and only the disposable is tracked.
     */
    override fun sendGameTruthInvite(targetUid: String) {
        val subscriber = ApiClient.chatApi().sendGameTruthInvite(targetUid).compose(RxSchedulers.applySchedulers()).subscribeWith(object : ApiSubscriber<Any>() {
            override fun onNetError(tr: Throwable) {
            }

            override fun onSuccess(model: Any) {
            }

            override fun onApiError(code: Int, msg: String) {

            }

            override fun onFinish() {
            }
        })
        if (subscriber != null) {
            addDisposable(subscriber.disposable)
        }
    }

    /**
     * The answer is posted without any UI feedback, and the subscription is not added to the
     * disposables.
     */
    override fun answerQuestion(answer: ChatAnswerQuestionBean) {
        ApiClient.chatApi().answerChatQuestion(answer).compose(RxSchedulers.applySchedulers()).subscribe(object : ApiSubscriber<Any>() {
            override fun onNetError(tr: Throwable) {

            }

            override fun onSuccess(model: Any) {

            }

            override fun onApiError(code: Int, msg: String) {

            }

            override fun onFinish() {

            }

        })
    }

    override fun getRelationshipType(): Int? {
        return relationship?.relationship
    }

    override fun getRelationshipInfo(): RelationshipBean? {
        return relationship
    }

    /**
     * A follow status of 2 in a received message's extra shows the friend-unlocked tip, unless the
     * relationship value is already 1. It then refetches user info so the title and follow state
     * update.
     */
    override fun onMissiveReceived(missive: MissiveEntity) {
        super.onMissiveReceived(missive)
        val extra = MessageExtraUtils.parseMessageExtra(missive)
        if (extra != null && extra.followStatus == 2) {
            if (relationship?.relationship != 1) {
                getMvpView()?.showFriendUnlockedTip()
            }
            requestUserInfo()
        }
    }

    /**
     * isNoUnread counts visible received messages plus visible sent messages with status code 2,
     * and is true only when that count is 0. For example, a list holding only sent messages with
     * another status code gives true for both isNoUnread and noFailedSend, while one visible
     * received message makes isNoUnread false.
     */
    override fun onMessagesLoaded(list: List<MissiveEntity>) {
        super.onMessagesLoaded(list)
        isNoUnread = list.count {
            (it.getDirection() == MessageDirection.SEND && it.getSendStatus()?.getCode() == 2 && !isHiddenMissiveType(it.getMissiveType())) ||
                it.getDirection() == MessageDirection.RECV && !isHiddenMissiveType(it.getMissiveType())
        } == 0
        noFailedSend = list.count { it.getDirection() == MessageDirection.SEND && it.getSendStatus()?.getCode() == 2 && !isHiddenMissiveType(it.getMissiveType()) } == 0
        showUserProfile = false
        // The profile card is shown only for chat sources that ChatUtils accepts. The same value
        // is passed to requestUserCard as requestSayHi, so say-hi and fast-reply logic run only
        // when the card is shown.
        if (ChatUtils.shouldShowProfileCard(getChatSource())) {
            showUserProfile = true
        }
        if (getTargetUserId() != CommonStore.getOfficialUid()) {
            requestUserCard(showUserProfile)
        }
        // Kept for the user-card success branch, which counts messages and looks for the latest
        // question.
        missiveList = list
        val family = UserManager.getCurrentUser()?.family
        // isNullOrEmpty is true for a null family or a null current user as well, so the family
        // guide is requested in those cases too.
        if (family?.familyId.isNullOrEmpty()) {
            requestFamilyGuide()
        }
        getMvpView()?.setPickTagVisible(list.any { MessageExtraUtils.parseMessageExtra(it)?.isPick == true })
    }

    /**
     * Both top models are inserted at index 0, so the profile card ends up above the notification.
     * The robot reply and then the say-hi GIFs go at the end, in that order.
     */
    override fun onBuildModels(modelList: ArrayList<Any>) {
        super.onBuildModels(modelList)
        notificationModel?.also { modelList.add(0, it) }
        if (showUserProfile) {
            userProfileModel?.also { modelList.add(0, it) }
        }
        robotReplyModel?.also { modelList.add(it) }
        sayHiGifModel?.also { modelList.add(it) }
    }

    override fun getViewClass(): Class<ChatPrivateView> {
        return ChatPrivateView::class.java
    }

    /**
     * Skipped when the target id is 0. A null isShowIntimateChat is stored as false before the
     * follow state is refreshed from the cache.
     */
    private fun requestUserInfo() {
        val rxObservable = object : ApiSubscriber<ChatUserBean>() {
            override fun onSuccess(result: ChatUserBean) {
                getMvpView()?.updateTitleBar(result.stageName, result.profileImage, getTargetUserId().toString())
                UserStore.setShowIntimateChat(getChatCategory(), getTargetUserId(), result.isShowIntimateChat ?: false)
                refreshFollowStatus()
            }

            override fun onNetError(tr: Throwable) {
            }

            override fun onApiError(code: Int, msg: String) {
            }

            override fun onFinish() {
            }
        }
        if (getTargetUserId() != 0L) {
            ChatService.getInstance().fetchUser(getTargetUserId()).compose(RxSchedulers.applySchedulers()).subscribe(rxObservable)
            addDisposable(rxObservable.disposable)
        }
    }

    /**
     * 不是好友 用户未解锁
     */
    fun requestOfficialTips() {
        // Returns at once when the relationship value is 1, or, before any relationship has
        // loaded, when relationship is null. A request is made only while notificationModel is
        // null. onFinish rebuilds the list whether the call succeeded or not, provided the view is
        // active.
        val unLock = relationship?.relationship == 1
        if (unLock) {
            return
        }
        val item = notificationModel
        if (item == null) {
            val rxObservable =
                object : ApiSubscriber<PaginationModel<OfficialTipsBean>>() {
                    override fun onSuccess(result: PaginationModel<OfficialTipsBean>) {

                        notificationModel = ChatNotificationMessageComponent.NotificationMessageModel.create(result.items?.firstOrNull())
                    }

                    override fun onNetError(tr: Throwable) {
                    }

                    override fun onApiError(code: Int, msg: String) {
                    }

                    override fun onFinish() {
                        if (isViewActive()) {
                            refreshModelList()
                        }
                    }
                }
            ApiClient.chatApi().imOfficialTip(getTargetUserId()).compose(RxSchedulers.applySchedulers()).subscribe(rxObservable)
            addDisposable(rxObservable.disposable)
        }
    }

    /**
     * smId is sent only when the intent's recent id differs from the one stored as read. For
     * example, intent "123" with stored "123" gives null, and stored "100" gives 123; a
     * non-numeric id also gives null. The result is cached under the same key that
     * loadCachedUserCard reads on the next open.
     */
    private fun requestUserCard(requestSayHi: Boolean) {
        val userId = getTargetUserId().toString()
        if (isUserCardRequested) return
        isUserCardRequested = true
        var smId: Long? = null
        if (recentSmId != UserStore.getReadRecentSmId(userId)) {
            smId = recentSmId?.toLongOrNull()
        }
        val rxObservable = ApiClient.chatApi().getChatPrivateUserCardInfo(userId, smId).compose(RxSchedulers.applySchedulers())
        val cacheKey = "cache_key_user_card${getChatUser().targetId}"
        RxSchedulers.cacheResult(cacheKey, rxObservable)
        addDisposable(
            rxObservable.subscribeWith(object : ApiSubscriber<ChatPrivateUserCardBean>() {
                override fun onSuccess(model: ChatPrivateUserCardBean) {
                    // The card bar and the card-loaded callback are updated for every response,
                    // whether or not the profile card is shown.
                    if (model.isShowBar) {
                        getMvpView()?.showUserCardBar(model)
                    } else {
                        getMvpView()?.hideUserCardBar()
                    }
                    getMvpView()?.onUserCardLoaded(model)
                    if (requestSayHi) {

                        val intent = getIntent()
                        // On a single-page launch, the profile and trend models are not built or
                        // changed.
                        if (!(intent?.getBooleanExtra("key_single_page", false) == true)) {
                            var needNotify = false

                            var profileModel = UserProfileComponent.ProfileCardModel()
                            profileModel = profileModel.bind(model)
                            // The list is refreshed only when the rebuilt card or trend model
                            // differs from the current one, which avoids redundant redraws.
                            if (profileModel != userProfileModel) {
                                userProfileModel = profileModel
                                needNotify = true
                            }

                            val trendModel = model.recentSm
                            // A recent trend is shown only when its smId is not the one already
                            // marked as read for this user.
                            if (trendModel != null && trendModel.smId != UserStore.getReadRecentSmId(userId)) {
                                val trendUserModel = ChatTrendsUserComponent.TrendModel().bind(trendModel, getTargetUserId())
                                if (trendUserModel != trendsUserModel) {
                                    trendsUserModel = trendUserModel
                                    needNotify = true
                                }
                            }
                            if (needNotify) {
                                if (isViewActive()) {
                                    refreshModelList(true)
                                }
                                getMvpView()?.scrollToListBottom(false)
                            }
                        }

                        getMvpView()?.updateTitleBar(model.stageName, model.profileImage, model.userId)
                        getMvpView()?.bindUserCard(model)
                        getMvpView()?.updateOnlineStatus(model.stageName, model.onlineStatus, model.onlineStatusDeeplink, model.lastActiveTime, model.userId
                            ?: "", model.roomId)
                        setGiftProgress(model.giftProgressInfo)
                        getMvpView()?.updateGiftProgress(userId, model.giftProgressInfo)
                        // The progress guide appears for progress exactly 0, or for progress
                        // exactly 50 when no answer to a question has been sent successfully in
                        // the loaded list.
                        if (model.giftProgressInfo?.progress == 0L || (model.giftProgressInfo?.progress == 50L && !hasSentAnswer(missiveList))) {
                            getMvpView()?.showGiftProgressGuide()
                        }

                        // Uses the same count as isNoUnread, so it is 0 when isNoUnread is true,
                        // and 0 when no list has loaded.
                        val messageCount = missiveList?.count { if (it.getDirection() == MessageDirection.SEND && it.getSendStatus()?.getCode() == 2) !isHiddenMissiveType(it.getMissiveType()) else if (it.getDirection() == MessageDirection.RECV) !isHiddenMissiveType(it.getMissiveType()) else false } ?: 0
                        // Prefers a visible received message that carries a question id, and
                        // otherwise takes the visible received message that comes first in the
                        // list's order.
                        val lastQuestion = missiveList?.firstOrNull { it.getDirection() == MessageDirection.RECV && !isHiddenMissiveType(it.getMissiveType()) && (MessageExtraUtils.parseMessageExtra(it)?.questionId ?: 0) > 0 }
                        val lastMessage = missiveList?.firstOrNull { it.getDirection() == MessageDirection.RECV && !isHiddenMissiveType(it.getMissiveType()) }
                        val question = lastQuestion ?: lastMessage
                        // True when the chosen message has a question id and sits after the first
                        // sent message in the list. For example, [SEND, RECV q=5] gives index 1 >
                        // 0, so true. With no sent message the index is -1, so any found question
                        // qualifies.
                        val needAnsweringAfterSend = (question?.let { MessageExtraUtils.parseMessageExtra(it) }?.questionId ?: 0) > 0 && (missiveList?.indexOf(question) ?: -1) > (missiveList?.indexOfFirst { mo -> mo.getDirection() == MessageDirection.SEND } ?: -1)
                        // When the gift-progress condition holds, a robot fast reply is requested.
                        // Otherwise the say-hi words are requested if any clause of the next
                        // condition holds, and every non-official target satisfies the last
                        // clause.
                        val showGiftProgress = shouldShowGiftProgress(model.giftProgressInfo, question, needAnsweringAfterSend)
                        if (showGiftProgress) {
                            requestFastReply(question)
                        } else if (messageCount <= 3 || isNotFromSayHi() || getTargetUserId() != CommonStore.getOfficialUid()) {
                            requestSayHiWordsList()
                        }

                        // The intent's source takes priority, and the card's source is used only
                        // when the intent gave none.
                        if (msgSource.isNullOrEmpty()) {
                            if (!model.msgSource.isNullOrEmpty()) {
                                msgSource = model.msgSource
                            }
                        }

                        if (model.isBanned) {
                            getMvpView()?.showBannedTip()
                        }
                    }
                    // Quick replies are requested after every successful card, whether or not the
                    // say-hi branch ran. The conversation event marks the user as online when
                    // onlineStatus is 1, 2 or 3.
                    requestQuickReplies()
                    RxBus.getDefault().post(
                        UpdateConversationEvent(ChatUtils.getConversationId(ChatTargetType.SINGLE, getChatUser().targetId), getChatUser().targetId, null, if (model.onlineStatus in 1..3) true else false, model.msgSource, roiChargeLevel = model.roiChargeLevel)
                    )
                }

                override fun onNetError(tr: Throwable) {
                }

                override fun onApiError(code: Int, msg: String) {
                }

                override fun onFinish() {
                    isUserCardRequested = false
                }
            }).disposable
        )
    }

    private fun requestFamilyGuide() {
        val userId = getTargetUserId().toString()
        if (isFamilyGuideRequested) return
        isFamilyGuideRequested = true
        addDisposable(
            ApiClient.chatApi().getChatPrivateUserFamilyGuide(userId).compose(RxSchedulers.applySchedulers()).subscribeWith(object : ApiSubscriber<Any>() {
                override fun onSuccess(model: Any) {
                }

                override fun onNetError(tr: Throwable) {
                }

                override fun onApiError(code: Int, msg: String) {
                }

                override fun onFinish() {
                    isFamilyGuideRequested = false
                }
            }).disposable
        )
    }

    /**
     * Anchors see only messages of type 2, and other users see only type 47, both limited to this
     * target.
     */
    private fun setupSystemEvent(event: RoomMessageEvent) {
        if (getTargetUserId() == event.getTargetId()) {
            if (UserStore.isAnchorUser() && event.getMessageType() == 2L) {
                getMvpView()?.showAnchorSystemTip(event.getContent())
            } else if (!UserStore.isAnchorUser() && event.getMessageType() == 47L) {
                getMvpView()?.showUserSystemTip(event.getContent())
            }
        }
    }

    /**
     * loading popup earns result
     */
    fun loadPopupEarns() {
        // The id is removed from the pending set before the request, so each pending entry
        // triggers the popup at most once. Errors are ignored.
        val userId = getTargetUserId().toString()
        val earnsResult = SMSelfChatHelper.getInstance()
        if (earnsResult.getPendingEarnsUserIds().contains(userId)) {
            earnsResult.getPendingEarnsUserIds().remove(userId)
            addDisposable(
                ApiClient.chatApi().popupResultRelationshipEarns(userId).compose(RxSchedulers.applySchedulers()).subscribe(this::setRelationshipEarns) {
                }
            )
        }
    }

    private fun setRelationshipEarns(result: RelationshipEarnsResult) {
        getMvpView()?.showRelationshipEarns(result)
    }

    /**
     * The cached card comes first so the title and profile can show before the network requests
     * finish.
     */
    private fun loadInitialData() {
        loadCachedUserCard()
        requestRelationship()
        loadPopupEarns()
        requestUserInfo()
    }

    /**
     * The trend is added after the last message only when it is newer. Otherwise it is marked as
     * read and a conversation update is posted instead. For example, a last message at 2000 and a
     * trend at 1500 marks it read. A null trend time counts as 0. An empty list, or a list whose
     * last item is not a MessageModel, always gets the trend.
     */
    private fun appendTrendsModel(modelList: ArrayList<Any>, trendsUserModel: ChatTrendsUserComponent.TrendModel) {
        val lastModel = modelList.lastOrNull()
        if (lastModel != null) {
            if (lastModel is MessageModel) {
                if (lastModel.messageTime < (trendsUserModel.time ?: 0L)) {
                    modelList.add(trendsUserModel)
                } else {
                    UserStore.setReadRecentSmId(getTargetUserId(), trendsUserModel.smId ?: "")
                    RxBus.getDefault().post(
                        UpdateConversationEvent(ChatUtils.getConversationId(ChatTargetType.SINGLE, getChatUser().targetId), getChatUser().targetId, null, null, null, false)
                    )
                }
            } else modelList.add(trendsUserModel)
        } else modelList.add(trendsUserModel)
    }

    private fun getMsgSourceIdFromIntent(): String? {
        return getIntent()?.getStringExtra("msg_source_id")
    }

    private fun getRecentSmIdFromIntent(): String? {
        return getIntent()?.getStringExtra("recent_sm_id")
    }

    /**
     * Either subscription, when its event matches a message in the current list, removes the robot
     * reply and disposes both subscriptions. The local variables are assigned only after subscribe
     * returns and are captured by both handlers.
     */
    private fun bindUpdateEvents() {
        var disposable: Disposable? = null
        var disposableA: Disposable? = null
        addDisposable(
            RxBus.getDefault().toObservable(UserBlockEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (findMessageModel(it.getMissive()) != null) {
                        robotReplyModel?.also {
                            markRobotMessageRemoved()
                        }
                        disposable?.dispose()
                        disposableA?.dispose()
                    }
                }.also { disposable = it }
        )
        addDisposable(
            RxBus.getDefault().toObservable(ChatUpdateEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    it.getMissives().forEach {
                        if (findMessageModel(it) != null) {
                            robotReplyModel?.also {
                                markRobotMessageRemoved()
                            }
                            disposable?.dispose()
                            disposableA?.dispose()
                        }
                    }
                }.also { disposableA = it }
        )
    }

    /**
     * The record is a JSON map from target id to removal time. Storing the current time here makes
     * requestFastReply skip this target for the rest of the same day.
     */
    private fun markRobotMessageRemoved() {
        robotReplyModel = null
        val blockUserList = Gsons.instance().fromJson<MutableMap<Long, Long>>(UserStore.getRobotReplyRecord(), object : TypeToken<MutableMap<Long, Long>>() {}.type)!!
        blockUserList[getTargetUserId()] = System.currentTimeMillis()
        val json = Gsons.instance().toJson(blockUserList)
        UserStore.setRobotReplyRecord(json)
        refreshModelList()
    }

    /**
     * Only a cleared chat for this target resets the robot reply and reloads the messages.
     */
    private fun handleRobotReset(d: ChatStateEvent) {
        if (d.isCleared() && getChatUser().targetId == d.getTargetId()) {
            robotReplyModel = null
            reloadMessages()
        }
    }

    /**
     * Does nothing for a null message, or when the robot-reply record shows a removal for this
     * target on the current day. For example, a removal stored earlier the same day blocks it,
     * while one from the previous day does not.
     */
    private fun requestFastReply(missiveEntity: MissiveEntity?) {
        missiveEntity ?: return
        val blockUserList = Gsons.instance().fromJson<MutableMap<Long, Long>>(UserStore.getRobotReplyRecord(), object : TypeToken<MutableMap<Long, Long>>() {}.type)!!
        val blockTargetTime = blockUserList[getTargetUserId()] ?: 0L
        if (DateFormatUtil.isSameDay(blockTargetTime, System.currentTimeMillis())) return
        addDisposable(
            ApiClient.chatApi().getReplyMessageForRobot(ReplyTextRobotReq(missiveEntity.getTargetId(), missiveEntity.getMessageId(), missiveEntity.getContentText())).compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : ApiSubscriber<ReplyTextRobotResp>() {
                    override fun onNetError(msg: Throwable) {
                    }

                    override fun onSuccess(model: ReplyTextRobotResp) {
                        if (!model.replyItems.isNullOrEmpty()) {
                            // The second argument is true when the source message carries a
                            // question id greater than 0.
                            robotReplyModel = ChatReplyRobotComponent.ReplyBindModel(model, MessageExtraUtils.parseMessageExtra(missiveEntity)?.questionId.let { it ?: 0 } > 0, getChatUser().stageName)
                            refreshModelList()
                            getMvpView()?.scrollToListBottom(true)
                            // Clear-event listeners are bound only once a suggestion is actually
                            // shown.
                            bindUpdateEvents()
                        }
                    }

                    override fun onApiError(error: Int, msg: String) {
                    }

                    override fun onFinish() {
                        isSayHelloRequested = false
                    }
                }).disposable
        )
    }

    /**
     * Items with empty names are filtered out, and a null item list shows nothing. The flag
     * prevents overlapping requests.
     */
    private fun requestQuickReplies() {
        if (isQuickReplyRequested) {
            return
        }
        isQuickReplyRequested = true
        val rxObservable = ApiClient.chatApi().getChatQuickReply(getTargetUserId()).compose(RxSchedulers.applySchedulers())
        val chatQuickList = object : ApiSubscriber<ChatQuickReplyResponse>() {
            override fun onSuccess(result: ChatQuickReplyResponse) {
                result.items?.run {
                    getMvpView()?.showQuickReplies(filter { !it.name.isNullOrEmpty() })
                    getMvpView()?.scrollToListBottom(true)
                }
            }

            override fun onNetError(tr: Throwable) {
            }

            override fun onApiError(code: Int, msg: String) {
            }

            override fun onFinish() {
                isQuickReplyRequested = false
            }
        }
        addDisposable(rxObservable.subscribeWith(chatQuickList).disposable)
    }

    private fun requestSayHiWordsList() {
        if (isSayHelloRequested) {
            return
        }
        isSayHelloRequested = true
        val rxObservable = ApiClient.chatApi().getPrivateSayHelloWords().compose(RxSchedulers.applySchedulers())
        val chatQuickList = object : ApiSubscriber<ChatPrivateSayHelloBean>() {
            override fun onSuccess(result: ChatPrivateSayHelloBean) {
                // GIFs are kept only when isNotFromSayHi still holds at response time, and the
                // text resource depends on isNoUnread. A null GIF list leaves the model unset.
                if (isNotFromSayHi()) {
                    result.gifs?.run {
                        sayHiGifModel = SayHiGifComponent.SayHiGifModel(
                            this, ResourceUtils.getString(if (isNoUnread) {
                                R.string.o8
                            } else {
                                R.string.n8
                            })!!, result.watermarkUrl
                        )
                        refreshModelList()
                        getMvpView()?.scrollToListBottom(true)
                        bindSayHiClearEvents()
                    }
                }
            }

            override fun onNetError(tr: Throwable) {
            }

            override fun onApiError(code: Int, msg: String) {
            }

            override fun onFinish() {
                isSayHelloRequested = false
            }
        }
        addDisposable(rxObservable.subscribeWith(chatQuickList).disposable)
    }

    /**
     * A block event for this target removes the say-hi GIFs, if any are shown, and ends this
     * subscription.
     */
    private fun bindSayHiClearEvents() {
        var disposable: Disposable? = null
        addDisposable(
            RxBus.getDefault().toObservable(UserBlockEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.getMissive().getTargetId() == getTargetUserId()) {
                        sayHiGifModel?.also {
                            sayHiGifModel = null
                            refreshModelList()
                        }
                        disposable?.dispose()
                    }
                }.also { disposable = it }
        )
    }

    /**
     * A non-numeric progress string becomes null. The type is set to 0, which
     * shouldShowGiftProgress does not accept for its question clause.
     */
    private fun handleGiftEvent(l: GiftEvent) {
        if (getTargetUserId() == l.getTargetId()) {
            giftProgress = GiftProgressInfo(l.getProgress()?.toLongOrNull(), 0)
            getMvpView()?.updateGiftProgress("${l.getTargetId()}", giftProgress)
        }
    }

    /**
     * Friendship is passed as true or null, never false. The unlocked tip appears only for a
     * follow action that makes the users friends while the relationship value is not 1. Both the
     * user info and the relationship are then refetched.
     */
    private fun handleFollowEvent(event: FollowEvent) {
        if (getTargetUserId().toString() == event.userID) {
            getMvpView()?.updateFollowState(event.isFollow, if (event.isFriend) true else null, event.userID)
            getMvpView()?.refreshFollowButton()
            if (event.isFriend && event.isFollow && event.isFollowAction == true && relationship?.relationship != 1) {
                getMvpView()?.showFriendUnlockedTip()
            }
            requestUserInfo()
            requestRelationship()
        }
    }

    /**
     * Reads the card stored by requestUserCard under the same key, and applies it on the main
     * thread.
     */
    private fun loadCachedUserCard() {
        val cacheKey = "cache_key_user_card${getChatUser().targetId}"
        addDisposable(
            RxSchedulers.readCache(cacheKey, ChatPrivateUserCardBean::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
                applyCachedUserCard(it)
            }
        )
    }

    /**
     * Sets the profile model without refreshing the list. It only shows once the list is next
     * rebuilt.
     */
    private fun applyCachedUserCard(bean: ChatPrivateUserCardBean) {
        val intent = getIntent()
        if (!(intent?.getBooleanExtra("key_single_page", false) == true)) {
            userProfileModel = UserProfileComponent.ProfileCardModel().bind(bean)
        }
        getMvpView()?.updateTitleBar(bean.stageName, bean.profileImage, bean.userId)
    }

    /**
     * Question progress is stored with type 1, the only type that lets the question clause of
     * shouldShowGiftProgress pass.
     */
    private fun handleQuestionMessage(bean: QuestionMessageBean) {
        if (getTargetUserId() == bean.targetId) {
            giftProgress = GiftProgressInfo(bean.progress, 1)
            getMvpView()?.updateGiftProgress(bean.targetId.toString(), giftProgress)
        }
    }

    private fun handleTick(l: Long) {
        getMvpView()?.showReturnGiftGuide()
    }

    private fun handleUserEntity(entity: UserEntity) {
        updateUserInfo(entity)
    }

    /**
     * Called from requestUserCard with the card's progress, which replaces whatever
     * handleGiftEvent or handleQuestionMessage stored before.
     */
    fun setGiftProgress(giftProgress: GiftProgressInfo?) {
        this.giftProgress = giftProgress
    }

    /**
     * True when the list has no counted messages or no sent message with status code 2, and the
     * intent was not opened from say-hi. A missing extra counts as not from say-hi.
     */
    private fun isNotFromSayHi() = (isNoUnread || noFailedSend) && getIntent()?.getBooleanExtra("chat_is_from_say_hi", false) != true

    /**
     * True when any loaded message is a sent question answer, meaning it has a question id and
     * send status code 2.
     */
    private fun hasSentAnswer(listWhenEnter: List<MissiveEntity>?): Boolean {
        return listWhenEnter?.firstOrNull {
            (MessageExtraUtils.parseMessageExtra(it)?.questionId ?: 0) > 0 &&
                it.getDirection() == MessageDirection.SEND && it.getSendStatus()?.getCode() == 2
        } != null
    }

    /**
     * The first clause reduces to !isNoUnread && noFailedSend. Otherwise it needs a question
     * message, answered true, type 1 and progress below 100, with null progress counted as 0. For
     * example, isNoUnread false, noFailedSend true gives true at once, while type 1 with progress
     * 100 fails the second clause.
     */
    private fun shouldShowGiftProgress(
        giftProgress: GiftProgressInfo?,
        lastReceivedMessage: MissiveEntity?,
        answered: Boolean
    ) = !(isNoUnread || !noFailedSend) ||
        ((lastReceivedMessage != null) &&
            ((MessageExtraUtils.parseMessageExtra(lastReceivedMessage)?.questionId ?: 0) > 0) &&
            answered && (giftProgress != null && giftProgress.type == 1 && (giftProgress.progress ?: 0L) < 100L))

    /**
     * Only a launch with this exact message source sends the broker message, and its result and
     * errors are ignored.
     */
    private fun sendCoinSellerBroker() {
        if (msgSource != "recommend_coin_seller_system_msg") {
            return
        }
        addDisposable(
            ApiClient.chatApi().sendBrokerMessage(UserManager.getCurrentUserId(), coinSellerId).compose(RxSchedulers.applySchedulers()).subscribe({}, {})
        )
    }

    companion object
}
