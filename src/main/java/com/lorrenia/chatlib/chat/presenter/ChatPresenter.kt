/*
 * Drives a chat screen for one conversation, either one-to-one or group, by keeping an ordered
 * list of display models: time separators, message models and an optional unread divider, all
 * built from the IM store's missives. attachView registers event subscriptions once, resets the
 * connection state, reloads the newest page and fetches target or group info; loadMoreMessages
 * later inserts older pages at insertIndex. Missives arriving through RxBus events or the missive
 * listener pass filterTargetMissive and are then inserted or updated by message id. Every change
 * is pushed to the view as a copy of the list, with the connection header in front and a tail
 * spacer at the end. Outgoing content goes through message senders to ChatManager, and gift
 * missives are tracked separately to count and reach unplayed gifts.
 */
package com.lorrenia.chatlib.chat.presenter

import account.AccountManager2
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import appinfo.AppInfo
import speak.LoginChecker
import speak.checkBannedSpeak
import chatevent.ChatModelChangeEvent
import chatevent.MissiveActionEvent
import chatevent.RemoveConversationEvent
import app.chat.ChatView
import app.chat.SendGifPresenter
import chatnet.ChatHttpClient
import chatrepo.ChatInfoRepository
import com.lorrenia.chatlib.ChatLogger
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.ChatTypeMapper
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatSVGABean
import com.lorrenia.chatlib.bean.ChatTargetProfileBean
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.chatlib.bean.sender.BaseMessageSender
import com.lorrenia.chatlib.bean.sender.GifMessageSender
import com.lorrenia.chatlib.bean.sender.ImageMessageSender
import com.lorrenia.chatlib.bean.sender.SharePostMessageSender
import com.lorrenia.chatlib.bean.sender.ShareRecordingMessageSender
import com.lorrenia.chatlib.bean.sender.SvgaMessageSender
import com.lorrenia.chatlib.bean.sender.TextMessageSender
import com.lorrenia.chatlib.bean.sender.VoiceMessageSender
import com.lorrenia.chatlib.chat.ChatMessageFilter
import com.lorrenia.chatlib.chat.component.FamilyAnnouncementAdapter
import com.lorrenia.chatlib.chat.component.UnreadDividerComponent
import com.lorrenia.chatlib.chat.component.UnsupportedMessageComponent
import com.lorrenia.chatlib.chat.component.activity.ChatActivityComponentOther
import com.lorrenia.chatlib.chat.component.activity.ChatActivityComponentSelf
import com.lorrenia.chatlib.chat.component.friendship.InviteResendComponent
import com.lorrenia.chatlib.chat.component.friendship.InviteSoulmateComponent
import com.lorrenia.chatlib.chat.component.recording.SelfShareRecordingComponent
import com.lorrenia.chatlib.chat.component.recording.ShareRecordingComponent
import com.lorrenia.chatlib.chat.component.share.ShareCardAdapter
import com.lorrenia.chatlib.chat.component.share.ShareCardComponent
import com.lorrenia.chatlib.chat.component.voice.VoiceMessageAdapter
import com.lorrenia.chatlib.chat.component.voice.VoiceMessageCell
import com.lorrenia.chatlib.chat.model.GetChatBottomGifResponse
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ChatActivityEntity
import com.lorrenia.chatlib.entity.ChatFamilyAnnouncementEntity
import com.lorrenia.chatlib.entity.ChatGiftEntity
import com.lorrenia.chatlib.entity.ChatGiftIntimacyInfoEntity
import com.lorrenia.chatlib.entity.ChatUserIntroEntity
import com.lorrenia.chatlib.entity.InviteSoulmateEntity
import com.lorrenia.chatlib.entity.RelationshipMessageEntity
import com.lorrenia.chatlib.entity.SayHelloEntity
import com.lorrenia.chatlib.entity.SharePostEntity
import com.lorrenia.chatlib.entity.ShareRecordingEntity
import com.lorrenia.chatlib.entity.ShareUserEntity
import com.lorrenia.chatlib.network.ApiService
import com.lorrenia.common.component.TailSpaceComponent
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.UserEntity
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.imsdk.entity.content.AudioContentEntity
import com.lorrenia.imsdk.entity.content.CreateGroupContentEntity
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.imsdk.entity.content.JoinGroupContentEntity
import com.lorrenia.imsdk.entity.content.KickUserContentEntity
import com.lorrenia.imsdk.entity.content.LeaveGroupContentEntity
import com.lorrenia.imsdk.entity.content.NotifyContentEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.imsdk.entity.content.UpdateGroupContentEntity
import com.lorrenia.quasato.chatinterfacelib.bean.ChatGiftBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.FamilyDisband
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtilKt
import com.lorrenia.quasato.core.toolkit.date.ChatTimeFormatter
import com.lorrenia.quasato.core.toolkit.executors.MainExecutor
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.general.gif.ChatGameResourceEntity
import com.lorrenia.quasato.general.view.hashtag.model.AtTag
import com.lorrenia.quasato.user.model.BlockEvent
import com.lorrenia.quasato.user.model.TaskGuidesBean
import com.lorrenia.quasato.user.model.UserModel
import contenttype.ContentTypes
import app.chat.gift.GiftMessageCell
import app.chat.gift.GiftMessageItem
import http.ResponseCallback
import httpmodel.FamilyBean
import im.MissiveDirection
import im.MissiveFlags
import im.MissiveStatus
import im.MissiveType
import chat.image.select.ImageMessageCell
import chat.image.select.ImageMessageProvider
import imevent.ConnectionStateEvent
import imevent.MissiveListEvent
import im.callback.MissiveListListener
import imsupport.ImNotifier
import util.UserIdUtils
import chat.cards.SelfIntroCard
import chat.cards.UserIntroCard
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo
import msgextra.MissiveExtraUtils
import chat.relationship.OtherRelationshipMessageBinder
import chat.relationship.SelfRelationshipMessageBinder
import rxutil.RxBus
import rxutil.RxTransformers
import statuscell.ConnectionStatusComponent
import systemcell.PendingMessageComponent
import com.lorrenia.chatlib.chat.component.system.ChatFamilyNewerComponentOther
import com.lorrenia.chatlib.chat.component.system.ChatFamilyNewerComponentSelf
import com.lorrenia.chatlib.chat.component.system.ChatNotificationMessageComponent as SystemNotifyComponent
import com.lorrenia.chatlib.chat.component.system.ChatTimeComponent
import chat.feed.ReferredFeedComponent
import chat.feed.ReferredFeedMessageCell
import app.chat.usercard.UserCardAdapter
import app.chat.usercard.UserCardComponent
import app.session.LoginApi
import userdata.UserManager
import app.session.UserPrefs
import userevent.GroupInfoEvent
import userevent.UserInfoEvent
import voiceplay.VoicePlayer
import java.util.ArrayList
import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.general.R as GeneralR

