/*
 * Builds and keeps the community member list for display. It fetches pages from the members
 * endpoint or the member-search endpoint and turns each role group into title, member,
 * remove/block or empty-placeholder models. Those models go into one shared `items` list that is
 * published through LiveData. Each response's `callback` is the next-page URL: `getMembers` starts
 * a list, and `loadMore`/`loadMoreByKey` request `callback` and append to it. Follow changes,
 * whether from this class's own calls or from RxBus events, edit the matching row in place and
 * emit it through `itemUpdates`.
 */
package com.seldarel.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seldarel.community.bean.CommunityMemberRes
import com.seldarel.community.ui.component.CommunityMemberComponent
import com.seldarel.community.ui.component.CommunityRemoveOrBlockMemberComponent
import com.seldarel.community.ui.component.CommunityTitleComponent
import com.seldarel.community.ui.component.EmptyComponent
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.UserModel
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import network.HttpMethod
import rxbus.RxBus

class CommunityMembersViewModel : BaseViewModel() {

    /**
     * Every handler assigns the same `items` instance here, so observers receive the live list
     * rather than a separate copy per page.
     */
    private val mutableMembers = MutableLiveData<List<Any>>()

    private val members: LiveData<List<Any>> = mutableMembers

    /**
     * Holds mixed model types; a fresh load clears it, and a load-more page appends to it.
     */
    private val items = mutableListOf<Any>()

    private val mutableItemUpdates = MutableLiveData<Any>()

    private val itemUpdates: LiveData<Any> = mutableItemUpdates

    private val mutableRemoveState = MutableLiveData<Boolean>()

    private val removeState: LiveData<Boolean> = mutableRemoveState

    private val mutableFollowState = MutableLiveData<Boolean>()

    private val followState: LiveData<Boolean> = mutableFollowState

    /**
     * This is the next-page URL from the last response. It is set to null when a page adds
     * nothing, which makes `hasCallback` false and makes both load-more methods return early.
     */
    private var callback: String? = null

    /**
     * Role ids that already have a title row, so that later pages do not repeat a role header;
     * nothing in this class ever clears it.
     */
    private val roleIds = mutableSetOf<Int>()

    /**
     * Blocks a second page request while one is running; every exit path of a page request sets it
     * back to false.
     */
    private var loading = false

    private var communityId = 0L

    init {
        subscribeFollowEvents()
    }

    /**
     * Example: the first page holds role 1 with two users and is not a normal-member role. That
     * gives a title, then two member rows with the divider on the second, and 1 goes into
     * `roleIds`. A load-more page that holds role 1 again adds only user rows.
     */
    private fun handleMembersResult(res: CommunityMemberRes, isLoadMore: Boolean = false) {
        val members = mutableListOf<Any>()
        callback = res.callback
        res.members?.forEach { role ->
            val users = role.userList
            // a role without id, or one already listed, gets no new title when loading more
            val hasRole = role.roleId?.let { roleIds.contains(it) } ?: true
            // A title is added when the role has a name, unless this is a load-more page and the
            // role is already titled or has no id.
            if (!role.roleName.isNullOrEmpty() && !(isLoadMore && hasRole)) {
                members.add(CommunityTitleComponent.CommunityTitleModel(title = role.roleName, sortId = role.roleId))
                role.roleId?.let { roleIds.add(it) }
            }
            if (!users.isNullOrEmpty()) {
                members.addAll(users.mapIndexed { i, user ->
                    CommunityMemberComponent.CommunityMemberModel(
                        userIndex = user.userID,
                        title = role.roleName,
                        user = user,
                        showSectionDivider = i == users.size - 1 && !role.isNormalMember(),
                        showFollow = !role.isNormalMember() && !UserManager.isCurrentUser(user.userID),
                        isFollow = user.isFollowed == true,
                        role = role.roleId,
                        communityId = communityId
                    )
                })
            } else if (!isLoadMore) {
                // On a fresh load, an empty normal-member group shows the empty tip, and any other
                // empty role gets a placeholder row with a null user.
                if (role.isNormalMember()) {
                    members.add(EmptyComponent.EmptyModel(tips = ResourceUtils.getString(R.string.yc)))
                } else {
                    members.add(CommunityMemberComponent.CommunityMemberModel(userIndex = null, title = null, user = null, showSectionDivider = true, isFollow = false))
                }
            } else if (!hasRole) {
                // On load more, an empty role gets a placeholder only if it was not titled before.
                members.add(CommunityMemberComponent.CommunityMemberModel(userIndex = null, title = null, user = null, showSectionDivider = true, isFollow = false))
            }
        }
        if (members.isNotEmpty()) {
            // Load more still replaces the list when it holds no member rows yet, for example when
            // only the empty tip is shown; a null-user placeholder counts as a member row.
            if (!isLoadMore || !hasMemberItems()) {
                items.clear()
            }
            items.addAll(members)
        } else {
            // A page that yields no rows ends paging.
            callback = null
        }
        // The list never ends up empty; it falls back to a single empty-tip row.
        if (items.isEmpty()) {
            items.add(EmptyComponent.EmptyModel(tips = ResourceUtils.getString(R.string.yc)))
        }
        mutableMembers.value = items
    }

