/*
 * Drives a member-picker screen that either starts a chat or invites people into an existing
 * group, through a GroupEditView. setIntent reads the preselected users and optional group from
 * the intent, loadInfo fills selectMap with mutual followers, updateName filters that map locally,
 * and updateAnnouncement pages remote search results into pageState. Each selection change goes
 * through setUserSelected, which flips the shared model and passes it to toggleItem to enforce the
 * member cap, keep selectedList in sync and recount. refresh then branches on groupId: with no
 * group it opens a private chat or creates a group, otherwise it sends an invite.
 */
package com.lorrenia.chatlib.create

import android.content.Intent
import android.graphics.Bitmap
import api.ChatApi
import avatar.GroupAvatarUploader
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.bean.request.CreateGroupRequest
import com.lorrenia.chatlib.bean.request.InviteGroupRequest
import com.lorrenia.chatlib.chat.ChatActivity
import com.lorrenia.chatlib.create.GroupUserBinder.GroupUserModel
import com.lorrenia.chatlib.group.edit.GroupEditPresenter
import com.lorrenia.chatlib.group.edit.GroupEditView
import com.lorrenia.common.R
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.CouldChatBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.SearchPeopleBean
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.user.model.UserModel
import session.UserManager
import repository.ChatUserRepository
import rx.EventBus
import rx.RxSchedulers
import message.MissiveType
import io.rong.imlib.model.Conversation
import groupevent.GroupInfoEvent
import model.ContestResponse
import network.ResponseCallback
import util.UserIdUtils
import analytics.AnalyticsTracker
import w2.i_2
import x2.d_2
import event.InviteSentEvent
import event.SelectionEvent
import image.ImageLoader
import java.util.Locale

/**
 * Inherits view attachment, disposables and the view hooks from GroupEditPresenter; the overridden
 * text hooks carry search keywords and user ids here.
 */
class CreateConversationPresenter : GroupEditPresenter() {
    // 是不是转发的Presenter
    private var isShare = false
    // 邀请
    private var isInvite = false
    // 推荐话题群聊邀请
    private var isTopicGroup = false
    // 选中的人数
    private var selectedCount = 0
    // 群组id
    private var groupId = ""
    // 群组名
    private var groupName = ""
    // 哪些人是灰色不可选的？
    private val disabledIds = arrayListOf<String>()
    // 是哪个群组的邀请
    private var inviteGroupId: String? = ""
    // 搜索关键字
    private var keyword = ""
    // 当前页面应用到的关键字
    private var appliedKeyword = ""
    // 是正在加载集合数据
    private var isLoading = false
    // 群最大成员数
    private var maxMemberCount = 50
    // 搜索页
    private var pageState = ListPageResult<Any>(arrayListOf(), 1, false)
    // 1: 默认页，展示所有好友；2: 搜索页
    private var mode = 1

    companion object

    // 加载更多Model，用户让用户知道正在加载
    private val loadMoreItem: LoadMoreAdapter.LoadMoreModel by lazy {
        // loadMore appends this same instance and searchUsers removes it when results arrive.
        LoadMoreAdapter.LoadMoreModel(ResourceUtils.getString(R.string.load_more))
    }
    // 已选中的用户集合
    private val selectedList: ArrayList<GroupUserModel> by lazy { arrayListOf<GroupUserModel>() }
    // 所有用户的映射
    private val selectMap: HashMap<String, GroupUserModel> by lazy { hashMapOf<String, GroupUserModel>() }