/**
 * Subclasses must supply updateUserInfo, onReset, getLogParams and getReceiverUser. As a
 * MissiveListListener it is registered in registerEvents and removed in destroy.
 */
abstract class ChatPresenter<T : ChatView> : SendGifPresenter<T>(), MissiveListListener {

    /**
     * Position in mModels where an older page is inserted. reloadMessages resets it to 0, so by
     * default an older page lands at the very front of the list.
     */
    protected var insertIndex = 0

    /**
     * Guards registerEvents, so repeated attachView calls do not add a second set of bus
     * subscriptions or listeners.
     */
    private var subscribed = false

    /**
     * Cleared on every reload so a pending-message row from the previous load is not carried over.
     */
    protected var pendingCallback: PendingMessageComponent.PendingModel? = null

    /**
     * Chat type given to every outgoing sender, and mapped to a missive type when onStop clears
     * unread. Stays null until something assigns it.
     */
    protected var conversationType: Conversation.ConversationType? = null

    /**
     * Created on the first state change and put at position 0 of each list shown. It is dropped
     * two seconds after the state becomes 1.
     */
    private var statusHeader: ConnectionStatusComponent.StatusModel? = null

    /**
     * Set when reloadMessages inserts an unread divider; only removeUnreadDivider clears it.
     */
    protected var hasUnreadDivider = false
        private set

    /**
     * Counts GIF searches actually sent. It is reset only when the keyword is cleared, so at most
     * two requests go out until the input is emptied.
     */
    private var gifSearchCount = 0

    /**
     * Filled by the group detail request. Its member map supplies the IM user attached to each
     * message model.
     */
    private var groupDetail: GroupDetailBean? = null

    /**
     * False while reloadMessages is running, true once the first page has been turned into models.
     */
    protected var loaded = false

    protected val tag: String = javaClass.simpleName

    /**
     * Read once on first use; an empty string when the account has no user id.
     */
    protected val selfUserId: String by lazy { AccountManager2.get().getUserId() ?: "" }

    protected val selfName: String by lazy { AccountManager2.get().getUserName() ?: "" }

    protected var mModels: ArrayList<Any> = arrayListOf()
        private set

    /**
     * Read from the "chatBean" parcelable extra; the non-null assertion throws if the intent or
     * the extra is missing, so first access must come after the intent is available.
     */
    protected val targetProfile: ChatTargetProfileBean by lazy {
        getIntent()?.getParcelableExtra<ChatTargetProfileBean>("chatBean")!!
    }

    /**
     * Defaults to 0 when the extra is absent or there is no intent.
     */
    protected val showFlag: Int by lazy {
        getIntent()?.getIntExtra("KEY_SHOW_FLAG", 0) ?: 0
    }

    /**
     * Conversation key used for loading, filtering and unread handling. A "chatType" of "1" (also
     * the default) converts the profile id through UserIdUtils before parsing; any other type
     * parses the raw id. For example, chatType "2" with id "12345" gives 12345L, and an
     * unparseable id gives 0L, which disables target info loading.
     */
    protected val targetId: Long by lazy {
        val chatType = getIntent()?.getStringExtra("chatType") ?: "1"
        if (chatType == "1") {
            UserIdUtils.toUserId(targetProfile.targetId).toLongOrNull() ?: 0L
        } else {
            targetProfile.targetId?.toLongOrNull() ?: 0L
        }
    }

    /**
     * Same chatType rule as targetId: "1" or a missing extra gives SINGLE, and any other value
     * gives GROUP.
     */
    private val category: MissiveType by lazy {
        val chatType = getIntent()?.getStringExtra("chatType") ?: "1"
        if (chatType == "1") MissiveType.SINGLE else MissiveType.GROUP
    }

    /**
     * Last applied connection state. It starts at 1, so the setConnectionState(1) call in
     * attachView changes nothing and no header appears until a different state arrives.
     */
    private var state = 1

    /**
     * Appended after every model in each list sent to the view, adding 35dp of trailing space.
     */
    private val tailItem = TailSpaceComponent.AnnouncementTailItem(
        GeneralR.color.I,
        ResourceUtils.dp2px(35f)
    )

    protected val mApi: ApiService by lazy { ChatHttpClient.getApi() }

    /**
     * Gift missives of this conversation not yet marked as played. loadGiftMissives and
     * onReceiveMissive append to it, and removePlayedGifts prunes it.
     */
    private val missives = mutableListOf<MissiveEntity>()

    /**
     * Term of the GIF search in progress. Cleared when that search finishes, so the same term can
     * be searched again later.
     */
    protected var keyWord = ""

    /**
     * Acts only when the state actually changes. Any new state shows the header with that value;
     * for 1 a removal is also scheduled. For example, 1→2 shows a header holding 2 until the next
     * change, and 2→1 shows 1 for 2000ms. The delayed task nulls the header without checking the
     * current state.
     */
    private fun setConnectionState(status: Int) {
        if (this.state != status) {
            this.state = status
            if (statusHeader == null) {
                statusHeader = ConnectionStatusComponent.StatusModel()
            }
            statusHeader?.status = state
            if (this.state == 1) {
                // hide the connected header after a short while
                MainExecutor.postDelayed({
                    statusHeader = null
                    notifyModelChanged()
                }, 2000L)
            }
            com.quavarex.lego.a_2.g(statusHeader)
            notifyModelChanged()
        }
    }

    /**
     * Finds an existing model by a linear search on messageId. A new missive is built with
     * isNewMessage = true and appended; scrolling to the bottom happens only for new missives and
     * only when asked. A known missive updates its model in place, and the view refreshes just
     * that model.
     */
    private fun insertOrUpdateModelWithMessage(missive: MissiveEntity?, scrollToBottom: Boolean? = false) {
        missive ?: return

        val model = mModels.firstOrNull {
            it is MessageModel && it.messageId == missive.messageId
        } as? MessageModel
        if (model == null) {
            appendModel(createModelFrom(missive, true))
            if (scrollToBottom == true) {
                getMvpView()?.scrollToBottom(false)
            }
        } else {
            model.update(missive)
            getMvpView()?.updateModel(model)
        }
    }