    /**
     * Fills the flat list used for searching and removing members. Only normal-member roles are
     * kept, and all of their users become remove/block rows in role order.
     */
    private fun handleNormalMembersResult(res: CommunityMemberRes, isLoadMore: Boolean = false) {
        callback = res.callback
        // `orEmpty` means the list is never null, so the check below behaves as an emptiness test.
        val members = res.members.orEmpty().filter { it.isNormalMember() }
        if (members.isNullOrEmpty()) {
            if (items.isEmpty()) {
                items.add(EmptyComponent.EmptyModel(tips = ResourceUtils.getString(R.string.yc)))
            }
            // No normal-member roles in the response means no further pages, whatever `callback`
            // the response carried.
            callback = null
        } else {
            if (!isLoadMore) {
                items.clear()
            }
            // Joins the roles' user lists; roles with 2 and 3 users give 5 rows, and a null list
            // adds nothing.
            val userList = members
                .map { it.userList ?: emptyList() }
                .fold(mutableListOf<UserModel>()) { acc, list ->
                    acc.addAll(list)
                    acc
                }
            val models = userList.map { CommunityRemoveOrBlockMemberComponent.MemberModel(memberId = it.userID, user = it) }
            // Roles that are present but have no users show the empty tip only on a fresh load.
            if (models.isNullOrEmpty() && !isLoadMore) {
                items.add(EmptyComponent.EmptyModel(tips = ResourceUtils.getString(R.string.yc)))

            }
            if (models.isNotEmpty()) {
                items.addAll(models)
            }
        }
        mutableMembers.value = items
    }

    /**
     * True if any row is a `CommunityMemberModel`, including the null-user placeholders.
     */
    private fun hasMemberItems(): Boolean {
        items.forEach {
            if (it is CommunityMemberComponent.CommunityMemberModel) {
                return true
            }
        }
        return false
    }

    /**
     * An empty URL counts as no next page.
     */
    fun hasCallback(): Boolean {
        return !callback.isNullOrEmpty()
    }

    fun getFollowState(): LiveData<Boolean> = followState

    /**
     * 俱乐部成员-成员列表加载更多
     */
    fun loadMore() {
        val callback = callback ?: return
        if (loading) return
        loading = true
        val repo = object : SimpleRepo<CommunityMemberRes>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { callback }
        repo.req = request
        // `repo.execute` runs on IO. The first `catch` handles request failures, and the second
        // handles exceptions thrown while `handleMembersResult` runs. `removeState` reports true
        // on success and false on failure.
        flow { emit(repo.execute()) }
            .flowOn(Dispatchers.IO)
            .catch {
                loading = false
                mutableRemoveState.value = false

            }
            .onEach {
                loading = false
                mutableRemoveState.value = true
                handleMembersResult(it, true)
            }
            .catch {
                loading = false
                mutableRemoveState.value = false

            }
            .onCompletion {
                loading = false
            }.launchIn(viewModelScope)
            .start()
    }

    /**
     * 俱乐部成员-请求下一页列表数据
     */
    fun loadMoreByKey() {
        val callback = callback ?: return
        if (loading) return
        loading = true
        val repo = object : SimpleRepo<CommunityMemberRes>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { callback }
        repo.req = request
        flow { emit(repo.execute()) }
            .flowOn(Dispatchers.IO)
            .catch {
                loading = false
                mutableRemoveState.value = false

            }
            .onEach {
                loading = false
                mutableRemoveState.value = true
                handleNormalMembersResult(it, true)
            }
            .catch {
                loading = false
                mutableRemoveState.value = false

            }
            .onCompletion {
                loading = false
            }.launchIn(viewModelScope)
            .start()
    }

    /**
     * Applies follow changes made elsewhere to the visible rows. The subscription is registered
     * with `addDispose`.
     */
    private fun subscribeFollowEvents() {
        RxBus.getDefault().observe(FollowEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Events tagged "community_member" are skipped; this is the tag this class
                    // passes to `UserManager`, and its own calls already update rows in their
                    // success handlers.
                    if (it.tag != "community_member") {
                        updateFollowState(it.userID, it.isFollow)
                    }
                }.let {
                    addDispose(it)
                }
    }

