/*
 * Backs a group detail screen. handleIntent reads the group id, then loadGroupDetail fetches the
 * local session flags and the server detail, caches the bean in groupDetail, and sends it to the
 * view with a role code. Other overrides call the chat API or ChatManager and report back through
 * getMvpView(), with each subscription passed to addDisposable. Event bus subscriptions made in
 * attachView keep the cached bean current. Local edits go through persistGroupDetail, which
 * rebinds the view and saves the bean, so groupDetail is the one shared copy that every path reads
 * and mutates.
 */
package com.lorrenia.chatlib.group.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import chat.group.AlbumNavigator
import chatgroup.GroupRepository
import chat.group.isTopicGroup
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.ConversationKeyBuilder
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.request.UpdateGroupInfoRequest
import com.lorrenia.chatlib.chat.FamilyGroupMembersAggregateActivity
import com.lorrenia.chatlib.create.CreateConversationActivity
import com.lorrenia.chatlib.group.edit.ChatEditTextActivity
import com.lorrenia.chatlib.group.edit.ChatRemoveMemberActivity
import com.lorrenia.chatlib.group.edit.GroupMembersActivity
import com.lorrenia.imsdk.entity.SessionEntity
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupTopicOpenTimeRequest
import com.lorrenia.quasato.chatinterfacelib.bean.GroupTopicSpeechRequest
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.UpdateConversationEvent
import chatdata.ChatUserRepository
import rx.EventBus
import rx.RxSchedulers
import missive.MissiveType
import io.rong.imlib.model.Conversation
import groupevents.GroupInfoEvent
import account.UserManager
import apicallback.ResponseCallback
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import chatapi.ChatApiClient
import response.ContestResponse
import chatevents.GroupDissolvedEvent
import event.InviteSentEvent as GroupRefreshEvent
import chatevents.MemberLeftEvent
import event.GroupMembersChangedEvent as MembersRemovedEvent

class GroupDetailPresenter : GroupDetailBasePresenter() {
    /**
     * Stays null until the first successful fetch, so openMembers, addMembers, removeMembers and
     * openCreateTopic do nothing before then.
     */
    private var groupDetail: GroupDetailBean? = null
    /**
     * Empty until handleIntent runs; loadGroupDetail and clearMessages return early on an empty
     * id, while the other API calls send it as it is.
     */
    private var groupId: String = ""
    /**
     * Holds the 0, 1 or 2 code from computeMemberRole or computeOwnerRole and is passed to
     * setUserRole after each successful fetch.
     */
    private var role: Int = 0

    // 1: owner, elder or admin; 2: member; 0: neither.
    private fun computeMemberRole(groupDetailBean: GroupDetailBean): Int {
        // Member ids come from the bean's list with null ids dropped; members itself is null when
        // the bean carries no list.
        val uid = UserManager.getUserId()
        val memberBeans = groupDetailBean.members
        val members = memberBeans?.mapNotNull { it.id }

        // Any one of owner, elder or admin gives 1 before membership is checked, so an admin
        // missing from the member list still gets 1.
        val isAdminOrOwner = groupDetailBean.selfUserBean?.role?.isOwner() == true
                || groupDetailBean.selfUserBean?.role?.isElder() == true
                || groupDetailBean.selfUserBean?.role?.isAdmin() == true

        if (isAdminOrOwner) {
            return 1
        }

        // In topic groups a groupIn of 1 counts as membership even if the user is not in the list,
        // but only when a member list is present. Example: topic group, members [] and groupIn 1
        // gives 2; with members null it falls through to 0.
        if (members != null && groupDetailBean.isTopicGroup()) {
            val isMember = groupDetailBean.topicExtra?.groupIn == 1
            if (isMember) {
                return 2
            }
        }

        if (members != null && members.contains(uid)) {
            return 2
        }

        return 0
    }