    /**
     * Adds a time separator when there is no earlier message or the gap exceeds two minutes. For
     * example, last 10:00:00 and new 10:02:01 is a gap of 121000ms, which is over 120000, so a
     * separator is added; 10:01:30 would not get one.
     */
    private fun appendModel(model: MessageModel?) {
        model ?: return

        val lastTime = getLastMessageTime()
        if (lastTime == 0L || (model.messageTime - lastTime) > 2 * 60 * 1000) {
            mModels.add(ChatTimeComponent.TimeModel(formatTime(model.messageTime)))
        }

        model.setImUser(groupDetail?.memberMaps?.get(model.senderIMId))
        mModels.add(model)

        notifyModelChanged()
    }

    private fun isSentBySelf(missive: MissiveEntity): Boolean {
        return missive.direction == MissiveDirection.SEND
    }

    private fun formatTime(time: Long): String {
        return ChatTimeFormatter.format(time, TimeUnit.MILLISECONDS)
    }

    /**
     * The first MessageModel is the oldest one loaded. It serves as the cursor for
     * loadMoreMessages, and 0 tells that method there is nothing to page from.
     */
    private fun getFirstMessageId(): Long {
        return (mModels.firstOrNull { it is MessageModel } as? MessageModel)?.messageId ?: 0L
    }

    /**
     * Scans backwards for the newest message time and stops at index 1, so an item at index 0 is
     * never read. A result of 0 makes the next appended message start with a time separator.
     */
    private fun getLastMessageTime(): Long {
        for (i in mModels.size - 1 downTo 1) {
            val item = mModels[i]
            if (item is MessageModel) {
                return item.messageTime
            }
        }
        return 0L
    }

    /**
     * Uses the same chatType rule as targetId, and skips the request entirely when targetId is 0.
     * Both request disposables go through addDispose so they end with the presenter.
     */
    private fun loadTargetInfo() {
        val chatType = getIntent()?.getStringExtra("chatType") ?: "1"
        if (chatType == "1") {
            if (targetId != 0L) {
                val callback = ChatInfoRepository.get()
                    .getUserInfo(targetId.toString())
                    .compose(RxTransformers.ioToMain())
                    .subscribeWith(ChatUserCallback())
                addDispose(callback.disposable)
            }
        } else if (chatType == "2" && targetId != 0L) {
            // doOnNext stores the group detail and hands the member map to the view before the
            // scheduler switch and before onSuccess. Models built afterwards can then attach
            // member info.
            val callback = ChatInfoRepository.get()
                .getGroupDetail(targetId.toString())
                .doOnNext { groupDetailBean ->
                    this.groupDetail = groupDetailBean
                    getMvpView()?.setGroupMembers(groupDetailBean.memberMaps)
                }
                .compose(RxTransformers.ioToMain())
                .subscribeWith(object : ResponseCallback<GroupDetailBean>() {
                    override fun onApiError(code: Int, msg: String?) {
                        // Only this API code changes the screen; every other error code is
                        // ignored.
                        if (code == 1300000) {
                            getMvpView()?.showGroupDisabled(msg)
                        }
                    }

                    override fun onSuccess(model: GroupDetailBean) {
                        // Compares the stored conversation title and avatar with the server
                        // values. Only on a difference does it broadcast GroupInfoEvent and update
                        // the store, so unchanged groups cause no writes. Lookup errors are
                        // swallowed.
                        val groupId = model.groupId?.toLongOrNull()
                        if (groupId != null) {
                            ChatManager.get()
                                .getConversationUser(groupId, MissiveType.GROUP)
                                .subscribe({ entity ->
                                    if (entity.title != model.groupName || entity.avatar != model.image) {
                                        RxBus.get().post(
                                            GroupInfoEvent(
                                                model.groupId.toString(),
                                                model.groupName.toString(),
                                                model.image.toString()
                                            )
                                        )
                                        ChatManager.get().updateConversationInfo(
                                            groupId,
                                            MissiveType.GROUP,
                                            model.groupName,
                                            model.image
                                        )
                                    }
                                }, {
                                })
                        }

                        // A missing role counts as not owner. The disband view appears only when
                        // the detail carries disband info.
                        val isOwner = model.selfUserBean?.role?.isOwner() ?: false
                        model.disband?.let { disband ->
                            getMvpView()?.showFamilyDisband(isOwner, disband)
                        }
                    }

                    override fun onFinish() {
                    }

                    override fun onNetError(tr: Throwable) {
                    }
                })
            addDispose(callback.disposable)
        }
    }

    /**
     * Every subscription observes on the main thread, is tied to the presenter through addDispose,
     * and swallows errors so the stream stays alive.
     */
    private fun registerEvents() {
        if (subscribed) {
            return
        }

        subscribed = true
        // A sticky observable replays the last ConnectionStateEvent, so the header reflects the
        // current connection as soon as the screen subscribes.
        addDispose(
            RxBus.get().toStickyObservable(ConnectionStateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    setConnectionState(event.state)
                }, {
                })
        )

