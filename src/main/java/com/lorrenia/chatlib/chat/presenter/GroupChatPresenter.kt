/*
 * Drives a group chat screen: it loads the group's detail and turns it into the title, notices,
 * topic extras, buttons and sender roles shown to GroupChatView. Event-bus subscriptions
 * registered in the constructor react to cleared history, quitting, family changes, member
 * refreshes, topic text and profile changes for the current target only. The loaded
 * GroupDetailBean is kept in groupDetail, and most later calls read it, so they see nothing useful
 * until loadGroupDetail or refreshGroupInfo has stored one. Polling loops for chat buttons, topic
 * page-in and online users reschedule themselves, and destroy tears them down. Pending missives
 * are collected from received and stored messages and later matched against the visible list.
 */
package com.lorrenia.chatlib.chat.presenter

import account.UserManager
import app.session.UserPrefs
import analytics.LogRecorder
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import chatapi.ChatApiClient
import imevent.MissiveListEvent as GroupNoticeEvent
import chatevent.TopicChangedEvent
import com.lorrenia.chatlib.bean.ChatOnlineUsersResponse
import chat.group.AlbumNavigator
import chat.group.WelcomeTextStore
import chat.group.isTopicGroup
import com.google.gson.JsonSyntaxException
import com.lorrenia.chatlib.ChatManager as ChatDataManager
import com.lorrenia.chatlib.ChatLogger
import com.lorrenia.chatlib.bean.ChatOnlineUserBean
import com.lorrenia.chatlib.bean.ChatTargetProfileBean
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.chatlib.bean.request.SendGroupNotifyReq
import com.lorrenia.chatlib.chat.component.HelloRequestComponent
import com.lorrenia.chatlib.chat.component.OnlineUserAdapter
import com.lorrenia.chatlib.chat.model.GetExclusiveGiftResponse
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.group.detail.ChatGroupDetailActivity
import com.lorrenia.common.R
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.CreateGroupContentEntity
import com.lorrenia.imsdk.entity.content.JoinGroupContentEntity
import com.lorrenia.imsdk.entity.content.KickUserContentEntity
import com.lorrenia.imsdk.entity.content.LeaveGroupContentEntity
import com.lorrenia.imsdk.entity.content.NotifyContentEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.imsdk.entity.content.UpdateGroupContentEntity
import com.lorrenia.quasato.chatinterfacelib.bean.ChatJoinTopicGroupBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatJoinTopicGroupParam
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.FamilyChatTextBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupChatButtonBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.chatlib.chat.MissiveUtils
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.user.model.UserModel
import imevent.ClearMessageHistoryEvent
import chatevents.MemberLeftEvent as GroupQuitEvent
import converter.toMissiveEntity
import family.model.FamilyIdRequest
import family.model.FamilyTransferIds
import family.model.FamilyUserRequest
import chat.feed.ReferredFeedMessageCell
import app.chat.GroupChatView
import chatrepo.ChatInfoRepository as GroupDetailDataSource
import groupevent.GroupInfoEvent
import util.UserIdUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import missive.MissiveType
import netcallback.ResponseCallback
import model.ContestResponse as BaseResponse
import rxkit.EventBus
import rxkit.RxSchedulers
import com.lorrenia.chatlib.chat.component.system.ChatTimeComponent
import io.reactivex.Observable

class GroupChatPresenter(private val context: Context) : ChatPresenter<GroupChatView>() {
    /**
     * Holds only the chat-button poll's disposable, apart from the other subscriptions;
     * refreshGroupChatButtons and onPause call e() on it, and destroy disposes it and sets it to
     * null, so later safe calls on it do nothing.
     */
    private var compositeDisposable: zl0.a_2? = zl0.a_2()
    /**
     * Read from the intent once, on first use, and sent as the invite id when joining a topic
     * group.
     */
    private val inviteId by lazy {
        getIntent()?.getStringExtra("from_invite_id")
    }
    private var groupDetail: GroupDetailBean? = null
    private var groupEntryKey = ""
    /**
     * Seconds between online-user polls, replaced by each response's interval; -1 ends the loop,
     * and a failed request keeps the previous value.
     */
    private var onlineInterval = 30
    /**
     * Missives flagged by MissiveUtils.isPending or loaded as stored text missives, later narrowed
     * to those still visible in the list.
     */
    private val pendingMissives = mutableListOf<MissiveEntity>()
    /**
     * Set once the say-hello request starts, so a presenter asks for greeting words at most once.
     */
    private var welcomeRequested = false
    /**
     * Each subscription is registered through addDisposable, so it shares the base presenter's
     * lifecycle; only the notice event is not moved onto the yl0.a_2.a() scheduler.
     */
    init {
        conversationType = Conversation.ConversationType.GROUP
        addDisposable(
            EventBus.getDefault().toObservable(ClearMessageHistoryEvent::class.java).observeOn(yl0.a_2.a())
                .subscribe(::onClearHistoryEvent)
        )
        addDisposable(
            EventBus.getDefault().toObservable(GroupQuitEvent::class.java).observeOn(yl0.a_2.a())
                .subscribe(::onGroupQuitEvent)
        )
        addDisposable(
            EventBus.getDefault().toObservable(FamilyTransferIds::class.java).observeOn(yl0.a_2.a())
                .subscribe(::onFamilyDismissEvent)
        )
        addDisposable(
            EventBus.getDefault().toObservable(FamilyIdRequest::class.java).observeOn(yl0.a_2.a())
                .subscribe(::onFamilyUpdateEvent)
        )
        addDisposable(
            EventBus.getDefault().toObservable(GroupNoticeEvent::class.java).subscribe(::onGroupNoticeEvent)
        )
        addDisposable(
            EventBus.getDefault().toObservable(FamilyUserRequest::class.java).observeOn(yl0.a_2.a())
                .subscribe(::onRefreshUserEvent)
        )
        addDisposable(
            EventBus.getDefault().toObservable(TopicChangedEvent::class.java).observeOn(yl0.a_2.a())
                .subscribe(::onTopicChangedEvent)
        )
        addDisposable(
            EventBus.getDefault().toObservable(GroupInfoEvent::class.java).observeOn(yl0.a_2.a())
                .subscribe(::onProfileEvent)
        )
    }

