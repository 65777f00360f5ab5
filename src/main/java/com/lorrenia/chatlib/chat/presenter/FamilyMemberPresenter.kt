/*
 * Loads, pages and searches the members of a group or family, and asks the server to hand a family
 * to another user, reporting each outcome to a FamilyMemberView. loadGroupMembers resets the
 * shared members list and stores the paging cursor in callBackId. loadMoreMembers runs only while
 * that cursor is non-blank, appends to the same list and replaces the cursor. searchMembers builds
 * a separate result and leaves members untouched. Every result list drops the signed-in user, and
 * every subscription's disposable goes to addDisposable2.
 */
package com.lorrenia.chatlib.chat.presenter

import callback.ResponseCallback
import chatapi.ChatApiProvider
import util.UserIdUtils
import com.lorrenia.chatlib.bean.GroupMemberList
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.component.FollowStates
import response.ContestResponse
import rxutil.RxSchedulers
import session.UserManager

class FamilyMemberPresenter : BaseFamilyMemberPresenter() {

    /**
     * Paging cursor from the last load; null or blank stops loadMoreMembers and reaches the view
     * as hasMore = false.
     */
    private var callBackId: String? = null
    /**
     * Cleared only by loadGroupMembers and extended by loadMoreMembers, so showMembers always
     * receives the whole accumulated list.
     */
    private var members = mutableListOf<FollowStates.FollowState>()
    /**
     * These flags and groupId are read from intent2 on first access, falling back to false or null
     * when the extra is absent.
     */
    private val isFamily: Boolean by lazy { intent2.getBooleanExtra("is_family", false) }
    private val isAddAll: Boolean by lazy { intent2.getBooleanExtra("isAddAll", false) }
    private val isOwner: Boolean by lazy { intent2.getBooleanExtra("owner", false) }
    private val groupId: String? by lazy { intent2.getStringExtra("CHAT_GROUP_ID") }

    private fun hasCallBack(): Boolean {
        return !callBackId.isNullOrBlank()
    }