        // Each missive in a batch is filtered to this conversation and handled on its own, with a
        // view change callback for every match.
        addDispose(
            RxBus.get().toObservable(MissiveListEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    event.missives.forEach { item ->
                        filterTargetMissive(item)?.let { missive ->
                            onReceiveMissive(missive)
                            getMvpView()?.onMissiveChanged()
                        }
                    }
                }, {
                })
        )

        addDispose(
            RxBus.get().toObservable(MissiveActionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    onMissiveAction(event)
                }, {
                })
        )

        addDispose(
            RxBus.get().toObservable(ChatModelChangeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    getMvpView()?.updateModel(event.model)
                }, {
                })
        )

        // Blocking the chat target deletes the stored conversation and reloads, which leaves an
        // empty list.
        addDispose(
            RxBus.get().toObservable(BlockEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    if (event.isBlocked && event.userID == targetId.toString()) {
                        ChatManager.get().deleteConversation(targetId, category).subscribeQuietly()
                        reloadMessages()
                    }
                }, {
                })
        )

        // The user id from the event is converted to an IM id before being handed to the subclass.
        addDispose(
            RxBus.get().toObservable(UserInfoEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    updateUserInfo(UserInfo(UserIdUtils.toImId(event.userId), event.name, Uri.parse(event.avatar)))
                }, {
                })
        )

        // Removed in destroy; the subscribed flag keeps it from being added twice.
        ChatManager.get().addMissiveListener(this)
    }

    /**
     * Ignores actions for other conversations. It maps the result code to a toast, picks a source
     * label for logging, logs only successful sends, and then inserts or updates the model with
     * scrolling. Codes not listed show no toast.
     */
    private fun onMissiveAction(event: MissiveActionEvent) {
        val missive = filterTargetMissive(event.missive) ?: return
        val tip: Any? = when (event.code) {
            1 -> R.string.Q2
            2 -> R.string.T2
            3 -> R.string.S2
            4 -> R.string.U2
            5 -> R.string.W2
            1500021 -> R.string.X2
            1500003 -> R.string.b3
            1500004 -> R.string.V2
            1500005 -> R.string.b3
            // This entry is already a formatted String rather than a resource id, which is why tip
            // is typed Any and checked below.
            1500006 -> ResourceUtils.formatString(R.string.n3, "3")
            1500007 -> R.string.o3
            1500008 -> R.string.R2
            1500009 -> R.string.h4
            1500010 -> R.string.P2
            1500016 -> R.string.a3
            1500017 -> R.string.Y2
            1500018 -> R.string.Z2
            else -> null
        }

        when (tip) {
            is Int -> {
                ToastUtilKt.showToast(tip)
            }
            is String -> {
                ToastUtilKt.showToastText(tip)
            }
        }

        val params = getLogParams()
        val sayHiMsgId = MissiveExtraUtils.getExtra(missive)?.sayHiMsgId ?: 0
        // Labels are tried in order: a positive sayHiMsgId wins over a reply message, which wins
        // over a welcome message. Missives with none of these log a null source.
        val source = when {
            sayHiMsgId > 0 -> {
                "sayhi"
            }
            MissiveExtraUtils.getExtra(missive)?.replyMessage == true -> {
                "quick_reply"
            }
            MissiveExtraUtils.getExtra(missive)?.isWelcome == true -> {
                "welcome"
            }
            else -> null
        }
        // Only PROCEED triggers the send log; FAILURE records the error code into params, and
        // other statuses do nothing here.
        when (missive.status) {
            MissiveStatus.PROCEED -> logSendMessage(params, missive, source)
            MissiveStatus.FAILURE -> {
                params["errorcode"] = event.errorCode
            }
            else -> {
            }
        }
        insertOrUpdateModelWithMessage(missive, true)
        getMvpView()?.onMissiveChanged()
    }

    /**
     * Same sender type as sendShareContent; both build a SharePostMessageSender for the current
     * target.
     */
    fun sendSharePost(chatShareBean: ChatShareBean) {
        sendMessage(SharePostMessageSender(targetProfile.targetId, conversationType, chatShareBean))
    }

    fun sendShareRecording(chatRecordingBean: ChatRecordingBean) {
        sendMessage(ShareRecordingMessageSender(targetProfile.targetId, conversationType, chatRecordingBean))
    }

    fun sendShareContent(chatShareBean: ChatShareBean) {
        this.sendMessage(
            SharePostMessageSender(
                this.targetProfile.targetId,
                this.conversationType,
                chatShareBean
            )
        )
    }

    /**
     * Copies the missive into the model. Avatar and name come from the current user for sent
     * missives, or from the missive's sender for received ones. A received missive without a
     * sender keeps the model's existing avatar and name, and a null argument does nothing.
     */
    open fun fillModel(chatModel: MessageModel?, missive: MissiveEntity?) {
        if (missive != null && chatModel != null) {
            chatModel.update(missive)
            if (isSentBySelf(missive)) {
                val user = UserManager.getCurrentUser()
                chatModel.userAvatar = user?.avatar
                chatModel.senderName = user?.stageName
            } else {
                missive.sender?.let {
                    chatModel.userAvatar = it.avatar
                    chatModel.senderName = it.title
                }
            }
        }
    }

    /**
     * Expects models in ascending time order and adds a time separator at each gap over 120000ms.
     * A newer page continues from the last shown time, while an older page starts from 0, so its
     * first model always gets a separator. For example, times 10:00, 10:01, 10:05 on an older page
     * give separators before 10:00 and 10:05. The view is notified even when models is empty.
     */
    protected fun addDataToModels(models: List<MessageModel>, isOldPage: Boolean) {
        if (models.isNotEmpty()) {
            val list = arrayListOf<Any>()
            var old: Long = if (!isOldPage) getLastMessageTime() else 0L
            models.forEach { model ->
                model.setImUser(groupDetail?.memberMaps?.get(model.senderIMId))
                if (old == 0L || model.messageTime - old > 120000) {
                    list.add(ChatTimeComponent.TimeModel(formatTime(model.messageTime)))
                }
                old = model.messageTime
                list.add(model)
            }
            if (isOldPage) {
                mModels.addAll(insertIndex, list)
            } else {
                mModels.addAll(list)
            }
        }

        notifyModelChanged()

        StringBuilder().append("addDataToModels: ").append(mModels.size).append('/').append(isOldPage)
    }

    /**
     * True for six content types: group create, join, leave, kick and update, plus generic notify
     * content. These are all rendered by one notification model in createModelFrom.
     */
    fun isSystemContent(content: AbstractContentEntity?): Boolean {
        return content is CreateGroupContentEntity ||
                content is JoinGroupContentEntity ||
                content is LeaveGroupContentEntity ||
                content is KickUserContentEntity ||
                content is UpdateGroupContentEntity ||
                content is NotifyContentEntity
    }

    /**
     * Releases the shared VoicePlayer and stops receiving missive list callbacks.
     */
    override fun destroy(changeConfig: Boolean) {
        super.destroy(changeConfig)
        VoicePlayer.get().release()
        ChatManager.get().removeMissiveListener(this)
    }

    /**
     * The order matters: subscriptions go first so events during loading are not lost, then the
     * state reset, the message reload and finally the target info request. The reload is also the
     * first read of targetId and category.
     */
    override fun attachView(view: T) {
        super.attachView(view)

        ChatLogger.logPageShow(selfUserId, getLogParams())

        registerEvents()

        setConnectionState(1)
        reloadMessages()

        loadTargetInfo()
    }

    /**
     * Returns the entity if it is a missive of the current conversation, else null.
     */
    protected fun filterTargetMissive(anyEntity: Any?): MissiveEntity? {
        // Matches on targetId alone; the missive type is not compared.
        val entity = anyEntity as? MissiveEntity
        if (entity != null && targetId == entity.targetId) {
            return entity
        }
        return null
    }

    /**
     * The callback keeps the disband object, so a success can flip its pre-disband flag and
     * redisplay it.
     */
    fun cancelPreDisbandFamily(disband: FamilyDisband) {
        val callback = FamilyDisbandCallback(disband, this@ChatPresenter)
        ChatHttpClient.getApi()
            .cancelPreDisbandFamily()
            .compose(RxTransformers.ioToMain())
            .subscribe(callback)
        addDispose(callback.disposable)
    }

    /**
     * Clears all list state and calls onReset and resetLoadState. It then reads the unread count
     * and loads that many newest missives, clamped to 20..200: 5 unread loads 20, and 350 loads
     * 200. Unread is cleared after the list arrives. The draft and gift missives load in parallel.
     */
    open fun reloadMessages() {
        loaded = false
        mModels.clear()
        insertIndex = 0
        pendingCallback = null

        onReset()

        resetLoadState()
        var unreadCount = 0

        val startId = targetId
        val type = category
        addDispose(
            ChatManager.get()
                .getUnreadCount(startId, type)
                .flatMap { count: Int ->
                    unreadCount = count
                    ChatManager.get().loadMissives(startId, type, Long.MAX_VALUE, count.coerceIn(20, 200))
                }
                .doOnNext {
                    ChatManager.get().clearUnread(startId, type)
                }
                .subscribe({ list: List<MissiveEntity> ->
                    mModels.clear()
                    onMissivesLoaded(list)

                    val items: MutableList<Any> = list.toMutableList<Any>()
                    var unreadDivider: UnreadDividerComponent.ChatUnreadDividerModel? = null

                    // The store returns the newest missives first, so the unread ones are items 0
                    // until count-1. The divider goes at min(unread, size) and takes the oldest
                    // unread missive's data. For example, 3 unread of 20 puts it at index 3, and
                    // after reversal it sits just above the three newest messages.
                    if (unreadCount > 0 && items.isNotEmpty()) {
                        val pos = unreadCount.coerceAtMost(items.size)

                        hasUnreadDivider = true

                        unreadDivider = UnreadDividerComponent.ChatUnreadDividerModel(pos)
                        unreadDivider.update(items[pos - 1] as MissiveEntity)

                        items.add(pos, unreadDivider)
                    }

                    getMvpView()?.setMessageListVisibility(View.VISIBLE)
                    // the store returns the newest missives first
                    val results = items.reversed().mapNotNull { item ->
                        if (item is MissiveEntity) createModelFrom(item) else item as MessageModel
                    }
                    addDataToModels(results, isOldPage = false)
                    // Jumps to the divider when there is one so the first unread message is in
                    // view; otherwise the list shows the newest message.
                    if (hasUnreadDivider) {
                        getMvpView()?.scrollToModel(unreadDivider, true)
                    } else {
                        getMvpView()?.scrollToBottom(false)
                    }
                    loaded = true
                }, {
                    it.message
                })
        )
        loadGiftMissives()

        addDispose(
            ChatManager.get().getDraft(startId, type)
                .subscribe({
                    getMvpView()?.showDraft(it)
                }, {
                })
        )
    }

    /**
     * The listener runs only when speaking is allowed. With the remote check enabled, a ban shows
     * the banned view, and both a non-ban and a failed request hide it and proceed. With the check
     * disabled, the local LoginChecker flag decides.
     */
    fun checkBannedSpeak(bannedListener: BannedListener) {
        if (LoginChecker.isCheckEnabled()) {
            addDispose(
                LoginApi.checkBannedSpeak()
                    .subscribe({ status ->
                        if (status.isBannedSpeak == true) {
                            getMvpView()?.showBannedSpeak()
                        } else {
                            getMvpView()?.hideBannedSpeak()
                            bannedListener.success()
                        }
                    }, {
                        getMvpView()?.hideBannedSpeak()
                        bannedListener.success()
                    })
            )
        } else if (LoginChecker.isBanned()) {
            getMvpView()?.showBannedSpeak()
        } else {
            getMvpView()?.hideBannedSpeak()
            bannedListener.success()
        }
    }

    /**
     * Listener callback that may arrive off the main thread. Missives for this conversation are
     * collected first and then handled one by one on the main thread, where the model list is
     * changed.
     */
    override fun onMissiveListLoaded(missives: List<MissiveEntity?>?) {
        val targetMissives = missives.orEmpty().filterNotNull().filter { targetId == it.targetId }
        if (targetMissives.isNotEmpty()) {
            AndroidSchedulers.mainThread().scheduleDirect {
                targetMissives.forEach { onReceiveMissive(it) }
            }
        }
    }

    /**
     * Loads 20 missives older than the oldest shown one, reverses them to ascending order and
     * inserts them at insertIndex. The loading indicator is cleared on success, on error and when
     * no message exists yet.
     */
    fun loadMoreMessages() {
        val firstId = getFirstMessageId()
        if (firstId > 0L) {
            addDispose(
                ChatManager.get()
                    .loadMissives(targetId, category, firstId, 20)
                    .subscribe({ missive: List<MissiveEntity> ->
                        if (missive.isNotEmpty()) {
                            val chatModels = missive.reversed().mapNotNull { createModelFrom(it) }
                            addDataToModels(chatModels, true)
                        }
                        getMvpView()?.setLoadingMore(false)
                    }, {
                        getMvpView()?.setLoadingMore(false)
                        it.message
                    })
            )
        } else {
            getMvpView()?.setLoadingMore(false)
        }
    }

    /**
     * Maps conversationType rather than using category, so unread is cleared with whatever type
     * the subclass set.
     */
    override fun onStop() {
        super.onStop()
        val type = ChatTypeMapper.toMissiveType(conversationType)
        ChatManager.get().clearUnread(targetId, type)
    }

    /**
     * Picks a model class from the content type and direction, and the first matching branch wins.
     * Content of an unknown type becomes an unsupported model when received, but null when sent,
     * so it is not shown. New images start not ready while loaded ones are ready. A null result
     * also skips fillModel and member lookup.
     */
    protected open fun createModelFrom(message: MissiveEntity?, isNewMessage: Boolean = false): MessageModel? {
        message ?: return null
        val fromSelf = isSentBySelf(message)
        val content = message.content

        val model: MessageModel? = when {
            content is TextContentEntity -> {
                if (fromSelf) ReferredFeedComponent.FeedMessageModel()
                else ReferredFeedMessageCell.FeedMessageModel()
            }
            content is ImageContentEntity -> {
                (if (fromSelf) ImageMessageProvider.ImageMessageModel()
                else ImageMessageCell.ImageMessageModel()).also {
                    it.ready = !isNewMessage
                }
            }
            content is AudioContentEntity -> {
                if (fromSelf) VoiceMessageAdapter.VoiceMessageModel()
                else VoiceMessageCell.VoiceMessageDetailModel()
            }
            content is ShareRecordingEntity -> {
                if (fromSelf) SelfShareRecordingComponent.ShareRecordingModelHolder()
                else ShareRecordingComponent.ShareRecordingDetailModelHolder()
            }
            isSystemContent(content) -> {
                SystemNotifyComponent.NotificationMessageModel()
            }
            content is SharePostEntity -> {
                if (fromSelf) ShareCardAdapter.ShareCardModel()
                else ShareCardComponent.ShareCardModel()
            }
            content is ChatGiftEntity -> {
                if (fromSelf) GiftMessageItem.GiftMessageModel()
                else GiftMessageCell.GiftMessageModel()
            }
            content is ChatActivityEntity -> {
                if (fromSelf) ChatActivityComponentSelf.SelfActivityModel()
                else ChatActivityComponentOther.OtherActivityModel()
            }
            content is SayHelloEntity -> {
                if (fromSelf) ChatFamilyNewerComponentSelf.ChatFamilyNewerSelfModel()
                else ChatFamilyNewerComponentOther.ChatFamilyNewerOtherModel()
            }
            content is RelationshipMessageEntity -> {
                if (fromSelf) SelfRelationshipMessageBinder.SelfRelationshipMessageModel()
                else OtherRelationshipMessageBinder.OtherRelationshipMessageModel()
            }
            content is ChatFamilyAnnouncementEntity -> {
                FamilyAnnouncementAdapter.AnnouncementItem()
            }
            content is ChatUserIntroEntity -> {
                if (fromSelf) SelfIntroCard.SelfIntroModel()
                else UserIntroCard.UserIntroModel()
            }
            content is ShareUserEntity -> {
                if (fromSelf) UserCardComponent.UserCardModel()
                else UserCardAdapter.UserCardModel()
            }
            content is InviteSoulmateEntity -> {
                if (fromSelf) InviteResendComponent.InviteResendModel()
                else InviteSoulmateComponent.InviteSoulmateModel()
            }
            !fromSelf -> {
                UnsupportedMessageComponent.UnsupportedModel()
            }
            else -> null
        }

        fillModel(model, message)

        // Any relationship missive refreshes the user's relations, even when no model was built.
        if (message.content is RelationshipMessageEntity) {
            LoginApi.refreshUserRelation(UserManager.getUserId()).subscribeQuietly()
        }

        // system notices that need a newer app version are hidden
        if (model is SystemNotifyComponent.NotificationMessageModel) {
            val minVersion = model.minAndroidVersion
            if (minVersion != null && ScreenUtils2.compareVersion(AppInfo.getVersionName(), minVersion) < 0) {
                return null
            }
        }

        // Attaches the group member for this sender when group details are already loaded; single
        // chats have no member map and skip this.
        val memberMaps = groupDetail?.memberMaps
        if (memberMaps != null && model != null) {
            val senderIMId = model.senderIMId
            if (senderIMId != null) {
                model.setImUser(memberMaps[senderIMId])
            }
        }
        return model
    }

    fun logSendMessage(params: MutableMap<String, Any>, missive: MissiveEntity, source: String?) {
        ChatLogger.logMessageSend(selfUserId, selfName, params, missive, true, targetProfile.targetId, source, 0)
    }

    /**
     * Clears posted IM notifications whenever the screen is reopened with a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ImNotifier.cancelNotifications()
    }

    /**
     * Scrolls to the first unplayed gift below the given position.
     */
    fun checkGiftToPlay(data: List<Any>, lastIndex: Int) {
        // Walks positions after lastIndex and stops at the first gift model whose id is still
        // tracked: it scrolls there and marks it playing. With nothing tracked the view count is
        // set to 0; with no match nothing happens.
        if (this.missives.isEmpty()) {
            getMvpView()?.showUnplayedGiftCount(0)
        } else {
            data.forEachIndexed { index, any ->
                if (index > lastIndex && any is GiftMessageCell.GiftMessageModel) {
                    for (missive in this.missives) {
                        if ((missive.messageId ?: 0L) == any.messageId) {
                            getMvpView()?.scrollToModel(any, true)
                            any.isPlaying = true
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * The view always gets a fresh list, so later edits to mModels cannot change what it holds.
     * beforeNotify runs on the live list only when updateImmediate is set. onModelsCopied sees the
     * copy before the header is put at position 0 and the tail item at the end.
     */
    protected fun notifyModelChanged(updateImmediate: Boolean = false) {
        val data = arrayListOf<Any>()

        if (updateImmediate) {
            beforeNotify(mModels)
        }

        data.addAll(mModels)
        onModelsCopied(data)
        statusHeader?.let {
            data.add(0, it)
        }
        data.add(tailItem)
        getMvpView()?.showModels(data)
    }

    override fun sendGif(
        gifBean: ChatGifBean,
        searchWord: String?,
        isSuggestion: Boolean,
        isOrigin: Boolean
    ) {
        if (gifBean.url.isNullOrEmpty()) {
            return
        }
        // The first two dims entries are width and height; a missing or non-numeric entry becomes
        // -1. For example, [320, 240] gives 320×240, and [] gives -1×-1.
        val dims = gifBean.dims
        sendMessage(
            GifMessageSender(
                targetProfile.targetId,
                conversationType,
                gifBean.url ?: "",
                (dims.getOrElse(0) { -1 } as? Number)?.toInt() ?: -1,
                (dims.getOrElse(1) { -1 } as? Number)?.toInt() ?: -1,
                searchWord,
                isSuggestion,
                isOrigin,
                gifBean.ipId
            )
        )
    }

    /**
     * Gift missives are also tracked for the unplayed count. Missives are marked read only while
     * the view is active, so missives that arrive in the background stay unread.
     */
    protected open fun onReceiveMissive(missive: MissiveEntity) {
        if (ChatMessageFilter.isGiftMissive(missive)) {
            missives.add(missive)
        }
        insertOrUpdateModelWithMessage(missive)
        if (isViewActive()) {
            ChatManager.get().markMissiveRead(missive)
        }
        getMvpView()?.onNewMissive()
    }

    /**
     * Keeps only the gift missives that are still below the given position.
     */
    fun removePlayedGifts(data: List<Any>, lastIndex: Int) {
        // Keeps only tracked gifts whose id matches a gift model after lastIndex, then reports the
        // count. For example, tracked ids {5, 9} with only gift 9 below gives a count of 1; with
        // no gift below, all are dropped.
        if (this.missives.isNotEmpty()) {
            val subList = ((lastIndex + 1) until data.size).map {
                data[it]
            }
            val giftModels = subList.filterIsInstance<GiftMessageCell.GiftMessageModel>()
            val kept = this.missives.filter { entity ->
                giftModels.isNotEmpty() && giftModels.any {
                    it.messageId == (entity.messageId ?: 0L)
                }
            }
            this.missives.clear()
            this.missives.addAll(kept)
            getMvpView()?.showUnplayedGiftCount(this.missives.size)
        }
    }

    /**
     * Does nothing when no divider was inserted; otherwise it removes every divider model and
     * redraws.
     */
    fun removeUnreadDivider() {
        if (hasUnreadDivider) {
            val kept = mModels.filterNot {
                it is UnreadDividerComponent.ChatUnreadDividerModel
            }
            mModels.clear()
            mModels.addAll(kept)
            hasUnreadDivider = false
            notifyModelChanged()
        }
    }

    /**
     * Saves the draft in the background and posts RemoveConversationEvent for this conversation
     * right away, without waiting for the save to finish.
     */
    fun saveDraft(draft: String?) {
        val id = targetId
        val type = category
        ChatManager.get().saveDraft(id, type, draft).subscribeQuietly()
        RxBus.get().post(RemoveConversationEvent(id, type))
    }

    fun searchGif(keyWord: String) {
        // Repeating the current term does nothing, and clearing it resets the request count
        // without searching.
        if (this.keyWord == keyWord) {
            return
        }
        this.keyWord = keyWord
        if (keyWord.isEmpty()) {
            gifSearchCount = 0
            return
        }
        val callback = object : ResponseCallback<GetChatBottomGifResponse>() {
            override fun onFinish() {
                if (keyWord == this@ChatPresenter.keyWord) {
                    this@ChatPresenter.keyWord = ""
                }
            }

            override fun onSuccess(model: GetChatBottomGifResponse?) {
                getMvpView()?.showGifSearchResult(model, keyWord)
            }

            override fun onApiError(code: Int, msg: String?) {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        // wait for the input to settle, and search at most twice
        Observable.timer(1000L, TimeUnit.MILLISECONDS)
            .flatMap { _: Long ->
                if (keyWord == this.keyWord && gifSearchCount < 2) {
                    gifSearchCount++
                    Observable.fromCallable {
                        val response = ChatHttpClient.getApi().searchGif(keyWord, "im").execute()
                        response.body() ?: throw retrofit2.HttpException(response)
                    }
                } else {
                    Observable.error(Exception())
                }
            }
            .compose(RxTransformers.ioToMain())
            .subscribe(callback)
        addDispose(callback.disposable)
    }

    open fun sendGift(
        chatGiftBean: ChatGiftBean,
        sendStatus: MissiveStatus = MissiveStatus.SUCCEED,
        messageId: Long? = null
    ) {
        // local id: current millis in the high bits, nano time in the low 16 bits
        val localId = (System.currentTimeMillis() shl 16) or (System.nanoTime() and 0xffffL)
        val conversationId = targetId
        val type = category
        // An absent user id becomes an empty string, and toLong then throws NumberFormatException.
        val userId = UserManager.getUserId()
        val sender = UserEntity((userId ?: "").toLong(), null, null)
        // The non-null assertion throws if ChatGiftEntity has no registered content type.
        val contentType = ContentTypes.typeOf(ChatGiftEntity::class.java)!!
        // Intimacy info is attached only when both level and type are positive.
        val intimacyInfo = if (chatGiftBean.intimacyLevel > 0 && chatGiftBean.intimacyType > 0) {
            ChatGiftIntimacyInfoEntity(chatGiftBean.intimacyType, chatGiftBean.intimacyLevel)
        } else {
            null
        }
        val giftEntity = ChatGiftEntity(
            chatGiftBean.receiverId,
            chatGiftBean.receiverName,
            chatGiftBean.giftId,
            chatGiftBean.canPlay,
            chatGiftBean.giftName,
            chatGiftBean.giftIcon,
            chatGiftBean.giftCount,
            chatGiftBean.starlight,
            chatGiftBean.sendGiftInfo,
            intimacyInfo
        )
        // Persistent so the store keeps it, and counted toward unread.
        val flags = MissiveFlags(0).apply {
            setPersistent(true)
            setCountUnread(true)
        }
        val missive = MissiveEntity(
            -localId, localId, conversationId, type, conversationId, MissiveDirection.SEND,
            sender, contentType, giftEntity
        )
        missive.status = sendStatus
        missive.flags = flags
        // A caller-supplied id replaces the one the constructor set.
        messageId?.let { missive.messageId = it }
        if (category == MissiveType.GROUP) {
            UserPrefs.setLastGroupMessageTime(conversationId.toString(), Calendar.getInstance().time.time)
        }
        // Bypasses the sender path: the gift missive is written straight into the local store.
        ChatManager.get().insertMissive(missive).subscribeQuietly()
    }

    override fun loadRecentGifs() = loadGiftMissives()

    override fun sendGifUrl(gifBean: ChatGifBean, url: String, resend: Boolean, continueSend: Boolean) =
        sendGif(gifBean, url, resend, continueSend)

    /**
     * Appends every stored gift missive of this conversation to the tracked list without clearing
     * it first.
     */
    fun loadGiftMissives() {
        addDispose(
            ChatManager.get()
                .getMissivesByContent(targetId, category, 0, ChatGiftEntity::class.java)
                .subscribe({ missiveList ->
                    missives.addAll(missiveList)
                }, {
                    it.message
                })
        )
    }

    open fun sendText(
        message: String,
        atTags: ArrayList<AtTag>?,
        quoteResourceId: String?,
        extra: MessageExtra?
    ) {
        // Empty text sends nothing.
        if (TextUtils.isEmpty(message)) {
            return
        }
        sendMessage(TextMessageSender(targetProfile.targetId, conversationType, message, atTags, quoteResourceId, extra))
    }

    fun sendImage(path: String?) {
        if (path.isNullOrEmpty()) {
            return
        }
        sendMessage(ImageMessageSender(targetProfile.targetId, conversationType, path))
    }

    fun sendVoice(path: String, duration: Int) {
        sendMessage(VoiceMessageSender(targetProfile.targetId, conversationType, path, duration))
    }

    fun sendGameSvga(gameModel: ChatGameResourceEntity) {
        // The result and frame lists must match in size so one random index picks a matching pair.
        // For example, three results give index 0, 1 or 2. Both lists null also pass this check.
        if (gameModel.result?.size != gameModel.frames?.size) {
            return
        }
        val randomIndex = gameModel.result?.let { Random().nextInt(it.size) } ?: 0
        sendMessage(
            SvgaMessageSender(
                targetProfile.targetId,
                conversationType, 150, 150,
                ChatSVGABean(
                    gameModel.dynamicEffect,
                    gameModel.result?.get(randomIndex),
                    gameModel.frames?.get(randomIndex)?.toString(),
                    gameModel.gifGameType?.toIntOrNull()
                )
            )
        )
    }

    /**
     * For group chats it records the time of the user's last group message, keyed by the sender's
     * target id, before handing off to ChatManager.
     */
    protected open fun sendMessage(sender: BaseMessageSender) {
        if (sender.chatType == Conversation.ConversationType.GROUP) {
            UserPrefs.setLastGroupMessageTime(sender.targetId ?: "", Calendar.getInstance().time.time)
        }
        ChatManager.get().send(sender)
    }

    fun loadTaskGuides() {
        // Saves the guides, then shows each guide only when its text is non-empty; null guide data
        // hides both. Errors leave the current guide state unchanged.
        val callback = object : ResponseCallback<TaskGuidesBean>() {
            override fun onSuccess(model: TaskGuidesBean?) {
                UserManager.saveTaskGuides(model)

                if (!TextUtils.isEmpty(model?.imGuide?.guideText)) {
                    getMvpView()?.showImGuide(true)
                } else {
                    getMvpView()?.showImGuide(false)
                }

                if (!TextUtils.isEmpty(model?.imGuide?.groupText)) {
                    getMvpView()?.showGroupGuide(true)
                } else {
                    getMvpView()?.showGroupGuide(false)
                }
            }

            override fun onApiError(code: Int, msg: String?) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        UserManager.getTaskGuides().subscribe(callback)
        addDispose(callback.disposable)
    }

    /**
     * Sets the chat mode to 1 on the shared profile object.
     */
    protected open fun switchToChatMode() {
        if (targetProfile.chatMode != 1) {
            targetProfile.chatMode = 1
        }
    }

    /**
     * Receives profile updates from UserInfoEvent, with the id already converted to an IM id.
     */
    protected abstract fun updateUserInfo(info: UserInfo)

    /**
     * Called by reloadMessages after the shared list state is cleared and before loading starts.
     */
    protected abstract fun onReset()

    /**
     * Receives the live mModels list, so changes made here persist across later notifications.
     */
    protected open fun beforeNotify(modelList: ArrayList<Any>) {
    }

    /**
     * Receives the raw newest-first list after mModels is cleared and before models are built.
     */
    protected open fun onMissivesLoaded(list: List<MissiveEntity>) {
    }

    /**
     * Used for page-show and send logging; onMissiveAction also writes an error code into the map
     * it returns.
     */
    protected abstract fun getLogParams(): MutableMap<String, Any>

    abstract fun getReceiverUser(receiverId: String): UserModel?

    protected open fun onModelsCopied(modelList: ArrayList<Any>) {
    }

    /**
     * Compares the stored one-to-one conversation title and avatar with the fetched profile. On a
     * difference it broadcasts UserInfoEvent and updates the store; lookup errors are swallowed.
     */
    private class ChatUserCallback : ResponseCallback<ChatUserBean>() {

        override fun onSuccess(model: ChatUserBean) {
            val userId = model.id?.toLongOrNull()
            if (userId != null) {
                ChatManager.get()
                    .getConversationUser(userId, MissiveType.SINGLE)
                    .subscribe({
                        if (it.title != model.stageName || it.avatar != model.profileImage) {
                            RxBus.get().post(
                                UserInfoEvent(
                                    model.id.toString(),
                                    model.stageName.toString(),
                                    model.profileImage.toString()
                                )
                            )
                            ChatManager.get().updateConversationInfo(
                                userId,
                                MissiveType.SINGLE,
                                model.stageName,
                                model.profileImage
                            )
                        }
                    }, {
                    })
            }
        }

        override fun onApiError(code: Int, msg: String?) {
        }

        override fun onFinish() {
        }

        override fun onNetError(tr: Throwable) {
        }
    }

    /**
     * On success the disband is no longer pending and is shown again as owner. API errors toast
     * the server message or a fallback string, and network errors toast another fallback.
     */
    private class FamilyDisbandCallback(
        val disband: FamilyDisband,
        val presenter: ChatPresenter<*>,
    ) : ResponseCallback<FamilyBean>() {

        override fun onSuccess(model: FamilyBean?) {
            disband.isPreDisband = false
            presenter.getMvpView()?.showFamilyDisband(true, disband)
        }

        override fun onApiError(code: Int, msg: String?) {
            ToastUtilKt.showToastText(msg ?: ResourceUtils.getString(CommonR.string.w))
        }

        override fun onFinish() {
        }

        override fun onNetError(tr: Throwable) {
            ToastUtilKt.showToastText(ResourceUtils.getString(CommonR.string.L))
        }
    }

    /**
     * Called by checkBannedSpeak only when the user may speak.
     */
    interface BannedListener {
        fun success()
    }

    companion object
}
