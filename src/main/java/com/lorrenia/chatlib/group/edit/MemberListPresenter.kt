/*
 * Loads a group's members page by page and converts each returned bean into a FollowState for the
 * list view. loadMembers fetches the first page and replaces the accumulated members.
 * loadMoreMembers appends the next page, using the cursor string that the previous response stored
 * in callback. Both pass the whole accumulated list to the view with a hasMore flag taken from
 * that cursor, so loadMoreMembers has nothing to fetch until loadMembers has succeeded. Errors
 * also hand the current list to the view, with a boolean telling whether the failed load was the
 * first page.
 */
package com.lorrenia.chatlib.group.edit

import api.ChatApi
import com.lorrenia.chatlib.bean.GroupMemberDetailBean
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.component.FollowStates
import network.ResponseCallback
import rx.RxSchedulers

open class MemberListPresenter : BaseMemberListPresenter() {


    /**
     * Paging cursor from the last response; null or blank means there are no further pages.
     */
    private var callback: String? = null
    /**
     * Rows accumulated across pages; the same list object is passed to the view on every update.
     */
    private var members = ArrayList<FollowStates.FollowState>()
    /**
     * Read from the intent on first use, so the intent must be set before the first member row is
     * built.
     */
    private val isFamilyFlag by lazy {
        getIntent().getBooleanExtra("is_family", false)
    }

    private fun hasMore(): Boolean {
        return !callback.isNullOrBlank()
    }

    override fun loadMembers(intId: String?) {
        // Runs before the id is checked, so a null or non-numeric id such as "abc" returns with
        // refreshing already on and no request made, while "42" becomes 42L.
        view?.setRefreshing2(true)
        @Suppress("NAME_SHADOWING")
        val intId = intId?.toLongOrNull() ?: return

        // The request runs on IO with callbacks on the main thread, and the returned observer's
        // disposable is registered with addDisposable.
        ChatApi.apiClient.service().getNoFamilyGroupMember(intId)
            .subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread())
            .subscribeWith(object : ResponseCallback<GroupMemberDetailBean>() {
                override fun onSuccess(model: GroupMemberDetailBean) {
                    // The cursor is stored even when items are empty, so hasMore reflects the
                    // newest response.
                    callback = model.callback
                    // A first-page reload discards the rows from earlier pages.
                    members.clear()
                    val items = model.items
                    if (items?.isNotEmpty() == true) {
                        view?.showContent()
                        for (bean in items) {
                            val item = FollowStates.FollowState()
                            item.profileImage = bean.profileImage
                            item.userId = bean.id
                            item.imId = bean.imId
                            item.isFollow = bean.isFollow
                            item.verifiedInfo = bean.verifiedInfo
                            item.stageName = bean.stageName
                            // Role fields keep their defaults when the bean has no role.
                            bean.role?.let {
                                item.roleName = it.name
                                item.isRoleMember = it.isMember
                            }
                            item.isFamily = isFamilyFlag
                            // Only first-page rows get the user family; rows added by
                            // loadMoreMembers do not.
                            item.setUserFamily(bean.userFamily)
                            members.add(item)
                        }
                        view?.showMembers(members, hasMore())
                    } else {
                        // Empty or missing items leave members cleared and show the empty state
                        // instead of calling showMembers.
                        view?.showEmptyState()
                    }
                }

                override fun onError(code: Int, message: String?) {
                    // The server message is preferred over the generic text, and true marks this
                    // as a first-page failure.
                    view?.showLoadError(members, message ?: ResourceUtils.getString(R.string.common_server_error), true)
                }

                override fun onFailure(throwable: Throwable) {
                    view?.showLoadError(members, ResourceUtils.getString(com.lorrenia.common.R.string.network_error), true)
                }

                override fun onFinish() {
                    // Passes true for the first page, matching the refresh flag used in the error
                    // callbacks.
                    view?.showLoading(true)
                }
            })?.let { addDisposable(it.disposable()) }
    }

    override fun loadMoreMembers() {
        // Without a cursor, no request is made.
        if (!hasMore()) return
        view?.setRefreshing2(false)
        ChatApi.apiClient.service().getNoFamilyGroupMemberMore(callback)
            .subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread())
            .subscribeWith(object : ResponseCallback<GroupMemberDetailBean>() {
                override fun onSuccess(model: GroupMemberDetailBean) {
                    // The cursor is replaced before rows are added, so a response with a blank
                    // callback ends paging; a null items list adds nothing but showMembers is
                    // still called.
                    callback = model.callback

                    model.items?.forEach { bean ->
                        val item = FollowStates.FollowState()
                        item.profileImage = bean.profileImage
                        item.userId = bean.id
                        item.imId = bean.imId
                        item.isFollow = bean.isFollow
                        item.verifiedInfo = bean.verifiedInfo
                        item.stageName = bean.stageName
                        bean.role?.let {
                            item.roleName = it.name
                            item.isRoleMember = it.isMember
                        }
                        item.isFamily = isFamilyFlag
                        members.add(item)
                    }
                    // Shows the full accumulated list, not just the new page.
                    view?.showMembers(members, hasMore())
                }

                override fun onError(code: Int, message: String?) {
                    // false marks this as a next-page failure; members still holds the earlier
                    // pages.
                    view?.showLoadError(members, message ?: ResourceUtils.getString(R.string.common_server_error), false)
                }

                override fun onFailure(throwable: Throwable) {
                    view?.showLoadError(members, ResourceUtils.getString(com.lorrenia.common.R.string.network_error), false)
                }

                override fun onFinish() {
                    view?.showLoading(false)
                }
            })?.let { addDisposable(it.disposable()) }
    }
}
