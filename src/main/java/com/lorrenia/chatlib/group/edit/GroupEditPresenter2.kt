/*
 * Manages a group edit screen whose members come from the launching intent rather than from a
 * network call: setIntent parses the parcelled member list on an IO thread and hands it to the
 * view. Checkbox selections arrive as bus events once a view is attached. Each one updates both
 * selectedIds and the checked flag of the matching model, and then that row is redrawn. The two
 * action methods read selectedIds: refreshMembers sends them to leaveGroup and loadMoreMembers
 * sends them to changeMembersRole. Each posts a GroupMembersChangedEvent and closes the view after
 * a successful response. Both calls use the group id read in setIntent, so setIntent has to run
 * first.
 */
package com.lorrenia.chatlib.group.edit

import android.content.Intent
import api.ChatApi
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.request.FamilyMemberRole
import com.lorrenia.chatlib.create.CheckableUserBinder.CheckableUserModel
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import event.GroupMembersChangedEvent
import event.CheckableUserEvent as MemberSelectionEvent
import network.ResponseCallback
import response.ContestResponse
import rx.EventBus
import rx.RxSchedulers
import io.reactivex.Observable

class GroupEditPresenter2 : GroupMembersPresenterBase() {

    /**
     * Ids of the members the user has ticked; only a non-empty list lets refreshMembers and
     * loadMoreMembers send a request.
     */
    private val selectedIds by lazy {
        ArrayList<String>()
    }

    /**
     * Models shown in the list; setMemberSelected looks rows up here, so an id missing from this
     * list cannot become selected.
     */
    private val memberList: ArrayList<CheckableUserModel> by lazy {
        ArrayList<CheckableUserModel>()
    }

    /**
     * Set from the intent's group_id extra in loadGroupMembers; it stays empty until setIntent
     * receives a non-null intent.
     */
    private var groupId: String = ""

    /**
     * Only ids present in memberList change the selection, but setRefreshing is called in every
     * case with whether anything is now selected; for example, unticking the last selected id
     * passes false.
     */
    private fun setMemberSelected(userId: String, selected: Boolean) {
        val checkUser = memberList.find { userId == it.userId }
        if (checkUser != null) {
            if (selected) {
                selectedIds.add(userId)
            } else {
                selectedIds.remove(userId)
            }
            checkUser.checked = selected
            notifyMemberChanged(checkUser)
        }
        view?.setRefreshing(selectedIds.isNotEmpty())
    }

    /**
     * Called from attachView, so selection events are handled only once a view is attached; they
     * are delivered on the main thread and the subscription is kept with addDisposable.
     */
    private fun subscribeEvents() {
        addDisposable(
            EventBus.getDefault().toObservable(MemberSelectionEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(::onMemberSelectionEvent)
        )
    }

    private fun onMemberSelectionEvent(event: MemberSelectionEvent) {
        setMemberSelected(event.userId, event.checked)
    }

    private fun loadGroupMembers(intent: Intent) {
        // Read before the async parse, so groupId is set even if parsing produces nothing.
        groupId = intent.getStringExtra("group_id") ?: ""

        object : ResponseCallback<List<CheckableUserModel>>() {

            override fun onSuccess(model: List<CheckableUserModel>) {
                // Replaces rather than appends, so a repeated setIntent does not duplicate rows.
                memberList.clear()
                memberList.addAll(model)
            }

            override fun onFinish() {
                // An empty list shows the empty state, otherwise showLoading is called;
                // showMembers receives the list in both cases.
                if (memberList.isEmpty()) {
                    view?.showEmpty()
                } else {
                    view?.showLoading()
                }
                view?.showMembers(memberList)
            }

            override fun onError(code: Int, message: String?) {
            }

            override fun onFailure(throwable: Throwable) {
            }
        }.apply {
            // Parsing the parcelables runs on the IO scheduler and the result arrives on the main
            // thread. If the extra is missing, parseMembers returns null, which fromCallable
            // signals as an error, so onSuccess does not run and memberList is left unchanged.
            Observable.fromCallable {
                parseMembers(intent)
            }.compose(RxSchedulers.ioToMain())
                .subscribe(this)
            addDisposable(disposable())
        }
    }

    /**
     * Beans that the factory turns into null are dropped by mapNotNull; a missing extra gives
     * null.
     */
    private fun parseMembers(intent: Intent): List<CheckableUserModel>? {
        return intent.getParcelableArrayListExtra<ChatUserBean>("group_member_list")
            ?.mapNotNull(CheckableUserModel.Factory::create)
    }

    private fun notifyMemberChanged(member: CheckableUserModel) {
        // Rows without a user id are not redrawn.
        if (member.userId.isNullOrEmpty()) return
        view?.showItem(member)
    }

    /**
     * Loads members only for a non-null intent, after the base class has stored it.
     */
    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
        if (intent != null) {
            loadGroupMembers(intent)
        }
    }

    /**
     * 移除成员
     */
    override fun refreshMembers() {
        // With nothing selected, no request is made and the view is left as it is.
        if (selectedIds.isEmpty()) {
            return
        }
        view?.showNoMore()
        object : ResponseCallback<List<String>>() {
            // Posts the ids returned by the server, not selectedIds, together with the current
            // groupId.
            override fun onSuccess(model: List<String>) {
                showShortRes(R.string.operation_succeeded)
                EventBus.getDefault().post(GroupMembersChangedEvent(groupId, model))
            }

            override fun onError(code: Int, message: String?) {
                showShortRes(R.string.operation_failed)
            }

            override fun onFailure(throwable: Throwable) {
                showShortRes(com.lorrenia.common.R.string.network_error)
            }

            // hasSucceeded gates closing, so after an error or a failure the screen stays open and
            // the selection is kept.
            override fun onFinish() {
                view?.hideLoading()
                if (hasSucceeded) {
                    view?.close()
                }
            }
        }.apply {
            // The selected ids are sent as the members entry of a single-key map.
            ChatApi.apiClient.service().leaveGroup(groupId, MapUtils.create("members", selectedIds))
                .compose(RxSchedulers.ioToMain())
                .subscribe(this)
            addDisposable(disposable())
        }
    }

    /**
     * 修改成员角色
     */
    override fun loadMoreMembers() {
        // Same empty-selection guard as refreshMembers.
        if (selectedIds.isEmpty()) {
            return
        }
        val data = FamilyMemberRole()
        data.userIds = selectedIds
        view?.showNoMore()
        object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(response: ContestResponse) {
                showShortRes(R.string.operation_succeeded)
                // Posts the locally selected ids, because the response is not read for ids.
                EventBus.getDefault().post(GroupMembersChangedEvent(groupId, selectedIds))
            }

            override fun onError(code: Int, message: String?) {
                showShortRes(R.string.operation_failed)
            }

            override fun onFailure(throwable: Throwable) {
                showShort(ResourceUtils.getString(com.lorrenia.common.R.string.network_error))
            }

            override fun onFinish() {
                view?.hideLoading()
                if (hasSucceeded) {
                    view?.close()
                }
            }
        }.apply {
            ChatApi.apiClient.service().changeMembersRole(data)
                .compose(RxSchedulers.ioToMain())
                .subscribe(this)
            addDisposable(disposable())
        }
    }

    /**
     * There is no cached source here, so the view is switched to its error state.
     */
    override fun loadCachedMembers() {
        view?.showError()
    }

    /**
     * The base attach runs first, and then the selection events are subscribed.
     */
    override fun attachView(view: GroupMembersView) {
        super.attachView(view)
        subscribeEvents()
    }

    override fun getViewClass(): Class<*> {
        return GroupEditPresenter2::class.java
    }
}