    override fun attachView(view: GroupChatView) {
        super.attachView(view)
        // Without an intent, nothing is loaded here.
        getIntent()?.let { intent ->
            // chat mode 5 is the hello-request conversation
            if (targetProfile.chatMode == 5) {
                groupEntryKey = intent.getStringExtra("group_entry_key") ?: ""
            }
            // This is the only call that passes showTip = true, so greetings, buttons, topic
            // paging and family loads start only from attach.
            loadGroupDetail(true)
            // A cached detail supplies the title at once, while the network load above is still in
            // flight.
            getGroupDetailFromCache()?.let {
                if (!it.groupName.isNullOrEmpty()) {
                    updateTargetProfile(
                        targetProfile.targetId.orEmpty(),
                        targetProfile,
                        it.groupName,
                        it.image
                    )
                }
            }
        }
    }

    fun getGroupDetailFromCache(): GroupDetailBean? =
        GroupDetailDataSource.get().getCachedGroupDetail(targetProfile.targetId.orEmpty())

    /**
     * Returns true only when the family chat-text request was started: the profile has a family
     * id, that family's chat text is enabled in prefs, and the target id is not empty. The target
     * id, not the family id, is the request key.
     */
    private fun tryLoadFamilyChatText(): Boolean {
        val familyId = targetProfile.familyId
        if (!familyId.isNullOrEmpty()) {
            val fid = targetProfile.targetId.orEmpty()
            if (UserPrefs.isFamilyChatTextEnabled(familyId) && fid.isNotEmpty()) {
                loadFamilyChatText(familyId, fid)
                return true
            }
        }
        return false
    }

    private fun onClearHistoryEvent(event: ClearMessageHistoryEvent) {
        // Reloads only for this target, and for topic groups only once the user has joined, since
        // unjoined topic groups show server records instead of local history.
        if (event.cleared && targetProfile.targetId.orEmpty() == event.targetId) {
            groupDetail?.also {
                if (!it.isTopicGroup() || (it.topicExtra != null && it.topicExtra?.groupIn == 1)) {
                    reloadMessages()
                }
            }
        }
    }

    private fun onTopicChangedEvent(event: TopicChangedEvent) {
        if (event.groupId?.toString() == targetProfile.targetId.orEmpty()) {
            event.text?.let { getView()?.showTip(it) }
        }
    }

    private fun onProfileEvent(event: GroupInfoEvent) {
        if (event.groupId == targetProfile.targetId.orEmpty()) {
            updateTargetProfile(
                event.groupId,
                targetProfile,
                event.groupName,
                event.groupAvatar
            )
        }
    }

    /**
     * Writes the id, name and portrait into the profile and shows the name as the title. An empty
     * or null name falls back to the id, e.g. id "123" with name "" gives the title "123". A null
     * profile changes nothing.
     */
    private fun updateTargetProfile(
        targetId: String,
        profile: ChatTargetProfileBean?,
        name: String?,
        icon: String?
    ) {
        val p = profile ?: return
        p.targetId = targetId
        p.stageName = if (name.isNullOrEmpty()) targetId else name
        p.portrait = icon
        getView()?.showTitle(p.stageName)
    }

    /**
     * Returns the role of the first entry whose id equals the current user id, or null when the
     * list is null or holds no such entry.
     */
    private fun findSelfRole(users: List<ChatUserBean?>?): FamilyInfoBean.RoleBean? {
        var role: FamilyInfoBean.RoleBean? = null
        if (null == users) {
            return null
        }
        for (user in users) {
            if (user?.id == UserManager.getCurrentUserId()) {
                role = user?.role
                break
            }
        }
        return role
    }

    private fun onFamilyDismissEvent(event: FamilyTransferIds) {
        if (targetProfile.familyId == event.familyID) {
            getView()?.close()
        }
    }

    private fun onFamilyUpdateEvent(event: FamilyIdRequest) {
        if (targetProfile.familyId == event.familyId) {
            loadGroupDetail()
        }
    }