    /**
     * The id is sent as a Long, so a non-numeric id becomes null in the request map; name only
     * feeds the success toast.
     */
    override fun transferFamily(userId: String, name: String) {
        ChatApiProvider.service().familyTransfer(mapOf("user_id" to userId.toLongOrNull()))
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ResponseCallback<ContestResponse>() {
                override fun onSuccess(model: ContestResponse?) {
                    view?.showTransferResult(
                        true,
                        ResourceUtils.getString(com.lorrenia.chatlib.R.string.chatlib_transfer_the_family_toast, name)
                    )
                }

                override fun onApiError(responseCode: Int, msg: String?) {
                    view?.showTransferResult(false, msg ?: "")
                }

                override fun onNetError(throwable: Throwable) {
                    // Network failures reuse the API-error path with code -1, so the view gets
                    // showTransferResult(false, network message).
                    onApiError(-1, ResourceUtils.getString(R.string.network_error))
                }

                override fun onFinish() {}
            })?.let {
                addDisposable2(it.disposable)
            }
    }

    /**
     * The groupId parameter shadows the intent-derived field, so this request uses the caller's id
     * while searchMembers uses the intent's.
     */
    override fun loadGroupMembers(groupId: String) {
        // true marks a first load; onFinish hides it with true, and errors here ask for a retry.
        view?.showLoadingIndicator(true)
        ChatApiProvider.service().getGroupMembers(groupId)
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ResponseCallback<GroupMemberList>() {
                override fun onNetError(throwable: Throwable) {
                    view?.showError(ResourceUtils.getString(R.string.network_error), true)
                }

                override fun onSuccess(model: GroupMemberList) {
                    callBackId = model.callBack
                    // Cleared before the result is built so a reload replaces rather than appends;
                    // an empty result leaves it empty.
                    members.clear()
                    // A null items list yields an empty list; each remaining item becomes a
                    // FollowState, with isMember false when the role is missing.
                    val newMembers = model.items?.filter {
                        !UserManager.isCurrentUser(it.user?.userID)
                    }?.map {
                        val uid = it.user?.userID
                        val nr = it.role
                        FollowStates.FollowState().apply {
                            avatar = it.user?.avatar
                            userId = uid
                            chatUserId = UserIdUtils.toImId(uid ?: "")
                            stageName = it.user?.stageName
                            roleName = nr?.name
                            isMember = nr?.isMember ?: false
                        }
                    }?.toMutableList() ?: mutableListOf()
                    val selfRole = model.selfRoleId
                    // In a family only roles 10, 20 and 30 may mention everyone; in a group any role above 0.
                    val shouldAddAll = (if (isFamily) {
                        selfRole != 10 && selfRole != 20 && selfRole != 30
                    } else {
                        selfRole <= 0
                    }).not()
                    // Worked case: a family with selfRole 20 makes the inner test false, so .not()
                    // gives true; a group with selfRole 0 gives false. The row needs isAddAll from
                    // the intent, and an owner gets it regardless of role.
                    if (isAddAll && (shouldAddAll || isOwner)) {
                        // Placeholder with only chatUserId set, placed first; since it is added
                        // before the empty check, a list holding only this row is shown as
                        // content.
                        newMembers.add(0, FollowStates.FollowState().apply { chatUserId = "kMentionedAllId" })
                    }
                    if (newMembers.isEmpty()) {
                        view?.showEmptyMessage(ResourceUtils.getString(R.string.common_empty_message))
                    } else {
                        view?.showContent()
                        members.addAll(newMembers)
                        view?.showMembers(members, hasCallBack())
                    }
                }

                override fun onApiError(responseCode: Int, msg: String?) {
                    view?.showError(msg ?: ResourceUtils.getString(R.string.common_server_error), true)
                }

                override fun onFinish() {
                    view?.hideLoadingIndicator(true)
                }
            })?.let {
                addDisposable2(it.disposable)
            }
    }

    override fun loadMoreMembers() {
        // Without a cursor there is no next page, so the call returns before touching the view.
        if (!hasCallBack()) return
        view?.showLoadingIndicator(false)
        ChatApiProvider.service().getGroupMembersMore(callBackId)
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ResponseCallback<GroupMemberList>() {
                override fun onNetError(throwable: Throwable) {
                    view?.showError(ResourceUtils.getString(R.string.network_error), false)
                }

                override fun onSuccess(model: GroupMemberList) {
                    // Replaced even on an empty page; a blank cursor ends paging.
                    callBackId = model.callBack
                    val newMembers = model.items?.filter {
                        !UserManager.isCurrentUser(it.user?.userID)
                    }?.map {
                        val uid = it.user?.userID
                        val nr = it.role
                        FollowStates.FollowState().apply {
                            avatar = it.user?.avatar
                            userId = uid
                            chatUserId = UserIdUtils.toImId(uid ?: "")
                            stageName = it.user?.stageName
                            roleName = nr?.name
                            isMember = nr?.isMember ?: false
                        }
                    }?.toMutableList() ?: mutableListOf()
                    // No empty check or all-members row here, and a failed page shows its error
                    // without retry.
                    members.addAll(newMembers)
                    view?.showMembers(members, hasCallBack())
                }

                override fun onApiError(responseCode: Int, msg: String?) {
                    view?.showError(msg ?: ResourceUtils.getString(R.string.common_server_error), false)
                }

                override fun onFinish() {
                    view?.hideLoadingIndicator(false)
                }
            })?.let { addDisposable2(it.disposable) }
    }

    override fun searchMembers(content: String) {
        // Whitespace-only input returns with no request or view call; the untrimmed text is what
        // gets sent.
        if (content.trim().isEmpty()) return
        view?.showLoading()
        // The group id becomes null if the extra is absent or not numeric.
        ChatApiProvider.service().getSearchGroupMembers(groupId?.toLongOrNull(), content)
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ResponseCallback<GroupMemberList>() {
                override fun onNetError(throwable: Throwable) {
                    view?.showSearchError(ResourceUtils.getString(R.string.network_error))
                }

                override fun onSuccess(model: GroupMemberList) {
                    // Same filter and mapping as the list loads, but the result never touches
                    // members or callBackId.
                    val newMembers = model.items?.filter {
                        !UserManager.isCurrentUser(it.user?.userID)
                    }?.map {
                        val uid = it.user?.userID
                        val nr = it.role
                        FollowStates.FollowState().also { followState ->
                            followState.avatar = it.user?.avatar
                            followState.userId = uid
                            followState.chatUserId = UserIdUtils.toImId(uid ?: "")
                            followState.stageName = it.user?.stageName
                            followState.roleName = nr?.name
                            followState.isMember = nr?.isMember ?: false
                        }
                    }?.toMutableList() ?: mutableListOf()
                    if (newMembers.isEmpty()) {
                        view?.showEmptyMessage(ResourceUtils.getString(com.lorrenia.chatlib.R.string.chatlib_search_empty_new))
                    } else {
                        view?.showContent()
                        view?.showSearchResult(newMembers)
                    }
                }

                override fun onApiError(responseCode: Int, msg: String?) {
                    view?.showSearchError(msg ?: ResourceUtils.getString(R.string.common_server_error))
                }

                override fun onFinish() {
                    view?.hideLoading()
                }
            })?.let { addDisposable2(it.disposable) }
    }
}