    /**
     * 打开群聊
     */
    private fun openGroupChat(bean: GroupDetailBean?) {
        // A missing group or id leaves nothing to open, so the screen just closes.
        if (bean == null) {
            view?.finish()
            return
        }
        val groupId = bean.groupId
        if (groupId.isNullOrEmpty()) {
            view?.finish()
            return
        }
        // Takes up to five member avatars and keeps a missing image as an empty string so each
        // member still holds a slot; eight members give five paths.
        val path = arrayListOf<String>().apply {
            bean.members?.take(5)?.forEach {
                add(it.profileImage ?: "")
            }
        }
        // A single path is loaded as a string and several as a list; once a 200 by 200 bitmap is
        // ready it is uploaded as the group avatar, while the chat below opens without waiting for
        // it.
        ImageLoader.with(App.INSTANCE)
            .asBitmap()
            .load(if (path.size == 1) path[0] else path)
            .into(object : i_2<Bitmap>(200, 200) {
                override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
                    uploadAvatar(groupId, resource)
                }
            })
        view?.getContext()?.let { ChatActivity.start(it, "", bean.groupId, Conversation.ConversationType.GROUP) }
        view?.finish()
    }

    /**
     * 设置用户选中或取消选中
     */
    private fun setUserSelected(userId: String, checked: Boolean) {
        // 优先查找selectMap
        selectMap.values.forEach { user ->
            if (userId == user.userId && !user.disabled) {
                // Disabled users are never changed; forEach is inline, so this return leaves
                // setUserSelected after the first match.
                user.checked = checked
                toggleItem(user)
                return
            }
        }
        // 其次查找list
        pageState.list.forEach {
            // A user found only in search results is adopted into selectMap here, so counting and
            // submitting see it from now on.
            if (it !is GroupUserModel || userId != it.userId || it.disabled) return@forEach
            it.checked = checked
            it.userId?.takeIf(String::isNotEmpty)?.let { userId -> selectMap[userId] = it }
            toggleItem(it)
            return
        }
    }

    /**
     * 提交用户名单
     */
    private fun submitSelection() {
        // Only checked entries with a non-empty id count, and this includes checked disabled
        // entries such as preselected users.
        val userIds = arrayListOf<String>().apply {
            selectMap.values.forEach {
                if (it.checked) {
                    it.userId?.takeIf(String::isNotEmpty)?.let { userId -> add(userId) }
                }
            }
        }

        when {
            // Zero ids do nothing, one id opens a private chat, and two or more create a group;
            // [a, b] creates a group with both.
            userIds.isEmpty() -> return
            userIds.size > 1 -> createGroup2(userIds)
            else -> openPrivateChat(userIds[0])
        }
    }

    /**
     * 静默创建并建群
     */
    private fun createGroup2(selectedIds: List<String>) {
        // Only the member ids are filled in; the other three fields are sent empty.
        val request = CreateGroupRequest("", selectedIds, "", "")
        val callback = object : ResponseCallback<GroupDetailBean>() {
            override fun onSuccess(bean: GroupDetailBean?) {
                openGroupChat(bean)
            }

            override fun onError(errorCode: Int, error: String?) {
                error?.let { ToastUtils.showShort(it) }
            }

            override fun onFailure(e: Throwable) {
                ToastUtils.showShortRes(R.string.network_error)
            }

            override fun onFinish() {
                view?.setRefreshing(false)
            }
        }
        // The spinner is shown before subscribing and cleared in onFinish.
        view?.setRefreshing(true)
        ChatApi.instance()
            .createGroup(request)
            .observeOn(RxSchedulers.main())
            .subscribe(callback)
        // Handed to addDisposable so the presenter tracks the subscription.
        addDisposable(callback.disposable())
    }

    /**
     * 开启私聊
     */
    private fun openPrivateChat(userId: String) {
        val callback = object : ResponseCallback<CouldChatBean>() {
            override fun onSuccess(bean: CouldChatBean) {
                if (view == null) {
                    return
                }
                // The chat screen receives 1 when chatting is allowed and 2 when it is not.
                val canChat = if (bean.couldChat) 1 else 2
                // The id is converted through UserIdUtils before the private chat starts.
                view?.getContext()?.let { ChatActivity.start(it, "", UserIdUtils.toUserId(userId), Conversation.ConversationType.PRIVATE, canChat) }
            }

            override fun onError(errorCode: Int, error: String?) {
                error?.let { ToastUtils.showShort(it) }
            }

            override fun onFailure(e: Throwable) {
                ToastUtils.showShortRes(R.string.network_error)
            }

            override fun onFinish() {
                // The screen closes only after a successful check, so an error leaves the picker
                // open for another try.
                if (isSuccess) {
                    view?.finish()
                }
                view?.setRefreshing(false)
            }
        }
        view?.setRefreshing(true)
        ChatApi.instance()
            .checkCouldChat(userId)
            .observeOn(RxSchedulers.main())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    /**
     * 搜索用户
     */
    private fun searchUsers() {
        val callback = object : ResponseCallback<List<GroupUserModel>>() {
            override fun onSuccess(list: List<GroupUserModel>?) {
                // Results for a keyword that has since changed are dropped; appliedKeyword records
                // which keyword this request was sent with.
                if (list == null || keyword != appliedKeyword) {
                    return
                }
                // Removes the loading placeholder and advances the page, so the next loadMore asks
                // for the following page.
                pageState.list.remove(loadMoreItem)
                pageState.page += 1
                for (user in list) {
                    val userId = user.userId
                    if (userId.isNullOrEmpty()) {
                        continue
                    }
                    val cached = selectMap[userId]
                    // Users already in disabledIds are shown locked and checked.
                    if (disabledIds.contains(userId)) {
                        user.disabled = true
                        user.checked = true
                    }
                    // Replacing the cached entry with the fresh object carries over its checked
                    // state and makes the model shown in the list the one that later toggles and
                    // counts use.
                    if (cached != null) {
                        user.checked = cached.checked
                        selectMap[userId] = user
                    }
                    // 除自己外，所有用户加入搜索列表
                    if (userId != UserManager.getUserId()) {
                        pageState.list.add(user)
                    }
                }
                refreshList()

            }

            override fun onError(errorCode: Int, error: String?) {
                error?.let { ToastUtils.showShort(it) }
            }

            override fun onFailure(e: Throwable) {
                ToastUtils.showShortRes(R.string.network_error)
            }

            override fun onFinish() {
                view?.setRefreshing(false)
                // Clearing appliedKeyword marks that no search is running, which loadMore checks.
                appliedKeyword = ""
            }
        }
        // Recorded before the request so onSuccess can detect a stale keyword.
        appliedKeyword = keyword
        // Sharing into a topic group uses searchUserNew; every other case uses searchFriends, and
        // both pass inviteGroupId.
        if (isShare && isTopicGroup) {
            ChatApi.instance()
                .searchUserNew(appliedKeyword, pageState.page, inviteGroupId)
                .map { toSearchItems(it) }
                .observeOn(RxSchedulers.main())
                .subscribe(callback)
        } else {
            ChatApi.instance()
                .searchFriends(appliedKeyword, pageState.page, inviteGroupId)
                .map { toSearchItems(it) }
                .observeOn(RxSchedulers.main())
                .subscribe(callback)
        }

        addDisposable(callback.disposable())
    }

    /**
     * 翻译数据格式
     */
    private fun toSearchItems(data: SearchPeopleBean): ArrayList<GroupUserModel> {
        val models = arrayListOf<GroupUserModel>()
        // users may be null, so it falls back to an empty list.
        var users = data.users as Iterable<SearchUser>?
        users = users ?: listOf<SearchUser>()
        // The best match, when present, goes first, ahead of the regular results.
        val user = data.best?.user
        if (user != null) {
            val chatListItem = ChatUserBean(
                profileImage = user.profileImage,
                stageName = user.stageName,
                id = user.id,
                verifiedInfoModel = user.verifiedInfoModel,
                groupIn = user.groupIn
            )
            models.add(GroupUserModel.fromChatUser(chatListItem))
        }
        for (item in users) {
            val chatListItem = ChatUserBean(
                profileImage = item.profileImage,
                stageName = item.stageName,
                id = item.id,
                verifiedInfoModel = item.verifiedInfoModel,
                groupIn = item.groupIn
            )
            models.add(GroupUserModel.fromChatUser(chatListItem))
        }
        return models
    }

    /**
     * 邀请用户
     */
    private fun inviteToGroup() {
        val ids = arrayListOf<String>()
        selectMap.values.forEach {
            if (it.checked && !it.disabled) {
                val userId = it.userId
                // Both the disabled flag and disabledIds are checked, so existing members and
                // locked preselected users are not sent again.
                if (!userId.isNullOrEmpty() && !disabledIds.contains(userId)) {
                    ids.add(userId)
                }
            }
        }

        // Nothing is sent when no new user is picked.
        if (ids.isEmpty()) {
            return
        }

        // The flag is true for a normal invite and false when sharing.
        val request = InviteGroupRequest(ids, !isShare)
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(model: ContestResponse) {
                // Sharing shows its own toast and logs an analytics event, while an invite posts
                // InviteSentEvent on the EventBus; either way the picker closes.
                if (isShare) {
                    ToastUtils.showShortRes(com.lorrenia.chatlib.R.string.chatlib_share_success)
                    AnalyticsTracker.instance().track("share_group", "topic_group_card_send", "chat_group_detail", null);
                } else {
                    EventBus.getDefault().post(InviteSentEvent())
                    ToastUtils.showShortRes(com.lorrenia.chatlib.R.string.chatlib_invite_success)
                }
                view?.finish()
            }

            override fun onError(errorCode: Int, error: String?) {
                // Empty error messages are not toasted.
                if (error.isNullOrEmpty()) {
                    return
                }
                ToastUtils.showShort(error)
            }

            override fun onFailure(e: Throwable) {
                ToastUtils.showShortRes(R.string.network_error)
            }

            override fun onFinish() {
                view?.setRefreshing(false)
            }
        }
        view?.setRefreshing(true)
        ChatApi.instance()
            .inviteGroup(groupId, request)
            .observeOn(RxSchedulers.main())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    /**
     * 列表转成item
     */
    private fun toSelectItemList(items: List<ChatUserBean>): List<GroupUserModel> {
        val list = arrayListOf<GroupUserModel>()

        items.forEach {
            val item = GroupUserModel.fromChatUser(it)
            // fromChatUser may give null here, and such users are skipped.
            item?.let(list::add)
        }

        return list
    }

    /**
     * 显示已选中的用户
     */
    private fun showSelectedList() {
        view?.showMoreList(selectedList)
    }

    /**
     * 切换用户选择
     * [不要通过此方法手动选择&取消选择用户]
     */
    private fun toggleItem(item: GroupUserModel) {
        // Expects the caller to have already set item.checked; this method validates that change
        // and applies it to selectedList and the view.
        val userId = item.userId
        if (userId.isNullOrEmpty()) {
            return
        }
        // Rejects a new check once the cap is reached. The cap is maxMemberCount minus the larger
        // of 1 and disabledIds.size: with 50 and 3 disabled ids it is 47, so the 48th pick is
        // reverted, redrawn and explained with a toast.
        if (item.checked && selectedCount >= getRemainingSlots()) {
            item.checked = false
            view?.showItem(item)
            ToastUtils.showShortRes(com.lorrenia.chatlib.R.string.chatlib_select_limit)
            return
        }

        if (item.checked) {
            selectedList.add(item)
            view?.showEmpty()
        } else {
            // Removed by id rather than by object, since a search result may have replaced the
            // cached model for the same user.
            selectedList.removeAll { it.userId == item.userId }
        }
        showSelectedList()
        view?.showItem(item)
        updateSelectionCount()
    }

    /**
     * 更新选中数量
     */
    private fun updateSelectionCount() {
        val selected = arrayListOf<GroupUserModel>().apply {
            selectMap.values.forEach {
                if (it.checked && !it.disabled) {
                    add(it)
                }
            }
        }
        // Counted from selectMap rather than selectedList, and disabled users are skipped, so
        // locked members don't use up the cap; the confirm button is enabled only for 1 up to the
        // cap.
        selectedCount = selected.size
        // 确认按钮可用状态
        view?.setSaving(selectedCount != 0 && selectedCount <= getRemainingSlots())
    }

    /**
     * 覆盖-应用现有成员信息
     */
    private fun applyGroupDetail(bean: GroupDetailBean?) {
        if (bean == null) {
            return
        }
        val selectedIds = bean.members ?: arrayListOf()
        // Without a member list nothing is applied, and groupId stays empty, so refresh takes the
        // create path.
        if (selectedIds.isNullOrEmpty()) {
            return
        }
        groupId = bean.groupId ?: ""
        groupName = bean.groupName ?: ""
        // The group's own limit replaces the default of 50 and feeds the cap.
        maxMemberCount = bean.maxMemberCount
        // Every member id becomes a disabled id.
        setDisabledIds(arrayListOf<String>().apply { selectedIds.forEach { it.id?.let { id -> add(id) } } })
    }

    /**
     * 合并成员ID到禁止列表
     */
    fun setDisabledIds(disableIdList: List<String>) {
        // Replaces the previous list rather than merging. Entries already in selectMap are locked
        // now, and later ones are locked when loadInfo or searchUsers meets their ids.
        disabledIds.clear()
        disabledIds.addAll(disableIdList)

        for (disabledId in disabledIds) {
            // 合并到所有列表
            if (selectMap.containsKey(disabledId)) {
                selectMap[disabledId]?.disabled = true
                selectMap[disabledId]?.checked = true
            }
        }
    }

    /**
     * 剩余可选数量
     */
    private fun getRemainingSlots() = maxOf(1, disabledIds.size).let { maxOf(0, maxMemberCount - it) }

    /**
     * 头像拼图上传
     */
    private fun uploadAvatar(groupId: String, bitmap: Bitmap?) {
        // A failed image load gives no bitmap and skips the upload.
        bitmap ?: return
        GroupAvatarUploader().upload(groupId, bitmap).subscribe(
            object : ResponseCallback<GroupDetailBean>() {
                override fun onSuccess(groupDetailBean: GroupDetailBean) {
                    // The returned group is saved before the checks below, so it is stored even
                    // when they stop early.
                    ChatUserRepository.instance().saveGroup(groupDetailBean)
                    // The conversation record and GroupInfoEvent need a numeric id, a name and an
                    // image; if any is missing, only the repository save happens.
                    val groupId = groupDetailBean.groupId?.toLongOrNull() ?: return
                    if (groupDetailBean.groupName.isNullOrEmpty() || groupDetailBean.image.isNullOrEmpty()) {
                        return
                    }
                    ChatManager.instance().upsertGroup(groupId, MissiveType.GROUP, groupDetailBean.groupName, groupDetailBean.image)
                    EventBus.getDefault().post(GroupInfoEvent(groupId.toString(), groupDetailBean.groupName.toString(), groupDetailBean.image.toString()))
                }

                override fun onError(errorCode: Int, error: String?) {
                    if (error.isNullOrEmpty()) {
                        return
                    }
                    ToastUtils.showShort(error)
                }

                override fun onFailure(e: Throwable) {
                    ToastUtils.showShortRes(R.string.request_failed)
                }

                override fun onFinish() {

                }
            })
    }

    override fun attachView(view: GroupEditView?) {
        super.attachView(view)
        // Selection changes posted as SelectionEvent go through the same path as taps, and the
        // subscription is registered with the presenter's disposables.
        addDisposable(EventBus.getDefault().toObservable(SelectionEvent::class.java).subscribe { onSelectionEvent(it) })
    }

    private fun onSelectionEvent(event: SelectionEvent) {
        setUserSelected(event.userId, event.checked)
    }

    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
        intent ?: return
        // Preselected users are locked as checked and disabled and put into both selectMap and
        // selectedList, so they can't be unticked and, being disabled, don't count toward the cap.
        selectedList.clear()
        val selectedUsers = intent.getParcelableArrayListExtra<UserModel>("CREATE_CONVERSATION_SELECTED_USER")
        selectedUsers?.forEach {
            val userId = it.userID
            if (userId.isNullOrEmpty()) {
                return@forEach
            }
            GroupUserModel.fromUserModel(it).let { user ->
                user.checked = true
                user.disabled = true
                selectMap[userId] = user
                selectedList += user
            }
        }
        val bean = intent.getParcelableExtra<GroupDetailBean>("CREATE_CONVERSATION_GROUP_BEAN")
        // Only a bean whose businessType is topic_group enables the searchUserNew path;
        // inviteGroupId is passed to both search calls.
        isTopicGroup = "topic_group" == bean?.businessType
        inviteGroupId = bean?.groupId
        // Both flags are read before the titles below depend on isShare.
        isShare = intent.getBooleanExtra("CREATE_CONVERSATION_IS_SHARE", false)
        isInvite = intent.getBooleanExtra("CREATE_CONVERSATION_IS_INVITE", false)
        // A group bean means invite or share mode and fills groupId through applyGroupDetail;
        // without one the screen creates a new conversation.
        if (bean != null) {
            applyGroupDetail(bean)
            view?.showGroupName(ResourceUtils.getString(com.lorrenia.quasato.user.R.string.DONE))
            if (isShare) {
                view?.setTitle2(ResourceUtils.getString(com.lorrenia.chatlib.R.string.chatlib_text_share_tweet))
            } else {
                view?.setTitle2(ResourceUtils.getString(com.lorrenia.chatlib.R.string.chatlib_invite))
            }
        } else {
            view?.showGroupName(ResourceUtils.getString(com.lorrenia.chatlib.R.string.chatlib_create))
            view?.setTitle2(ResourceUtils.getString(com.lorrenia.chatlib.R.string.chatlib_title_new_group))
        }

        showSelectedList()
    }

    override fun loadInfo() {
        // Prevents overlapping loads; onFinish clears the flag.
        if (isLoading) {
            return
        }
        val callback = object : ResponseCallback<List<GroupUserModel>>() {
            override fun onSuccess(models: List<GroupUserModel>) {
                for (user in models) {
                    val userId = user.userId
                    // Ids already in selectMap keep their existing model, so preselected or
                    // earlier picked users aren't overwritten by the fresh list.
                    if (userId.isNullOrEmpty() || selectMap.containsKey(userId)) {
                        continue
                    }
                    // A user flagged disabled by the response or listed in disabledIds is shown
                    // locked and checked.
                    if (disabledIds.contains(userId) || user.disabled) {
                        user.disabled = true
                        user.checked = true
                    }
                    selectMap[userId] = user
                }
                refreshList()
            }

            override fun onError(code: Int, message: String) {
                // On error or failure an empty list is shown.
                view?.showList(arrayListOf())
            }

            override fun onFailure(e: Throwable) {
                view?.showList(arrayListOf())
            }

            override fun onFinish() {
                isLoading = false
            }
        }

        isLoading = true
        ChatApi.instance()
            .getMutualFollowers(groupId)
            .map { toSelectItemList(it) }
            .observeOn(RxSchedulers.main())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    override fun loadMore() {
        // Paging applies only in search mode and only when no search is running; while
        // appliedKeyword equals keyword a request is in flight and the call is ignored.
        if (mode == 1 || keyword == appliedKeyword) {
            return
        }
        // The placeholder is shown before the request starts.
        pageState.list.add(loadMoreItem)
        refreshList()
        searchUsers()
    }

    override fun refresh() {
        when {
            // The confirm action creates or chats when there is no group, and invites otherwise.
            groupId.isEmpty() -> submitSelection()
            else -> inviteToGroup()
        }
    }

    override fun updateName(after: String) {
        // Typing switches back to the local list and filters it without a network call, and only
        // when the text changed.
        mode = 1
        if (keyword != after) {
            keyword = after

            // Case-insensitive substring match on stageName under the default locale, so "AL"
            // matches "Alice"; users without a stageName are left out.
            selectMap.values.filter { it.stageName.isNullOrEmpty().not() && it.stageName?.lowercase(Locale.getDefault())?.contains(after.lowercase(Locale.getDefault())) == true }.let {
                view?.showList(it)
            }
        }
    }

    override fun updateDescription(userId: String) {
        // Unticks the user through the same path as a tap.
        setUserSelected(userId, false)
    }

    override fun updateAnnouncement(text: String) {
        // A remote search resets paging to page 1, clears earlier results and shows the spinner.
        mode = 2
        keyword = text
        pageState.list.clear()
        pageState.page = 1
        view?.setRefreshing(true)
        searchUsers()
    }

    override fun getViewClass(): Class<*> = GroupEditView::class.java

    private fun refreshList() {
        // Recounts first so the confirm button matches the list being shown.
        updateSelectionCount()
        when (mode) {
            // Mode 1 shows a copy of every value in selectMap; mode 2 shows the accumulated search
            // results.
            1 -> view?.showList(ArrayList(selectMap.values))
            2 -> view?.showList(pageState.list)
        }
    }


}