    // 1: owner; 2: member; 0: neither.
    private fun computeOwnerRole(groupDetailBean: GroupDetailBean): Int {
        val uid = UserManager.getUserId()
        val ownerId = groupDetailBean.ownerUserId
        val memberBeans = groupDetailBean.members
        val members = memberBeans?.mapNotNull { it.id }
        // Only the owner id is compared here; admin or elder roles are not looked at, so they fall
        // to 2 or 0 like ordinary users.
        if (uid == ownerId) {
            return 1
        }

        // Topic groups count either groupIn == 1 or presence in the list as membership. Other
        // groups use only the list, and a null list gives 0.
        return if (members != null && groupDetailBean.isTopicGroup()) {
            val isMember = groupDetailBean.topicExtra?.groupIn == 1
            when {
                isMember -> 2
                members.contains(uid) -> 2
                else -> 0
            }
        } else {
            when {
                members?.contains(uid) == true -> 2
                else -> 0
            }
        }
    }

    /**
     * Created on first use; within this class only updateGroupAvatar uses it.
     */
    private val repository by lazy { GroupRepository() }

    /**
     * Registers three event bus subscriptions and keeps each disposable through addDisposable, so
     * they end with the presenter's other subscriptions.
     */
    private fun bindEvents() {
        addDisposable(EventBus
            .getInstance()
            .toObservable(MembersRemovedEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { onMembersRemoved(it) })
        addDisposable(EventBus
            .getInstance()
            .toObservable(GroupRefreshEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { onGroupEventRefresh(it) })
        addDisposable(EventBus
            .getInstance()
            .toObservable(FollowEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { onFollowChanged(it) })
    }

    override fun attachView(view: GroupDetailView?) {
        // Subscriptions are made on every attach, after the base class has taken the view.
        super.attachView(view)
        bindEvents()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A missing extra leaves the id empty, which makes loadGroupDetail return without loading
        // anything.
        groupId = intent?.getStringExtra("group_id") ?: ""
        loadGroupDetail()
    }

    override fun updateSilentGroup(isOn: Boolean) {
        val currentId = ConversationKeyBuilder.buildTargetId(Conversation.ConversationType.GROUP, groupId)
        val category = ConversationKeyBuilder.buildCategory(Conversation.ConversationType.GROUP)
        // isOn picks setSilentGroup or delSilentGroup. Either response leads into the same local
        // update.
        val request = if (isOn) {
            ChatApiClient.getService().setSilentGroup(groupId)
        } else {
            ChatApiClient.getService().delSilentGroup(groupId)
        }
        // flatMap makes the local update run only after the server call emits. A server failure
        // skips it and reaches onSilentGroupError, which only prints the trace.
        addDisposable(request.flatMap { updateSilentGroupFlow(isOn, currentId, category, it) }
            .subscribe({ onSilentGroupUpdated(it) }, { onSilentGroupError(it) }))
    }

    /**
     * Ignores the server response. It posts UpdateConversationEvent, keyed through AlbumNavigator,
     * then returns what setSessionBlocked gives for the local session, which is keyed through
     * ConversationKeyBuilder.
     */
    private fun updateSilentGroupFlow(
        isOn: Boolean,
        currentId: Long,
        category: MissiveType,
        it: ContestResponse
    ) = run {
        EventBus.getInstance().post(
            UpdateConversationEvent(
                AlbumNavigator.buildConversationKey(Conversation.ConversationType.GROUP, groupId),
                groupId,
                isOn
            )
        )
        ChatManager.getInstance().setSessionBlocked(currentId, category, isOn)
    }

    private fun onSilentGroupUpdated(it: Boolean) {
        // Receives the Boolean emitted by setSessionBlocked, not the requested isOn.
        getMvpView()?.setMuteNotifyChecked(it)
    }

    private fun onSilentGroupError(it: Throwable) {
        it.printStackTrace()
    }

    /**
     * Changes only the local session flag through ChatManager; no server call is made.
     */
    override fun updateSticked(isTop: Boolean) {
        val currentId = ConversationKeyBuilder.buildTargetId(Conversation.ConversationType.GROUP, groupId)
        val category = ConversationKeyBuilder.buildCategory(Conversation.ConversationType.GROUP)
        addDisposable(ChatManager.getInstance().setSessionSticked(currentId, category, isTop)
            .subscribe({ onStickyUpdated(isTop, it) }, { onStickyError(it) }))
    }

    private fun onStickyUpdated(isTop: Boolean, res: Boolean) {
        // Sets the switch from the requested isTop and ignores the emitted result.
        getMvpView()?.setAllowSpeakChecked(isTop)
    }

    private fun onStickyError(it: Throwable) {
        it.printStackTrace()
    }

    override fun clearMessages() {
        if (groupId.isEmpty()) return
        val currentId = ConversationKeyBuilder.buildTargetId(Conversation.ConversationType.GROUP, groupId)
        val category = ConversationKeyBuilder.buildCategory(Conversation.ConversationType.GROUP)
        // Fire-and-forget through subscribeQuietly; the toast below is shown at once and does not
        // wait for the clear to finish.
        ChatManager.getInstance().clearSessionMessages(currentId, category).subscribeQuietly()
        ResourceUtils.getString(R.string.W1).showShort()
    }

    /**
     * Uses the groupId parameter, not the field. On success the view hears first, then
     * GroupDissolvedEvent(true) is posted.
     */
    override fun dissolveGroup2(groupId: String) {
        ChatApiClient.getService().dissolveGroup(groupId)
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : ResponseCallback<ContestResponse>() {
                override fun onFinish() {
                }

                override fun onApiError(code: Int, message: String?) {
                    getMvpView()?.onDismissResult(false, message)
                }

                override fun onNetError(tr: Throwable) {
                    getMvpView()?.onDismissResult(false, ResourceUtils.getString(com.lorrenia.common.R.string.L))
                }

                override fun onSuccess(model: ContestResponse?) {
                    getMvpView()?.onDismissResult(true, null)
                    EventBus.getInstance().post(GroupDissolvedEvent(true))
                }
            })?.let { addDisposable(it.disposable()) }
    }

    /**
     * Starts two independent requests: the local session, for the mute and pin switches, and the
     * server detail. hideLoading is called only from the detail callback's onFinish.
     */
    fun loadGroupDetail() {
        if (groupId.isEmpty()) return
        getMvpView()?.showLoading()
        addDisposable(ChatManager
            .getInstance()
            .loadSession(groupId.toLong(), ConversationKeyBuilder.buildCategory(Conversation.ConversationType.GROUP))
            .subscribe({ onSessionLoaded(it) }, { onSessionError(it) }))
        val callback = object : ResponseCallback<GroupDetailBean>() {
            override fun onFinish() {
                getMvpView()?.hideLoading()
            }

            override fun onApiError(code: Int, message: String?) {
                message?.showShort()
            }

            override fun onNetError(tr: Throwable) {
                com.lorrenia.common.R.string.L.showShortRes()
            }

            override fun onSuccess(model: GroupDetailBean) {
                groupDetail = model
                // Group types 1 and 2 use computeMemberRole and every other type uses
                // computeOwnerRole. Example: an admin listed as a member of a type 3 group gets 2,
                // but 1 in a type 1 group.
                role = when (model.groupType) {
                    1 -> computeMemberRole(model)
                    2 -> computeMemberRole(model)
                    else -> computeOwnerRole(model)
                }

                // Syncs the local session profile with the server. If the stored title or avatar
                // differs and both server values are non-empty, it posts GroupInfoEvent and
                // updates the profile. Example: stored title "A", server name "B" and a non-empty
                // image cause an update; an empty server image skips it. Lookup errors are
                // swallowed.
                model.groupId?.toLongOrNull()?.let {
                    ChatManager.getInstance().loadSessionUser(it, MissiveType.GROUP)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe({ group ->
                            if (group.title != model.groupName || group.avatar != model.image) {
                                if (!model.groupName.isNullOrEmpty() && !model.image.isNullOrEmpty()) {
                                    EventBus.getInstance().post(
                                        GroupInfoEvent(
                                            model.groupId.toString(),
                                            model.groupName.toString(),
                                            model.image.toString()
                                        )
                                    )
                                    ChatManager.getInstance().updateGroupProfile(
                                        it,
                                        MissiveType.GROUP,
                                        model.groupName,
                                        model.image
                                    )
                                }
                            }
                        }, { })
                }

                // The role is given to the view before the detail is bound.
                getMvpView()?.setUserRole(role)
                getMvpView()?.bindGroupDetail(model)
            }
        }
        ChatUserRepository
            .getInstance()
            .fetchGroupDetail(groupId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(callback)
        // The callback is both the subscriber and the source of the tracked disposable.
        addDisposable(callback.disposable())
    }

    override fun openMembers(context: Context) {
        val model = groupDetail ?: return
        // Family groups (type 1 or 2 with a non-empty familyId) open the family members deep link
        // with 3 and this group as target. All other groups open GroupMembersActivity with the
        // cached bean.
        if (model.groupType == 1 || model.groupType == 2) {
            val familyId = model.familyId
            if (!familyId.isNullOrEmpty()) {
                DeeplinkRouter.open(
                    context, DeepLinks.getFamilyMembersUrl(
                        familyId,
                        3,
                        targetId = groupId
                    )
                )
                return
            }
        }

        GroupMembersActivity.Companion.start(context, model)
    }

    /**
     * Sends only the current user's id under "members" and returns early when that id is null or
     * empty. On success it posts MemberLeftEvent for this group and closes the view.
     */
    override fun leaveGroup2() {
        val myId = UserManager.getUserId()
        if (myId.isNullOrEmpty()) return
        val callback = object : ResponseCallback<List<String>>() {
            override fun onFinish() {
            }

            override fun onApiError(code: Int, message: String?) {
                message?.showShort()
            }

            override fun onNetError(tr: Throwable) {
                com.lorrenia.common.R.string.L.showShortRes()
            }

            override fun onSuccess(model: List<String>) {
                EventBus.getInstance().post(MemberLeftEvent(groupId))
                getMvpView()?.close()
            }

        }
        ChatApiClient.getService()
            .leaveGroup(groupId, MapUtils.of("members", listOf(myId)))
            .compose(RxSchedulers.ioToMain())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    /**
     * Sends an UpdateGroupInfoRequest of null, false, null and mark. onNext runs only on success,
     * and the returned bean is ignored and not cached.
     */
    override fun updateGroupInfo(mark: Int, onNext: () -> Unit) {
        getMvpView()?.showLoading()
        val callback = object : ResponseCallback<GroupDetailBean>() {
            override fun onFinish() {
                getMvpView()?.hideLoading()
            }

            override fun onApiError(code: Int, message: String?) {
                (message ?: ResourceUtils.getString(com.lorrenia.common.R.string.u0)).showShort()
            }

            override fun onNetError(tr: Throwable) {
                ResourceUtils.getString(com.lorrenia.common.R.string.L).showShort()
            }

            override fun onSuccess(bean: GroupDetailBean?) {
                onNext()
            }
        }
        ChatApiClient.getService()
            .updateGroupDetail(groupId, UpdateGroupInfoRequest(null, false, null, mark))
            .compose(RxSchedulers.ioToMain())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    /**
     * toLongOrNull sends null for a non-numeric id. On success the view shows the caller's
     * showFormatStr rather than any server value. A null or empty API message falls back to a
     * string resource.
     */
    override fun updateTopicOpenTime(startTime: Long, endTime: Long, showFormatStr: String) {
        getMvpView()?.showLoading()
        ChatApiClient.getService().modifyTopicGroupOpenTime(
            GroupTopicOpenTimeRequest(
                groupId.toLongOrNull(),
                startTime,
                endTime
            )
        )
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : ResponseCallback<ContestResponse>() {
                override fun onFinish() {
                    getMvpView()?.hideLoading()
                }

                override fun onNetError(tr: Throwable) {
                    ResourceUtils.getString(com.lorrenia.common.R.string.q).showShort()
                }

                override fun onSuccess(model: ContestResponse) {
                    getMvpView()?.setOpenTimeText(showFormatStr)
                }

                override fun onApiError(code: Int, message: String?) {
                    (message.takeIf { m -> !m.isNullOrEmpty() }
                        ?: ResourceUtils.getString(com.lorrenia.common.R.string.w)).showShort()
                }
            })
            ?.let { addDisposable(it.disposable()) }
    }

    /**
     * Same pattern as updateTopicOpenTime: only the code is sent, and speechRestrictionDesc is
     * shown only after success.
     */
    override fun updateSpeechRestriction(
        speechRestriction: Int,
        speechRestrictionDesc: String
    ) {
        getMvpView()?.showLoading()
        ChatApiClient.getService().modifyTopicGroupSpeechRestriction(
            GroupTopicSpeechRequest(
                groupId.toLongOrNull(),
                speechRestriction
            )
        )
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : ResponseCallback<ContestResponse>() {
                override fun onFinish() {
                    getMvpView()?.hideLoading()
                }

                override fun onApiError(code: Int, message: String?) {
                    (message.takeIf { m -> !m.isNullOrEmpty() }
                        ?: ResourceUtils.getString(com.lorrenia.common.R.string.w)).showShort()
                }

                override fun onNetError(tr: Throwable) {
                    ResourceUtils.getString(com.lorrenia.common.R.string.q).showShort()
                }

                override fun onSuccess(model: ContestResponse) {
                    //修改成功
                    getMvpView()?.setSpeechRestrictionText(speechRestrictionDesc)
                }
            })
            ?.let { addDisposable(it.disposable()) }
    }

    override fun openTopicSettings() {
        getMvpView()?.showTopicSettings()
    }

    override fun editDescription(ctx: Context) {
        // Passes the current description, or null if no detail has loaded yet.
        ChatEditTextActivity.openMultiLine(ctx, groupId, groupDetail?.description)
    }

    override fun editGroupName(ctx: Context) {
        // Passes the current name, or null before the first load.
        ChatEditTextActivity.openSingleLine(ctx, groupId, groupDetail?.groupName)
    }

    override fun addMembers(ctx: Context) {
        val groupDetailBean = groupDetail ?: return
        // The family path needs type 1 or 2 and a non-empty familyId and starts the aggregate
        // screen with 3. Otherwise it opens CreateConversationActivity in invite mode with the
        // bean.
        if ((groupDetailBean.groupType == 1 || groupDetailBean.groupType == 2) &&
            !groupDetailBean.familyId.isNullOrEmpty()
        ) {
            FamilyGroupMembersAggregateActivity.Launcher.start(
                3,
                groupDetailBean.groupType,
                groupDetailBean.groupId,
                groupDetailBean.familyId,
                ctx
            )
            return
        }
        CreateConversationActivity.startWithGroup(
            ctx,
            groupDetailBean,
            isInvite = true
        )
    }

    override fun showGroupOptions() {
        getMvpView()?.showGroupOptionsDialog()
    }

    override fun removeMembers(ctx: Context) {
        val groupDetailBean = groupDetail ?: return
        // Unlike addMembers, any type 1 or 2 group goes to the aggregate screen with 2 and a null
        // familyId, whatever familyId holds.
        if (groupDetailBean.groupType == 1 || groupDetailBean.groupType == 2) {
            FamilyGroupMembersAggregateActivity.Launcher.start(
                2,
                groupDetailBean.groupType,
                groupDetailBean.groupId,
                null,
                ctx
            )
            return
        }
        val memberList = groupDetail?.members ?: mutableListOf()
        // Leaves out null entries and the current user, so the user can't pick themself for
        // removal.
        val items = memberList.filter { it != null && it.id != UserManager.getUserId() }
        ChatRemoveMemberActivity.Launcher.startRemoveMember(
            ctx,
            groupDetail?.groupId,
            items as ArrayList<ChatUserBean>,
            false
        )
    }

    override fun openGroupNotice() {
        getMvpView()?.showGroupNotice(groupId)
    }

    override fun openCreateTopic(ctx: Context) {
        val groupDetailBean = groupDetail ?: return
        CreateConversationActivity.startWithGroup(
            ctx,
            groupDetailBean,
            isShare = true
        )
    }

    private fun onMembersRemoved(it: MembersRemovedEvent) {
        // Destructures the event into a group id and the removed member ids; events for other
        // groups are ignored.
        val (currentId, memberIds) = it
        if (currentId == groupId) {
            groupDetail?.let { file ->
                val removed = file.members?.filter { item -> memberIds.contains(item.id) }
                if (removed != null) {
                    // Removes the matching entries, then sets memberCount to what is left, or 0
                    // with no list. Example: 5 members and 2 listed ids give memberCount 3 before
                    // persisting.
                    file.members?.removeAll(removed)
                }
                file.memberCount = file.members?.size ?: 0
                persistGroupDetail()
            }
        }
    }

    private fun onGroupEventRefresh(it: GroupRefreshEvent) {
        // Reloads on every such event, whatever group it concerns.
        loadGroupDetail()
    }

    private fun onFollowChanged(it: FollowEvent) {
        val id = it.userID
        val isFollow = it.isFollow
        // Changes the follow flag on each member entry with a matching id, in place. Nothing is
        // rebound or saved here, so the view sees it on the next bind.
        val match = groupDetail?.members?.filter { f -> TextUtils.equals(id, f.id) }
        match?.forEach { item ->
            item.follow = isFollow
        }
    }

    private fun persistGroupDetail() {
        // Does nothing when no detail is cached; otherwise it refreshes the view, then saves the
        // same bean through ChatUserRepository.
        groupDetail?.run {
            getMvpView()?.bindGroupDetail(this)
            ChatUserRepository.getInstance().saveGroupDetail(this)
        }
    }

    override fun updateDescription(description: String) {
        // Changes only the cached copy and storage; no API call is made here.
        groupDetail?.let {
            it.description = description
            persistGroupDetail()
        }
    }

    override fun updateGroupName(name: String) {
        groupDetail?.let {
            it.groupName = name
            // Inside run, groupId, groupName and image are the bean's properties, not the
            // presenter's field, so the event and the session profile carry the new name with the
            // current image.
            groupDetail?.run {
                EventBus.getInstance()
                    .post(GroupInfoEvent(groupId.toString(), groupName.toString(), image.toString()))
                ChatManager.getInstance()
                    .updateGroupProfileByGroupId(groupId, MissiveType.GROUP, groupName.toString(), image.toString())
            }
            persistGroupDetail()
        }
    }

    override fun updateGroupAvatar(uri: Uri?) {
        // A null uri shows a toast and returns before showLoading, so no loading state is left
        // open.
        if (uri == null) {
            com.lorrenia.quasato.user.R.string.u.showShortRes()
            return
        }
        getMvpView()?.showLoading()
        val callback = object : ResponseCallback<GroupDetailBean>() {
            override fun onFinish() {
                getMvpView()?.hideLoading()
            }

            override fun onApiError(code: Int, message: String?) {
                R.string.a4.showShortRes()
            }

            override fun onNetError(tr: Throwable) {
                com.lorrenia.common.R.string.L.showShortRes()
            }

            override fun onSuccess(groupDetailBean: GroupDetailBean) {
                R.string.b4.showShortRes()
                // Replaces the cache with the returned bean. The event is keyed by the presenter's
                // groupId, while the session profile update uses the bean's groupId.
                groupDetail = groupDetailBean
                EventBus.getInstance().post(
                    GroupInfoEvent(
                        groupId,
                        groupDetailBean.groupName.toString(),
                        groupDetailBean.image.toString()
                    )
                )
                ChatManager.getInstance().updateGroupProfileByGroupId(
                    groupDetailBean.groupId,
                    MissiveType.GROUP,
                    groupDetailBean.groupName.toString(),
                    groupDetailBean.image.toString()
                )
                persistGroupDetail()
            }

        }
        repository
            .uploadGroupAvatar(groupId, uri)
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    private fun onSessionLoaded(it: SessionEntity) {
        // A null blocked or sticked flag shows as unchecked.
        getMvpView()?.setMuteNotifyChecked(it.blocked == true)
        getMvpView()?.setAllowSpeakChecked(it.sticked == true)
    }

    private fun onSessionError(it: Throwable) {
        it.printStackTrace()
        // On failure only the mute switch is reset; the pin switch keeps its state.
        getMvpView()?.setMuteNotifyChecked(false)
    }

    override fun getViewClass(): Class<*> {
        // Gives the base presenter the view interface type this presenter drives.
        return GroupDetailView::class.java
    }
}