    /**
     * Posts the community id, the list of user ids and `type` as `r_type`; the response body is
     * ignored. An exception thrown inside `success` reaches the second `catch`, so `error` can run
     * after `success`.
     */
    fun removeMember(
        communityId: String,
        userId: List<String>,
        type: Int,
        success: () -> Unit,
        error: () -> Unit
    ) {
        val repo = object : SimpleRepo<Any>() {}
        val request = object : SimpleBaseRequest() {}
        request.reqMode { HttpMethod.POST }
        request.url { "/api/v17/android/{flavor}/{language}/phone/{density}/community/members/remove" }
        request.params { "community_id" to communityId }
        request.params { "user_ids" to userId }
        request.params { "r_type" to type }
        repo.req = request
        flow { emit(repo.execute()) }
                .flowOn(Dispatchers.IO)
                .catch { error.invoke() }
                .onEach { success.invoke() }
                .catch { error.invoke() }
                .onCompletion { }
                .launchIn(viewModelScope)
                .start()
    }

    /**
     * Does nothing for a null or empty id. On success it shows a toast and marks the row as not
     * followed; the error handler is empty, so a failure leaves the row as it was.
     */
    fun unfollowMember(targetId: String?) {
        if (targetId.isNullOrEmpty()) return
        UserManager.unfollow("community_member", targetId)
            .subscribe({
                ToastUtils.showToast(R.string.Oh0)
                updateFollowState(targetId, false)
            }, {

            }).let {
                addDispose(it)
            }
    }

    /**
     * Updates the first member row whose user id matches, in both the user object and the row's
     * flag, then emits that row alone. Remove/block rows are not `CommunityMemberModel`, so the
     * search list is never updated here.
     */
    private fun updateFollowState(targetId: String, isFollow: Boolean) {
        val item = items.find {
            it is CommunityMemberComponent.CommunityMemberModel && it.user?.userID == targetId
        }
        if (item != null && item is CommunityMemberComponent.CommunityMemberModel) {
            item.user?.isFollowed = isFollow
            item.isFollow = isFollow
            mutableItemUpdates.value = item
        }
    }

    /**
     * Mirror of `unfollowMember`: on success it shows a toast and marks the row as followed.
     */
    fun followMember(targetId: String?) {
        if (targetId.isNullOrEmpty()) return
        UserManager.follow("community_member", targetId)
            .subscribe({
                ToastUtils.showToast(R.string.jl)
                updateFollowState(targetId, true)
            }, {

            }).let {
                addDispose(it)
            }
    }

    fun getRemoveState(): LiveData<Boolean> = removeState

    /**
     * Loads the first page of the grouped list. `communityId` is stored first so that every member
     * row built from the response carries it. On failure it publishes an empty list, not the
     * empty-tip row.
     */
    fun getMembers(communityId: Long) {
        this.communityId = communityId
        val repo = object : SimpleRepo<CommunityMemberRes>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { "/api/v17/android/{flavor}/{language}/phone/{density}/community/members" }
        request.params { "community_id" to communityId }
        repo.req = request
        flow { emit(repo.execute()) }
            .flowOn(Dispatchers.IO)
            .catch { mutableMembers.value = emptyList() }
            .onEach { handleMembersResult(it) }
            .catch { mutableMembers.value = emptyList() }
            .onCompletion { loading = false }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * With a non-empty key it queries the search endpoint and adds `keyword`; otherwise it queries
     * the plain members endpoint. Either way the results pass through `handleNormalMembersResult`,
     * so only normal members appear.
     */
    fun getMembers(communityId: Long, key: String?) {
        this.communityId = communityId
        val url = if (key.isNullOrEmpty()) {
            "/api/v17/android/{flavor}/{language}/phone/{density}/community/members"
        } else {
            "/api/v17/android/{flavor}/{language}/phone/{density}/search/community/member"
        }
        val repo = object : SimpleRepo<CommunityMemberRes>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { url }
        request.params { "community_id" to communityId }
        if (!key.isNullOrEmpty()) {
            request.params { "keyword" to key.toString() }
        }
        repo.req = request
        flow { emit(repo.execute()) }
            .flowOn(Dispatchers.IO)
            .catch { mutableMembers.value = emptyList() }
            .onEach { handleNormalMembersResult(it) }
            .catch { mutableMembers.value = emptyList() }
            .onCompletion { RspResult.Complete() }
            .launchIn(viewModelScope)
            .start()
    }

    fun getMembersLiveData(): LiveData<List<Any>> = members

    fun getItemUpdates(): LiveData<Any> = itemUpdates
}