    /**
     * Runs only for family groups: for each message cell it copies role, title and newcomer data
     * from greatMembers (keyed by sender IM id), redraws the cell and marks it as in a family chat
     * group. For non-owners, onLoadFinished is called once per cell.
     */
    private fun bindFamilyMessages(model: GroupDetailBean) {
        if (model.isFamilyGroup) {
            mModels.filterIsInstance<MessageModel>()
                .forEach {
                    groupDetail?.greatMembers?.get(it.senderIMId)?.let { cb ->
                        bindSenderRole(
                            it,
                            cb
                        )
                    }
                    getView()?.updateModel(it)
                    it.isInFamilyChatGroup = model.isFamilyGroup
                    if (!this.isFamilyOwner()) {
                        getView()?.onLoadFinished()
                    }
                }
        }
    }

    /**
     * For each missive that filterTargetMissive keeps, group-system contents carry a JSON extra;
     * when it names a refreshUser, that member is reloaded. Malformed JSON is caught and skipped,
     * and other content types are ignored.
     */
    private fun onGroupNoticeEvent(event: GroupNoticeEvent) {
        event.missives.forEach {
            val findMissiveForTarget = filterTargetMissive(it) ?: return@forEach
            when (findMissiveForTarget.content) {
                is CreateGroupContentEntity,
                is JoinGroupContentEntity,
                is LeaveGroupContentEntity,
                is KickUserContentEntity,
                is UpdateGroupContentEntity,
                is NotifyContentEntity -> {
                    if (!TextUtils.isEmpty(findMissiveForTarget.extra)) {
                        try {
                            val contentEntity =
                                Gsons.get().fromJson(findMissiveForTarget.extra, MessageExtra::class.java)
                            contentEntity.refreshUser?.let(::loadGroupMemberUser)
                        } catch (e: JsonSyntaxException) {
                            e.toString()
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun onRefreshUserEvent(event: FamilyUserRequest) {
        event.userId?.let {
            loadGroupMemberUser(it)
        }
    }

    /**
     * The member update runs in doOnNext before observeOn, so greatMembers changes on the
     * subscribeOn scheduler, before onMemberInfoLoaded rebinds the cells.
     */
    private fun loadGroupMemberUser(userId: String) {
        addDisposable(
            ChatApiClient.get().groupMemberUserInfo(userId).subscribeOn(gm0.a_2.b())
                .doOnNext { updateGreatMember(userId, it) }.observeOn(yl0.a_2.a())
                .subscribe(
                    ::onMemberInfoLoaded
                )
        )
    }

    /**
     * Finds the member by user id in the stored detail and copies the new role and title into it.
     * It returns early when there is no detail or no matching member; otherwise greatMembers is
     * keyed by the member's IM id.
     */
    private fun updateGreatMember(userId: String, user: ChatUserBean) {
        val member =
            groupDetail?.run { members }?.filterNotNull()?.find { it.id == userId } ?: return
        member.let {
            it.role = user.role
            it.familyTitle = user.familyTitle
            // plain members are only kept when they carry a family title
            if (it.role?.isMember() != false && it.familyTitle?.titleName == null) {
                return
            }
            groupDetail?.greatMembers?.put(it.imId.orEmpty(), member)
        }
    }

    /**
     * Re-applies the stored detail so bindFamilyMessages redraws the cells with the updated member
     * data.
     */
    private fun onMemberInfoLoaded(it: ChatUserBean) {
        applyGroupDetail(groupDetail)
    }

    /**
     * A role name is shown only for in-family roles that are not plain members; the title, family
     * id and newcomer flag are always copied, and a null newcomer value becomes false.
     */
    private fun bindSenderRole(it: MessageModel, senderRole: ChatUserBean) {
        if (senderRole.role?.isInFamily() == true && senderRole.role?.isMember() != true) {
            it.roleName = senderRole.role?.name
        }
        it.familyTitleName = senderRole.familyTitle?.titleName
        it.familyId = groupDetail?.familyId
        it.isFamilyNewcomer = senderRole.isFamilyNewcomer ?: false
    }

    private fun onGroupQuitEvent(event: GroupQuitEvent) {
        val groupId = event.groupId
        // For a topic group, leaving also tells the server the page is left, marks the group
        // unjoined and clears local messages; the screen closes either way.
        if (targetProfile.targetId.orEmpty() == groupId) {
            groupDetail?.also {
                if (it.isTopicGroup()) {
                    leaveTopicGroupPage()
                    with(ChatDataManager.get()) {
                        setTopicGroupJoined(groupId.toLong(), false)
                        clearMessages(targetId, MissiveType.GROUP).subscribeQuietly()
                    }
                }
            }
            getView()?.close()
        }
    }

    /**
     * An interval emitting at 0 and then every minute fetches the buttons on each tick; the tick
     * value is not used by the request. Every result is shown with the same isFirstLoad flag, and
     * the subscription is placed in compositeDisposable, not in the base presenter's disposables.
     */
    fun refreshGroupChatButtons(id: String, isFirstLoad: Boolean) {
        compositeDisposable?.e()
        val d = Observable.interval(0L, 1L, TimeUnit.MINUTES)
            .flatMap { fetchGroupChatButtons(id, it) }
            .subscribeOn(gm0.a_2.b()).observeOn(yl0.a_2.a())
            .subscribeWith(object : ResponseCallback<GroupChatButtonBean>() {
                override fun onSuccess(bean: GroupChatButtonBean?) {
                    getView()?.showChatButton(bean, isFirstLoad)
                }

                override fun onApiError(code: Int, message: String?) {
                }

                override fun onNetError(tr: Throwable) {
                }

                override fun onFinish() {
                }
            })
        compositeDisposable?.a(d.disposable())
    }

    private fun fetchGroupChatButtons(targetId: String, it: Long)=ChatApiClient.get().requestGroupChatButtons(targetId)

    /**
     * Fetches the detail for the target id. On failure the topic extra is cleared in the view. On
     * success, topic data and the joined flag come first, then the detail is stored and the title
     * and detail shown; the notice dialog appears for non-owners whose last read notice differs.
     * With showTip it also starts the greetings, buttons, topic paging and family loads.
     */
    private fun loadGroupDetail(showTip: Boolean = false) {
        val d = object : ResponseCallback<GroupDetailBean>() {
            override fun onApiError(code: Int, message: String?) {
                getView()?.showTopicExtra(null)
            }

            override fun onNetError(tr: Throwable) {
                getView()?.showTopicExtra(null)
            }

            override fun onSuccess(model: GroupDetailBean) {
                if (model.isTopicGroup()) {
                    model.topicExtra?.let {
                        getView()?.showTopicExtra(it)
                        // The joined flag is saved only when the target id parses as a Long.
                        targetProfile.targetId.orEmpty().toLongOrNull()?.let { targetId ->
                            ChatDataManager.get()
                                .setTopicGroupJoined(targetId, it.groupIn == 1)
                        }
                    }
                }
                applyGroupDetail(model)
                if (!model.groupName.isNullOrEmpty()) {
                    updateTargetProfile(
                        targetProfile.targetId.orEmpty(),
                        targetProfile,
                        model.groupName,
                        model.image
                    )
                }
                getView()?.showGroupDetail(model)
                if (model.buttonEnterValue == 1) {
                    if (model.selfUserBean?.role?.isOwner() == true ||
                        model.selfUserBean?.role?.isElder() == true
                    ) {
                        if (!UserPrefs.hasEnterButtonShown()) {
                            (groupDetail?.groupType ?: 0).toInt()
                        }
                    }
                }
                model.notification?.let {
                    getView()?.showNotice(it)
                    if (!isFamilyOwner() && it != UserPrefs.getReadFamilyNotification()) {
                        getView()?.showNotificationDialog(it)
                    }
                }
                model.drawer?.let { getView()?.showDrawer(it) }
                if (showTip) {
                    // groupIn == 1 means the user has joined the topic group
                    if (AlbumNavigator.supportsGreeting(conversationType)
                        && (!model.isTopicGroup() || (model.topicExtra != null && model.topicExtra?.groupIn == 1))
                    ) {
                        // Family chat text replaces the say-hello words only when the group has
                        // more than one member and the user is not its owner; if that text is not
                        // started, say-hello words are asked for instead.
                        val familyTextLoaded =
                            if (model.memberCount > 1 && findSelfRole(model.members)?.isOwner() != true) {
                                tryLoadFamilyChatText()
                            } else {
                                false
                            }
                        if (!familyTextLoaded) {
                            loadSayHelloWords()
                        }
                    }
                    if (AlbumNavigator.supportsChatButtons(conversationType)) {
                        refreshGroupChatButtons(targetProfile.targetId.orEmpty(), true)
                    }
                    if (model.isTopicGroup()) {
                        enterTopicGroupPage()
                        // An unjoined topic group drops any local messages and shows the server's
                        // record list instead.
                        if (model.topicExtra == null || model.topicExtra?.groupIn != 1) {
                            ChatDataManager.get()
                                .clearMessages(targetId, MissiveType.GROUP)
                                .subscribeQuietly()
                            loadTopicGroupRecords(targetProfile.targetId.orEmpty())
                        }
                        model.topicExtra?.let { extra ->
                            if (!extra.topicName.isNullOrEmpty()) {
                                getView()?.showTopicButton(
                                    extra.topicBtnIcon,
                                    extra.topicName,
                                    extra.topicDeepLink
                                )
                            }
                        }
                    }
                    // Family group types: type 1 gets neither history, online users nor welcome
                    // text, type 2 gets history and online users but no welcome text, and other
                    // types get all three.
                    if (model.isFamilyGroup) {
                        if (model.groupType != 1) {
                            loadFamilyChatHistory()
                            loadOnlineUsers()
                        }
                        if (model.groupType != 2 && model.groupType != 1) {
                            loadWelcomeText()
                        }
                    }
                }
            }

            override fun onFinish() {
            }
        }
        // The callback subscribes directly, and its disposable is then handed to addDisposable so
        // the request ends with the presenter.
        GroupDetailDataSource.get().getGroupDetail(targetProfile.targetId.orEmpty()).compose(RxSchedulers.applySchedulers()).subscribe(d)
        val tCallback = d
        addDisposable(tCallback.disposable())
    }

    /**
     * A null bean is ignored, so the previous detail and cell bindings stay in place.
     */
    private fun applyGroupDetail(bean: GroupDetailBean?) {
        if (bean == null) {
            return
        }
        groupDetail = bean

        bindFamilyMessages(bean)
    }

    /**
     * Polls page-in every minute, starting at once, until one request succeeds.
     */
    fun enterTopicGroupPage() {
        // Declared before the chain so the inner success callback can reach the interval's own
        // disposable, which is assigned below.
        var subscribe: zl0.b_2? = null
        val disposable = Observable.interval(0L, 1L, TimeUnit.MINUTES)
            .observeOn(yl0.a_2.a())
            .subscribe {
                // toLong throws when the target id is not numeric.
                ChatApiClient.get().getTopicGroupPageIn(targetProfile.targetId.orEmpty().toLong())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(object : ResponseCallback<BaseResponse>() {
                        override fun onSuccess(model: BaseResponse?) {
                            // stop polling once the server accepted the page-in
                            subscribe?.dispose()
                        }

                        override fun onApiError(code: Int, message: String?) {
                        }

                        override fun onNetError(tr: Throwable) {
                        }

                        override fun onFinish() {
                        }
                    })?.also { addDisposable(it.disposable()) }

            }
        subscribe = disposable
        addDisposable(disposable)

    }

    fun loadExclusiveGift(giftId: Long) {
        // A gift id of 0 means there is no gift to load.
        if (giftId == 0L) {
            return
        }
        val callback = object : ResponseCallback<GetExclusiveGiftResponse>() {

            override fun onSuccess(response: GetExclusiveGiftResponse?) {
                getView()?.showExclusiveGift(response)
            }
        }
        ChatApiClient.get().getGroupExclusiveGif(giftId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    private fun loadFamilyChatText(familyId: String, presenterTargetId: String) {
        val tCallback = object : ResponseCallback<FamilyChatTextBean>() {
            override fun onSuccess(model: FamilyChatTextBean) {
                getView()?.showFamilyText(model, familyId)
            }

            override fun onApiError(code: Int, message: String?) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        ChatApiClient.get().getFamilyChatText(presenterTargetId).compose(RxSchedulers.applySchedulers()).subscribe(tCallback)
        val disposable = tCallback.disposable()
        addDisposable(disposable)
    }

    /**
     * Requires a family id. The response lists the users and counts, and onFinish reschedules the
     * next poll.
     */
    private fun loadOnlineUsers() {
        if (groupDetail?.familyId.isNullOrEmpty()) {
            return
        }
        val tCallback = object : ResponseCallback<ChatOnlineUsersResponse>() {
            override fun onSuccess(model: ChatOnlineUsersResponse) {
                onlineInterval = model.interval
                val onlineUsers = arrayListOf<OnlineUserAdapter.OnlineUserModel>()
                model.items?.let {
                    val itemsNum = it.size
                    (it as ArrayList<ChatOnlineUserBean>).removeAll(SelfOnlineUserFilter)
                    if (itemsNum > it.size) {
                        model.onlineNum -= 1
                    }
                    it.forEach { info -> onlineUsers.add(OnlineUserAdapter.OnlineUserModel().bindUser(info)) }
                }
                getView()?.showGiftList(
                    onlineUsers, model.onlineNum, model.totalNum
                )
            }

            override fun onFinish() {
                // poll again after the interval given by the server, -1 stops polling
                if (-1 != onlineInterval) {
                    addDisposable(
                        yl0.a_2.a().scheduleDirect({ loadOnlineUsers() }, onlineInterval.toLong(), TimeUnit.SECONDS)
                    )
                }
            }

            override fun onNetError(tr: Throwable) {
            }

            override fun onApiError(code: Int, message: String?) {
            }
        }
        ChatApiClient.get()
            .getOnlineUsers(groupDetail?.familyId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(tCallback)
        val disposable = tCallback.disposable()
        addDisposable(disposable)
    }

    /**
     * Fetches the welcome text at most once per 24 hours: if the store was updated 10 hours ago,
     * 36,000,000 ms is below 86,400,000 ms and no request is made.
     */
    private fun loadWelcomeText() {
        val duration = System.currentTimeMillis() - WelcomeTextStore.welcomeTextUpdateTime
        if (duration < 24 * 60 * 60 * 1000) {
            return
        }
        val tCallback = WelcomeTextCallback()
        ChatApiClient.get().getWelcomeText()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(tCallback)
        val disposable = tCallback.disposable()
        addDisposable(disposable)
    }

    /**
     * Family groups only. On the same day as the last greeting, a count above 1 stops the request;
     * on a new day the count resets to 0. Two DateFormatter.isWithinSamePeriod checks, on the last
     * time and on that time plus one day, can also stop it.
     */
    private fun loadSayHelloWords() {
        if (welcomeRequested) return
        if (groupDetail?.isFamilyGroup == true) {
            if (DateFormatter.isSameDay(System.currentTimeMillis(), UserPrefs.getLastSayHelloTime())) {
                if (UserPrefs.getSayHelloCount() > 1) return
            } else {
                UserPrefs.setSayHelloCount(0)
            }
            if (DateFormatter.isWithinSamePeriod(System.currentTimeMillis(), UserPrefs.getLastSayHelloTime())) return
            if (DateFormatter.isWithinSamePeriod(System.currentTimeMillis(), UserPrefs.getLastSayHelloTime() + DateUtils.DAY_IN_MILLIS)) return
            welcomeRequested = true
            val tCallback = object : ResponseCallback<List<String>>() {
                override fun onSuccess(model: List<String>) {
                    getView()?.showSayHelloWords(model)
                    // Success records the time and adds one to the daily count that the checks
                    // above read.
                    with(UserPrefs) {
                        setLastSayHelloTime(System.currentTimeMillis())
                        setSayHelloCount(getSayHelloCount() + 1)
                    }
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                }

                override fun onApiError(code: Int, message: String?) {
                }
            }
            ChatApiClient.get().getSayHelloWords(groupDetail?.familyId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(tCallback)
            val disposable = tCallback.disposable()
            addDisposable(disposable)
        }
    }

    /**
     * Requires a family id and a numeric current user id. Each history item becomes a group
     * missive with content type "5" and is saved locally; the mapped result is true when the
     * server returned any items.
     */
    private fun loadFamilyChatHistory() {
        if (groupDetail?.familyId.isNullOrEmpty()) {
            return
        }
        val userId = UserManager.getCurrentUserId()?.toLongOrNull() ?: return
        val disposable = ChatApiClient.get()
            .getFamilyGroupChatHistory(
                groupDetail?.groupId,
                groupDetail?.familyId
            )
            .map {
                val values = it.items
                if (values != null) {
                    val missives = arrayListOf<MissiveEntity>()
                    values.forEach { dto ->
                        missives.add(dto.toMissiveEntity(userId, MissiveType.GROUP).apply {
                            contentType = 5.toString()
                        })
                    }
                    ChatDataManager.get().saveMissives(missives).subscribeQuietly()
                }
                return@map !it.items.isNullOrEmpty()
            }.compose(RxSchedulers.applySchedulers()).subscribe(::onFamilyHistoryLoaded, ::onFamilyHistoryError)
        addDisposable(disposable)
    }

    private fun onFamilyHistoryLoaded(it: Boolean) {
    }

    private fun onFamilyHistoryError(it: Throwable) {
        it.localizedMessage
    }

    override fun getLogParams(): MutableMap<String, Any> {
        val info = hashMapOf<String, Any>()
        info["chat_message_group"] = "group"
        return info
    }

    fun logMessageSend(
        params: Map<String, Any>,
        missive: MissiveEntity,
        notificationTextType: String?
    ) {
        // Picks the log conversation type: a family group of type 0 gives 1, type 1 gives 2, type
        // 2 gives 3; otherwise a "topic_group" business type gives 5 and anything else 4. For
        // example, a family id with groupType 1 fails the first test, passes the second and gives
        // 2.
        val convType = if (groupDetail?.familyId.isNullOrEmpty()
            || groupDetail?.groupType != 0
        ) {
            if (groupDetail?.familyId.isNullOrEmpty()
                || groupDetail?.groupType != 1
            ) {
                if (groupDetail?.familyId.isNullOrEmpty()
                    || groupDetail?.groupType != 2
                ) {
                    if (groupDetail?.businessType == "topic_group") 5 else 4
                } else {
                    3
                }
            } else {
                2
            }
        } else {
            1
        }
        ChatLogger.logMessageSend(
            selfUserId,
            selfName,
            params.toMutableMap(),
            missive,
            true,
            targetProfile.targetId.orEmpty(),
            notificationTextType,
            convType
        )
    }

    /**
     * Every cell whose senderIMId equals userInfo.userId gets the new avatar and name and is redrawn.
     */
    override fun updateUserInfo(userInfo: UserInfo) {
        val items = mModels.filterIsInstance<MessageModel>()
            .filter { it.senderIMId == userInfo.userId }

        items.forEach { msg ->
            msg.userAvatar = userInfo.portraitUri?.toString()
            msg.senderName = userInfo.name
            getView()?.updateModel(msg)
        }
    }

    override fun destroy(changeConfig: Boolean) {
        super.destroy(changeConfig)

        // Topic groups always report leaving the page, and unjoined ones also drop their local
        // messages, matching the clear done when they were opened.
        groupDetail?.also {
            if (it.isTopicGroup()) {
                leaveTopicGroupPage()
                if (it.topicExtra == null || it.topicExtra?.groupIn != 1) {
                    ChatDataManager.get()
                        .clearMessages(targetId, MissiveType.GROUP)
                        .subscribeQuietly()
                }
            }
        }

        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    fun leaveTopicGroupPage() {
        ChatApiClient.get().deleteTopicGroupPageOut(targetProfile.targetId.orEmpty().toLong())
            .compose(RxSchedulers.applySchedulers())
            .subscribeQuietly()
    }

    /**
     * Appends without checking for duplicates, so a missive can enter the list more than once.
     */
    private fun appendMissives(missiveList: List<MissiveEntity>) {
        pendingMissives.addAll(missiveList)
    }

    /**
     * Shows loading until onFinish. A target id that is not numeric is sent as 0, and the invite
     * id is sent as null when it is missing or not numeric.
     */
    fun joinTopicGroup(shareType: String?) {
        getView()?.showLoading()

        val disposable = object : ResponseCallback<ChatJoinTopicGroupBean>() {
            override fun onApiError(code: Int, message: String?) {
                ToastUtils.showText(message)
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showRes(R.string.network_error)
            }

            override fun onSuccess(model: ChatJoinTopicGroupBean) {
                // Both the stored and the cached detail get the new topic extra, so later cache
                // reads also see the group as joined.
                groupDetail?.topicExtra = model.topicExtra
                GroupDetailDataSource.get().getCachedGroupDetail(targetProfile.targetId.orEmpty())
                    ?.topicExtra = model.topicExtra
                targetProfile.targetId.orEmpty().toLongOrNull()?.let {
                    ChatDataManager.get().setTopicGroupJoined(it, true)
                }
                if ("topic_group_share_card" == shareType) {
                    LogRecorder.get().recordClick("chat_conversation", "topic_group_card_click", null, null)
                }
                getView()?.showJoinTopic(model)
            }

            override fun onFinish() {
                getView()?.hideLoading()
            }
        }

        ChatApiClient.get().applyJoinTopicGroup(
                ChatJoinTopicGroupParam(
                    targetProfile.targetId.orEmpty().toLongOrNull() ?: 0L,
                    inviteId?.toLongOrNull()
                )
            )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(disposable)
        addDisposable(disposable.disposable())
    }

    /**
     * True only for a family group whose owner id is the current user.
     */
    fun isFamilyOwner(): Boolean {
        return groupDetail?.isFamilyGroup == true && UserManager.isCurrentUser(groupDetail?.ownerUserId)
    }

    /**
     * In hello-request mode, a header cell and then the request cell are inserted at insertIndex,
     * each advancing it. With insertIndex 0, the header goes to 0, the request to 1, and
     * insertIndex ends at 2.
     */
    override fun onMissivesLoaded(list: List<MissiveEntity>) {
        if (targetProfile.chatMode == 5) {
            val unreadMark = ChatTimeComponent.TimeModel(
                ResourceUtils.getString(com.lorrenia.chatlib.R.string.chat_hello_header)
            )
            mModels.add(insertIndex, unreadMark)
            insertIndex += 1
            val atCell = HelloRequestComponent.Model()
            atCell.messageTime = System.currentTimeMillis()
            atCell.requestMessage = targetProfile.requestMessage
            atCell.userAvatar = targetProfile.portrait
            atCell.senderIMId = targetProfile.targetId.orEmpty()
            mModels.add(insertIndex, atCell)
            insertIndex += 1
        }
    }

    override fun onPause() {
        super.onPause()
        compositeDisposable?.e()
    }

    override fun getViewClass(): Class<*> = GroupChatView::class.java

    override fun onReset() {
    }

    /** The chat's title entry: the group's detail. */
    override fun showGifPanel(context: Context) = openGroupDetail(context)

    /**
     * Each branch starts ChatGroupDetailActivity with the target id; the order of checks only
     * decides which branch runs.
     */
    fun openGroupDetail(context: Context) {
        when {
            groupDetail?.groupType != null && groupDetail?.groupType == 1 -> {
                ChatGroupDetailActivity.start(
                    context,
                    targetProfile.targetId.orEmpty()
                )
            }
            groupDetail?.groupType != null && groupDetail?.groupType == 2 -> {
                ChatGroupDetailActivity.start(
                    context,
                    targetProfile.targetId.orEmpty()
                )
            }
            !targetProfile.familyId.isNullOrEmpty() -> {
                // No file holds the family group's own detail page: the group's detail opens.
                ChatGroupDetailActivity.start(
                    context,
                    targetProfile.targetId.orEmpty()
                )
            }
            groupDetail?.isTopicGroup() == true -> {
                ChatGroupDetailActivity.start(
                    context,
                    targetProfile.targetId.orEmpty()
                )
            }
            else -> {
                ChatGroupDetailActivity.start(
                    context,
                    targetProfile.targetId.orEmpty()
                )
            }
        }
    }

    /**
     * The cached detail is preferred; the network is used only when none is cached, and that load
     * passes no showTip.
     */
    fun refreshGroupInfo() {
        val groupDetail = getGroupDetailFromCache()
        if (groupDetail != null) {
            applyGroupDetail(groupDetail)
        } else {
            loadGroupDetail()
        }
    }

    /**
     * The missive is recorded as pending before the base presenter handles it.
     */
    override fun onReceiveMissive(missive: MissiveEntity) {
        addMissivePending(missive)
        super.onReceiveMissive(missive)
    }

    override fun reloadMessages() {
        super.reloadMessages()
        loadPendingMissives()
    }

    /**
     * Falls back to the cache when no detail has been loaded yet.
     */
    fun getGroupDetail(): GroupDetailBean? {
        return groupDetail ?: GroupDetailDataSource.get().getCachedGroupDetail(targetProfile.targetId.orEmpty())
    }

    /**
     * Loads stored text-content group missives for this target and appends them to the pending
     * list.
     */
    fun loadPendingMissives() {
        addDisposable(
            ChatDataManager.get().getMissivesByContent(targetId, MissiveType.GROUP, 0, TextContentEntity::class.java)
                .subscribe({ appendMissives(it) }, { logThrowable(it) })
        )
    }

    /**
     * Keeps only the pending missives whose id (null counts as 0) matches a feed cell after index
     * newCount, then shows how many remain. With data size 10 and newCount 3, indices 4 to 9 are
     * compared.
     */
    fun updatePendingMissives(data: List<Any>, newCount: Int) {
        if (pendingMissives.isNotEmpty()) {
            val items = (newCount + 1 until data.size).map { data[it] }
            val comparingList = items.filterIsInstance<ReferredFeedMessageCell.FeedMessageModel>()
            pendingMissives.filter { missive ->
                comparingList.any { it.messageId == (missive.missiveId ?: 0L) }
            }.also {
                pendingMissives.clear()
                pendingMissives.addAll(it)
            }
            getView()?.showCount(pendingMissives.size)
        }
    }

    /**
     * Scrolls to and highlights the first feed cell after lastIndex that matches any pending
     * missive, then stops; with nothing pending it only resets the count to 0.
     */
    fun locatePendingMissive(data: List<Any>, lastIndex: Int) {
        if (pendingMissives.isEmpty()) {
            getView()?.showCount(0)
        } else {
            data.forEachIndexed { index, item ->
                if (index > lastIndex && item is ReferredFeedMessageCell.FeedMessageModel) {
                    for (missive in pendingMissives) {
                        if ((missive.missiveId ?: 0L) == item.messageId) {
                            getView()?.scrollToModel(item, true)
                            item.highlighted = true
                            return
                        }
                    }
                }
            }
        }
    }

    override fun getReceiverUser(receiverId: String): UserModel? = getUserModel(receiverId)

    /**
     * The family extras apply when the stored detail is a family group or the profile has a
     * non-blank family id; the role comes from greatMembers under the sender's IM id.
     */
    override fun fillModel(cell: MessageModel?, missive: MissiveEntity?) {
        super.fillModel(cell, missive)
        if (missive == null || cell == null) {
            return
        }
        val isFamilyGroup = groupDetail?.isFamilyGroup == true
        val selfFamilyId = targetProfile.familyId.isNullOrBlank()
        if (!isFamilyGroup && selfFamilyId) {
            return
        }
        if (cell is MessageModel) {
            cell.isInFamilyChatGroup = true
            val senderIMId = UserIdUtils.toImId(missive.user?.senderId.toString())
            val senderRole = groupDetail?.greatMembers?.get(senderIMId)
            senderRole?.apply {
                bindSenderRole(cell, this)
            }
        }
    }

    /**
     * A null id gives null; otherwise the user model carries the id, with name and avatar filled
     * in only when a user is cached under the matching IM id.
     */
    fun getUserModel(userId: String?): UserModel? =
        userId?.let {
            UserModel().also {
                it.userID = userId

                val uid = UserIdUtils.toImId(userId)

                GroupDetailDataSource.get().getCachedUser(uid)?.also { model ->
                    it.stageName = model.stageName
                    it.avatar = model.profileImage
                }
            }
        }

    /**
     * Shows loading until onFinish. On success the new notice text is shown and the caller's
     * callback runs; a target id that is not numeric is sent as 0.
     */
    fun sendGroupNotify(text: String, successCallBack: Runnable) {
        this.getView()?.showLoading()

        val disposable = object : ResponseCallback<BaseResponse>() {
            override fun onApiError(code: Int, message: String?) {
                ToastUtils.showText(message ?: ResourceUtils.getString(R.string.request_failed))
            }

            override fun onFinish() {
                getView()?.hideLoading()
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showText(ResourceUtils.getString(R.string.network_error))
            }

            override fun onSuccess(model: BaseResponse) {
                this@GroupChatPresenter.getView()?.showNotice(text)
                successCallBack.run()
            }
        }
        ChatApiClient.get().sendGroupNotify(
            SendGroupNotifyReq(
                targetProfile.targetId.orEmpty().toLongOrNull() ?: 0L,
                text
            )
        )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(disposable)
        addDisposable(disposable.disposable())

    }

    /**
     * True for a family group that has a notice, or whose owner is the current user; false while
     * no detail is loaded.
     */
    fun canShowNotification(): Boolean {
        groupDetail?.also {
            return it.isFamilyGroup && (!it.notification.isNullOrEmpty() || isFamilyOwner())
        }
        return false
    }

    fun addMissivePending(missive: MissiveEntity) {
        if (MissiveUtils.isPending(missive)) {
            pendingMissives.add(missive)
        }
    }

    private fun logThrowable(it: Throwable) {
        it.message
    }

    /**
     * Replaces the whole cell list with the server's topic-group records, reversed before
     * conversion. When the current user id is missing or not numeric, the list is simply cleared.
     * The screen is then marked loaded.
     */
    @SuppressLint("CheckResult")
    private fun loadTopicGroupRecords(targetId: String) {
        val id = targetId.toLongOrNull()
        if (id == null) {
            return
        }
        val disposable = ChatApiClient.get().getChatTopicGroupRecordList(id)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({

                mModels.clear()

                val missives = UserManager.getCurrentUserId()?.toLongOrNull()?.let { userId ->
                    it.items?.map {
                        it.toMissiveEntity(userId, MissiveType.GROUP)
                    }
                } ?: emptyList()
                val cells = mutableListOf<MessageModel>()
                missives.reversed().forEach { missive ->
                    createModelFrom(missive)?.let {
                        cells.add(it)
                    }
                }
                addDataToModels(cells, false)
                getView()?.onLoadFinished()
                loaded = true
            }) { logTopicRecordError(it) }
        addDisposable(disposable)

    }

    private fun logTopicRecordError(it: Throwable) {
        it.message
    }
}
